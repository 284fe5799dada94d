/*
 * Gives the app's version name and code from the package manager, and the device's model and OS
 * release from Build, through one shared instance.
 */
package com.jd.yocial.baselib.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.jd.yocial.baselib.config.AppConfigLib;

/**
 * The app's version and the device's model and system version.
 */
public class DeviceInfo {

    private static final DeviceInfo INSTANCE = new DeviceInfo();

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    /**
     * The app's version name ("" when unknown).
     */
    public String getAppVersion() {
        // Uses the application context from AppConfigLib, unlike getVersionCode, which takes the
        // caller's context.
        PackageInfo info = packageInfo(AppConfigLib.getAppContext());
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Flags 0 ask only for the basic package record. A NameNotFoundException becomes null,
            // which the callers turn into "" or 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
