/*
 * Shares a single Gson instance for parsing JSON text into a given class and for writing any
 * object back to JSON text.
 */
package com.meltezo.base.sdk.util;

import com.google.gson.Gson;

/**
 * Gson 工具
 */
public class GsonUtils {
    private static final Gson GSON = new Gson();

    public static Gson gson() {
        return GSON;
    }

    public static <T> T toModel(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static String toJSONString(Object object) {
        return GSON.toJson(object);
    }
}
