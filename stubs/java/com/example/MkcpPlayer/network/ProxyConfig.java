// Stand-in for the KCP proxy library, which is not served.
package com.example.MkcpPlayer.network;

import com.linklib.utils.HostUtil;
import com.utils.AppMain;

/**
 * Hands the channel URL back with no local proxy in between: an absolute URL passes through
 * unchanged, a host-relative one is joined to the data host exactly as the direct path does.
 */
public final class ProxyConfig {
    public static final ProxyConfig INSTANCE = new ProxyConfig();

    private ProxyConfig() {
    }

    public String makeUrl(String url) {
        return AppMain.makeDirectPlaybackUrl(url, HostUtil.Ins().getCurDataHost());
    }
}
