/*
 * Keeps the running Application in a static field so that code without a Context can reach it.
 * Around it are small helpers: flags in the "app_main" shared preferences, URL joining, toasts
 * posted to the main thread, and an external files folder. Every helper that reads instance needs
 * onCreate to have run first.
 */
package com.utils;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * The application: gives static access to its context and resources.
 */
public class AppMain extends Application {
    public static AppMain instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        com.blankj.utilcode.util.Utils.init(this);
    }

    public static Context ctx() {
        return instance;
    }

    public static Resources res() {
        return instance.getResources();
    }

    public static boolean isPlaybackAccelerationEnabled() {
        // Defaults to on when never set. The setter writes with apply, so the value is stored in
        // the background.
        return instance.getSharedPreferences("app_main", MODE_PRIVATE).getBoolean("playback_acceleration", true);
    }

    public static void setPlaybackAccelerationEnabled(boolean enabled) {
        instance.getSharedPreferences("app_main", MODE_PRIVATE).edit().putBoolean("playback_acceleration", enabled).apply();
    }

    /**
     * Turns translation of the shown texts on or off.
     */
    public static void setTranslateOpen(boolean open) {
        instance.getSharedPreferences("app_main", MODE_PRIVATE).edit().putBoolean("translate_open", open).apply();
    }

    /**
     * url when it is absolute, else url on host.
     */
    public static String makeDirectPlaybackUrl(String url, String host) {
        // Any scheme separator counts as absolute. A null url comes back as null without touching
        // host.
        if (url == null || url.contains("://")) {
            return url;
        }
        // Slashes are trimmed on both sides of the join, so host "h/" and url "/a.m3u8" give
        // "h/a.m3u8". host must not be null here.
        return host.replaceAll("/+$", "") + "/" + url.replaceAll("^/+", "");
    }

    public static g4.g_2.a_2 buildDataSourceFactory(g4.l_2 bandwidthMeter) {
        return new g4.g_2.a_2();
    }

    public static boolean useExtensionRenderers() {
        return false;
    }

    public static void showToast(String msg, int gravity, int xOffset, int yOffset, int duration) {
        // Posting to the main looper lets callers show a toast from any thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            Toast toast = Toast.makeText(instance, msg, duration);
            toast.setGravity(gravity, xOffset, yOffset);
            toast.show();
        });
    }

    /**
     * A folder of that name in the app's external files folder, created if needed.
     */
    public static String getPath(Context context, String dirName) {
        java.io.File dir = new java.io.File(context.getExternalFilesDir(null), dirName);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static void showToast(String msg) {
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show());
    }
}
