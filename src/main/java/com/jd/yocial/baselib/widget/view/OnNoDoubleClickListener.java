package com.jd.yocial.baselib.widget.view;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that lets a second tap within MIN_CLICK_DELAY_TIME of the last one pass
 * unhandled, so a double tap runs the action once.
 */
public abstract class OnNoDoubleClickListener implements View.OnClickListener {

    public static final long MIN_CLICK_DELAY_TIME = 500;

    private long lastClickTime = -MIN_CLICK_DELAY_TIME;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
