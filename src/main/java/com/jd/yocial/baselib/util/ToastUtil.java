package com.jd.yocial.baselib.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short text message shown from a given context.
 */
public class ToastUtil {

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
