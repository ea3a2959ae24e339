package app.json;

import com.google.gson.Gson;

public final class JsonUtil {
    public static final Gson GSON = new Gson();

    public static <T> T parseObject(String json, TypeReference<T> type) {
        return GSON.fromJson(json, type.getType());
    }
}
