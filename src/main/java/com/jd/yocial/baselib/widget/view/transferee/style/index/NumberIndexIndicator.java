/*
 * Adds a one-based "current/total" label at the top centre of a FrameLayout and updates it from
 * the pager's page selections.
 */
package com.jd.yocial.baselib.widget.view.transferee.style.index;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Shows "current/total" at the top of the picture viewer, following the pager.
 */
public class NumberIndexIndicator {

    public TextView attach(FrameLayout parent, final ViewPager viewPager) {
        final TextView indexView = new TextView(parent.getContext());
        indexView.setTextColor(Color.WHITE);
        indexView.setTextSize(16);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // The top margin is 32 dp converted to pixels.
        params.topMargin = (int) (32 * parent.getResources().getDisplayMetrics().density);
        parent.addView(indexView, params);
        // The total is read only once, when the label is attached. A pager with no adapter shows
        // 0, and later changes to the page count are not reflected.
        final int total = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        // Pages are numbered from one, so item 0 of 5 shows "1/5".
        indexView.setText((viewPager.getCurrentItem() + 1) + "/" + total);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indexView.setText((position + 1) + "/" + total);
            }
        });
        return indexView;
    }
}
