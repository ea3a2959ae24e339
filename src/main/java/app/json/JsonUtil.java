/*
 * Converts between JSON text and objects with one shared Gson instance. Typed parsing takes its
 * target type from a TypeReference, and untyped parsing yields an ordered JsonObject.
 */
package app.json;

import com.google.gson.Gson;

public final class JsonUtil {
    public static final Gson GSON = new Gson();

    public static <T> T parseObject(String json, TypeReference<T> type) {
        return GSON.fromJson(json, type.getType());
    }

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }

    /**
     * The members of a JSON object text, in document order; empty when json is null or empty.
     */
    public static JsonObject parseObject(String json) {
        JsonObject obj = GSON.fromJson(json, JsonObject.class);
        // Gson yields null for null or empty text, so an empty object is returned in that case.
        return obj != null ? obj : new JsonObject();
    }

    public static String toJsonString(JsonObject obj) {
        return GSON.toJson(obj);
    }
}
