package com.jd.campus.user_plugin;

/**
 * Colour helpers.
 */
public class ColorUtil {

    /**
     * A colour int as the "#AARRGGBB" text that Color.parseColor reads back.
     */
    public static String int2Hex(int color) {
        return String.format("#%08X", color);
    }
}
