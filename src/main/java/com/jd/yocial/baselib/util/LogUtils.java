/*
 * Debug log lines passed straight to Android's Log.d.
 */
package com.jd.yocial.baselib.util;

import android.util.Log;

public class LogUtils {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
