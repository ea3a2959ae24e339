/*
 * Lazy singleton with no state; release clears the static reference, so the next Ins call builds a
 * new instance.
 */
package com.linklib.data;

/**
 * The apps related to this one; only released here.
 */
public final class RelativeAppHelper {
    public static RelativeAppHelper instance;

    public static synchronized RelativeAppHelper Ins() {
        if (instance == null) {
            instance = new RelativeAppHelper();
        }
        return instance;
    }

    public void release() {
        instance = null;
    }
}
