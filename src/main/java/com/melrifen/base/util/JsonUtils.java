/*
 * Wraps one lazily created Gson for converting objects to and from JSON, and swallows any
 * exception so that null is returned instead.
 */
package com.melrifen.base.util;

import com.google.gson.Gson;

import java.util.Collection;
import java.util.Map;

/**
 * json 处理类
 *
 */
public class JsonUtils {

    private static Gson gson;

    private static Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        T result = null;
        try {
            result = getGson().fromJson(json, clazz);
        } catch (Exception e) {

        }

        return result;
    }

    public static String toJson(Object obj) {
        if (obj == null) {
            return null;
        }

        // Empty collections and maps give null rather than "[]" or "{}", the same result as a null
        // input.
        if (obj instanceof Collection && ((Collection) obj).isEmpty()) {
            return null;
        }

        if (obj instanceof Map && ((Map) obj).isEmpty()) {
            return null;
        }

        String result = null;
        try {
            result = getGson().toJson(obj);
        } catch (Exception e) {
        }

        return result;
    }
}
