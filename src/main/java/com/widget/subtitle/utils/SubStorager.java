/*
 * Holds the subtitle cache folder in a lazily created singleton. subDir is set by init and is null
 * before init and after release.
 */
package com.widget.subtitle.utils;

import android.content.Context;

import java.io.File;

/**
 * Where subtitles are kept: a folder in the app's cache, known between init and release.
 */
public final class SubStorager {
    public static SubStorager instance;
    public File subDir;

    /**
     * synchronized, so concurrent first calls share one instance.
     */
    public static synchronized SubStorager Ins() {
        if (instance == null) {
            instance = new SubStorager();
        }
        return instance;
    }

    public void init(Context context) {
        subDir = new File(context.getCacheDir(), "subtitles");
        subDir.mkdirs();
    }

    public void release() {
        subDir = null;
    }
}
