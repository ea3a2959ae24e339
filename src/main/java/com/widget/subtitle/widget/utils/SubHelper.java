/*
 * Keeps the subtitle language setting in a lazily created singleton. startInitSubCfg reads it from
 * AppAdapter's "sub_lang" value, and release clears it back to null.
 */
package com.widget.subtitle.widget.utils;

import android.content.Context;

import com.linklib.utils.AppAdapter;

/**
 * The subtitle settings: the chosen subtitle language, read from the app's settings.
 */
public final class SubHelper {
    public static SubHelper instance;
    public String subLang;

    /**
     * synchronized, so concurrent first calls share one instance.
     */
    public static synchronized SubHelper Ins() {
        if (instance == null) {
            instance = new SubHelper();
        }
        return instance;
    }

    public void startInitSubCfg(Context context) {
        subLang = AppAdapter.getInstance().getStr("sub_lang");
    }

    public void release() {
        subLang = null;
    }
}
