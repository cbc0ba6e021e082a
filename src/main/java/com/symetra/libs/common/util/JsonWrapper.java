package com.symetra.libs.common.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON object read with defaults: get(key, default) gives the value, or the default when the
 * key is missing or the text was not a JSON object.
 */
public final class JsonWrapper {
    private final JSONObject json;

    private JsonWrapper(JSONObject json) {
        this.json = json;
    }

    public static JsonWrapper parse(String text) {
        try {
            return new JsonWrapper(new JSONObject(text));
        } catch (JSONException e) {
            return new JsonWrapper(new JSONObject());
        }
    }

    public Object get(String key, Object defaultValue) {
        Object value = json.opt(key);
        return value == null || value == JSONObject.NULL ? defaultValue : value;
    }
}
