package com.jd.yocial.baselib.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Screen sizes and dp to pixel conversion.
 */
public class ScreenUtil {

    /**
     * dp to pixels with the device's display density.
     */
    public static int dip2px(float dp) {
        return toPx(Resources.getSystem(), dp);
    }

    public static int dip2px(Context context, float dp) {
        return toPx(context.getResources(), dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    private static int toPx(Resources resources, float dp) {
        return (int) (dp * resources.getDisplayMetrics().density + 0.5f);
    }
}
