/*
 * An ordered map from JSON member names to values that keeps insertion order.
 */
package app.json;

import java.util.LinkedHashMap;

/**
 * A JSON object as an ordered map of member names to values (JsonUtil.parseObject(String)).
 */
public class JsonObject extends LinkedHashMap<String, Object> {
    public JsonObject() {
    }
}
