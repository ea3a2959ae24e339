/*
 * Reads and writes string settings in the private preferences file app_adapter through one lazily
 * created shared instance. The file is looked up through AppMain.ctx() on every call. A missing
 * key reads as "", and getSysImgUrls parses the JSON list stored under sys_img_urls.
 */
package com.linklib.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import app.json.JsonUtil;
import app.json.TypeReference;

import com.utils.AppMain;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's key/value settings.
 */
public final class AppAdapter {
    public static AppAdapter instance;

    public static synchronized AppAdapter getInstance() {
        if (instance == null) {
            instance = new AppAdapter();
        }
        return instance;
    }

    public SharedPreferences prefs() {
        return AppMain.ctx().getSharedPreferences("app_adapter", Context.MODE_PRIVATE);
    }

    public void init(Application app) {
    }

    public void release() {
        instance = null;
    }

    /**
     * The image URLs that the last login gave (the home banner), possibly empty.
     */
    public List<String> getSysImgUrls(Context ctx) {
        List<String> urls = JsonUtil.parseObject(getStr("sys_img_urls"), new TypeReference<List<String>>() {
        });
        // A null parse result becomes a new empty list, so callers always get a list to iterate.
        return urls == null ? new ArrayList<>() : urls;
    }

    public String getStr(String key) {
        return prefs().getString(key, "");
    }

    public void saveStr(String key, String value) {
        // apply writes to disk in the background, and a getStr right after it already sees the new
        // value.
        prefs().edit().putString(key, value).apply();
    }

    public void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
