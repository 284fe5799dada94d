package com.jd.yocial.baselib.config;

import android.content.Context;

/**
 * Application-wide settings of the base library.
 */
public class AppConfigLib {
    public static final String KEY_SERVER_URL = "yocial.server.url";
    public static final String DEFAULT_SERVER_URL = "http://127.0.0.1:8990/";

    private static Context appContext;

    /**
     * Called once by the application when it is created.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * The server's base URL: the system property "yocial.server.url", ending with "/".
     */
    public static String getServerUrl() {
        String url = System.getProperty(KEY_SERVER_URL, DEFAULT_SERVER_URL);
        return url.endsWith("/") ? url : url + "/";
    }
}
