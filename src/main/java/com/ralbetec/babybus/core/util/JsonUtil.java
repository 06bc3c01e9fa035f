/*
 * Serializes any object to JSON through one shared Gson instance.
 */
package com.ralbetec.babybus.core.util;

import com.google.gson.Gson;

/**
 * <p>描述：JSON</p>
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
