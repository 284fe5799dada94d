package com.jd.campus.user_plugin.view.tab;

import android.support.v4.view.MarginLayoutParamsCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;

/**
 * Edges and margins of the tabs in the rank tab strip, for left-to-right and right-to-left layouts.
 */
class RankUtils {

    static boolean isLayoutRtl(View view) {
        return ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }

    /**
     * The start edge of the view, inside its padding when withoutPadding.
     */
    static int getStart(View view, boolean withoutPadding) {
        if (isLayoutRtl(view)) {
            return withoutPadding ? view.getRight() - view.getPaddingRight() : view.getRight();
        }
        return withoutPadding ? view.getLeft() + view.getPaddingLeft() : view.getLeft();
    }

    static int getEnd(View view) {
        return isLayoutRtl(view) ? view.getLeft() : view.getRight();
    }

    static int getMarginEnd(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        return params instanceof ViewGroup.MarginLayoutParams
                ? MarginLayoutParamsCompat.getMarginEnd((ViewGroup.MarginLayoutParams) params) : 0;
    }
}
