package com.googletranslationer.db;

import android.content.Context;

/**
 * Stand-in for the translation library, which is not served: init marks it ready, with no
 * network and no translation.
 */
public final class GoogleTranslationer {
    public static GoogleTranslationer instance;
    public boolean inited;

    public static synchronized GoogleTranslationer Ins() {
        if (instance == null) {
            instance = new GoogleTranslationer();
        }
        return instance;
    }

    public void init(Context context, boolean online, boolean debug) {
        inited = true;
    }

    public void release() {
        inited = false;
    }

    public boolean isInited() {
        return inited;
    }
}
