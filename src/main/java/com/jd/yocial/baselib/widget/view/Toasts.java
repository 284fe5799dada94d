package com.jd.yocial.baselib.widget.view;

import android.widget.Toast;

import com.jd.yocial.baselib.config.AppConfigLib;

/**
 * Short messages at the bottom of the screen, for a success, a failure or plain information.
 */
public class Toasts {

    public static void text(String message) {
        show(message);
    }

    public static void success(String message) {
        show(message);
    }

    public static void fail(String message) {
        show(message);
    }

    private static void show(String message) {
        Toast.makeText(AppConfigLib.getAppContext(), message, Toast.LENGTH_SHORT).show();
    }
}
