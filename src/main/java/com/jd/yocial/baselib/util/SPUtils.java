/*
 * Writes typed values into one private preferences file named by FILE_NAME, and can clear that
 * file.
 */
package com.jd.yocial.baselib.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.jd.yocial.baselib.config.AppConfigLib;

/**
 * The base library's shared preferences.
 */
public class SPUtils {
    private static final String FILE_NAME = "yocial_sp";

    public static void put(String key, Object value) {
        put(AppConfigLib.getAppContext(), key, value);
    }

    /**
     * Stores a String, Integer, Long, Float or Boolean; any other value as its toString().
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        // The types are checked in turn. A String, and any other object, ends in putString. A null
        // value is stored as null, which putString treats as removing the key.
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply changes the in-memory values at once and writes the file in the background,
        // without reporting a failure.
        editor.apply();
    }

    /**
     * Removes every key in this one file only.
     */
    public static void clear(Context context) {
        prefs(context).edit().clear().apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
