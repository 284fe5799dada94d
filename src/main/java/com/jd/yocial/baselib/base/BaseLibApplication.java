package com.jd.yocial.baselib.base;

import android.app.Application;

import com.jd.yocial.baselib.config.AppConfigLib;

/**
 * Application of the base library: makes the application context known to the library.
 */
public class BaseLibApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfigLib.init(this);
    }
}
