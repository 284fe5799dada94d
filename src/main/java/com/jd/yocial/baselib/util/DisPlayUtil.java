package com.jd.yocial.baselib.util;

import android.content.Context;

/**
 * Display sizes: dp to pixels.
 */
public class DisPlayUtil {

    public static int dp2px(Context context, float dp) {
        return ScreenUtil.dip2px(context, dp);
    }
}
