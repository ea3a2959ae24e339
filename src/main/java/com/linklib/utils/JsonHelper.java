/*
 * Static helper that reads a string member of a Gson JsonObject and folds the absent and JSON-null
 * cases into one null.
 */
package com.linklib.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class JsonHelper {
    /**
     * The member as a string, or null when it is absent or null.
     */
    public static String getAsString(JsonObject obj, String key) {
        JsonElement value = obj.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
