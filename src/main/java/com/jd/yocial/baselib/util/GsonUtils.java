/*
 * One Gson instance shared for turning objects into JSON text.
 */
package com.jd.yocial.baselib.util;

import com.google.gson.Gson;

/**
 * Shared Gson.
 */
public class GsonUtils {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
