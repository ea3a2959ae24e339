/*
 * Thin wrapper that sends debug messages to Logcat; init does nothing.
 */
package com.linklib.utils;

import android.util.Log;

public final class MLog {
    public static void init(android.app.Application app) {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
