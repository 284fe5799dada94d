/*
 * Wall-clock time in milliseconds since the epoch, from System.currentTimeMillis.
 */
package com.jd.yocial.baselib.util;

public class TimeUtil {

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
