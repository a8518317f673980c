/*
 * Parses JSON text with one shared Gson instance into an object of the given reflective Type;
 * callers cast the result.
 */
package com.tordalia.oxygen.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonUtil {
    private static Gson gson = new Gson();

    /**
     * An empty string gives null.
     */
    public static Object fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
