/*
 * Builds one Dev on the first Ins call from the ANDROID_ID setting, using "" when that setting is
 * null or empty, so sn is never null. Ins is synchronized, so concurrent first calls create a
 * single instance. AppMain.ctx() must be usable by that first call.
 */
package com.linklib.data;

import android.provider.Settings;
import android.text.TextUtils;

import com.utils.AppMain;

/**
 * The device identity.
 */
public final class Dev {
    public static Dev instance;
    public final String sn;

    public Dev(String sn) {
        this.sn = sn;
    }

    public static synchronized Dev Ins() {
        if (instance == null) {
            String id = Settings.Secure.getString(AppMain.ctx().getContentResolver(), Settings.Secure.ANDROID_ID);
            instance = new Dev(TextUtils.isEmpty(id) ? "" : id);
        }
        return instance;
    }

    @Override
    public String toString() {
        return "Dev{sn=" + sn + "}";
    }
}
