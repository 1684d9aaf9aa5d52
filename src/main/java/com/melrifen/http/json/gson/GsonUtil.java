/*
 * Wraps one lazily created Gson instance with static helpers that convert objects to JSON and
 * back. Empty collections and maps count as no value. toJson returns null for null,
 * empty-collection or empty-map input. The Type-based fromJson also turns an empty parsed
 * collection or map into null. Both fromJson variants return null when parsing throws.
 */
package com.melrifen.http.json.gson;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Map;

public class GsonUtil {

    private static Gson gson;

    private static Gson gson() {
        if (gson == null) {
            gson = new Gson();
        }

        return gson;
    }

    public static String toJson(Object object) {
        if (object == null ) return null;
        if (object instanceof Collection && ((Collection) object).isEmpty()) return null;
        if (object instanceof Map && ((Map) object).isEmpty()) return null;
        return gson().toJson(object);
    }

    public static <T> T fromJson(String json, Type type) {
        Object o = null;
        try {
            o = gson().fromJson(json, type);
        } catch (Exception e) {
            return (T) o;
        }

        if (o == null) return (T) o;
        if (o instanceof Collection && ((Collection) o).isEmpty()) {
            o = null;
        } else if (o instanceof Map && ((Map) o).isEmpty()) {
            o = null;
        }

        return (T) o;
    }

    /**
     * Unlike the Type overload, this one returns an empty parsed collection or map as it is.
     */
    public static <T> T fromJson(String json, Class<T> type) {
        Object o = null;
        try {
            o = gson().fromJson(json, type);
        } catch (Exception e) {
            return (T) o;
        }

        return (T) o;
    }
}
