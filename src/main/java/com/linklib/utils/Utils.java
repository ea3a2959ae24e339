/*
 * Static helpers for posting to Android Handlers, checking the network, working with paths and
 * files, and reading another app's version code. The Handler helpers do nothing when given a null
 * handler, so callers can pass one that has been cleared to null without checking.
 */
package com.linklib.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

public class Utils {
    public static void sendMsg(Handler h, int what) {
        if (h != null) {
            h.sendEmptyMessage(what);
        }
    }

    public static void sendMsg(Handler h, int what, long delayMillis) {
        if (h != null) {
            h.sendEmptyMessageDelayed(what, delayMillis);
        }
    }

    /**
     * Note the order: arg1 comes before what, and arg2 is always 0.
     */
    public static void sendMsgArg1(Handler h, int arg1, int what) {
        if (h != null) {
            h.sendMessage(h.obtainMessage(what, arg1, 0));
        }
    }

    /**
     * Removes every pending message with this what, including delayed ones.
     */
    public static void removeMsg(Handler h, int what) {
        if (h != null) {
            h.removeMessages(what);
        }
    }

    /**
     * Overloads resolve by static type: a Bundle variable lands here in getData, while the same
     * Bundle typed as Object goes to the Object overload and ends up in obj.
     */
    public static void sendMsg(Handler h, Bundle data, int what) {
        if (h != null) {
            Message msg = h.obtainMessage(what);
            msg.setData(data);
            h.sendMessage(msg);
        }
    }

    public static void sendMsg(Handler h, Object obj, int what) {
        if (h != null) {
            h.sendMessage(h.obtainMessage(what, obj));
        }
    }

    public static boolean isNetAvailable(Context ctx) {
        android.net.NetworkInfo info = getActiveNetworkInfo(ctx);
        // Counts only a connected network; one that is still connecting gives false.
        return info != null && info.isConnected();
    }

    /**
     * The active network, or null.
     */
    public static android.net.NetworkInfo getActiveNetworkInfo(Context ctx) {
        return ((android.net.ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    public static String getRootPath(Context ctx) {
        return ctx.getFilesDir().getAbsolutePath();
    }

    public static void deleteFilePath(String path) {
        new File(path).delete();
    }

    /**
     * Debug dump to the app's external files folder; errors are ignored.
     */
    public static void saveDataToSD(Context ctx, String name, String content) {
        try (FileOutputStream out = new FileOutputStream(new File(ctx.getExternalFilesDir(null), name))) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (Exception ignored) {
        }
    }

    /**
     * The installed version code of pkg, or -1 when it is not installed.
     */
    public static int getVerCode(Context ctx, String pkg) {
        // For example, a package that is not installed throws NameNotFoundException and yields -1,
        // which is below any real version code.
        try {
            return ctx.getPackageManager().getPackageInfo(pkg, 0).versionCode;
        } catch (Exception e) {
            return -1;
        }
    }
}
