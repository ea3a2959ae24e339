package com.linklib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.utils.AppMain;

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

    public String getStr(String key) {
        return prefs().getString(key, "");
    }

    public void saveStr(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
