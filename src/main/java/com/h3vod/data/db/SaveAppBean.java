/*
 * Holds five slot values as public fields with getters only, so code that changes a slot assigns
 * the field directly.
 */
package com.h3vod.data.db;

/**
 * The five home app slots, stored as JSON under SP_SAVE_APPS. The field names are the tags of the
 * slot icons (app_1..app_5); each holds a package name, "" when the slot is empty. "" (not null)
 * matters: getLaunchIntentForPackage(null) resolves some other launcher instead of failing.
 */
public class SaveAppBean {
    public String app_1 = "";
    public String app_2 = "";
    public String app_3 = "";
    public String app_4 = "";
    public String app_5 = "";

    public String getApp_1() {
        return app_1;
    }

    public String getApp_2() {
        return app_2;
    }

    public String getApp_3() {
        return app_3;
    }

    public String getApp_4() {
        return app_4;
    }

    public String getApp_5() {
        return app_5;
    }

    @Override
    public String toString() {
        // Prints only the values, in slot order; an empty slot shows as nothing between commas,
        // for example SaveAppBean{pkg.a, , , , }.
        return "SaveAppBean{" + app_1 + ", " + app_2 + ", " + app_3 + ", " + app_4 + ", " + app_5 + "}";
    }
}
