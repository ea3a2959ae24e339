// Stand-in for the KCP proxy library, which is not served.
package com.example.MkcpPlayer.network;

import android.content.Context;

public final class ProxyRuntime {
    /** There is no proxy to start, so it is always ready. */
    public static boolean prepare(Context context, String node, boolean flag) {
        return true;
    }
}
