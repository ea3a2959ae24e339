/*
 * Picks the base URL for data requests: a non-empty SERVER_KEY setting takes priority, otherwise
 * the dataHosts entry at curIndex is used.
 */
package com.linklib.utils;

import android.text.TextUtils;

/**
 * The data hosts. The setting SERVER_KEY, when set, points the data host and the login host at
 * one server (the replacement server on this machine).
 */
public final class HostUtil {
    public static final String SERVER_KEY = "server_host";
    public static HostUtil instance;
    public String[] dataHosts = {"http://data.tvhost.example"};
    public int curIndex;

    public static synchronized HostUtil Ins() {
        if (instance == null) {
            instance = new HostUtil();
        }
        return instance;
    }

    public static String getServer() {
        String server = AppAdapter.getInstance().getStr(SERVER_KEY);
        // An empty setting counts as unset, so callers only need to test for null.
        return TextUtils.isEmpty(server) ? null : server;
    }

    public String getCurDataHost() {
        String server = getServer();
        return server != null ? server : dataHosts[curIndex];
    }

    public void release() {
        instance = null;
    }

    public void switchNextDataHost() {
        // Wraps to 0 after the last host; with the single built-in host, (0 + 1) % 1 keeps
        // curIndex at 0.
        curIndex = (curIndex + 1) % dataHosts.length;
    }
}
