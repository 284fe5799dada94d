/*
 * Turns a ViewPager's adapter into a horizontally scrolling row of text tabs and keeps the row in
 * step with the pager. setViewPager rebuilds the row with one tab per page, titled with the page
 * title, and registers a page-change listener. Tapping a tab changes the pager's page, and each
 * page selection recolours the tabs through selectTab. The listener's scroll callbacks store a
 * position and offset, and onDraw turns them into an underline below the current tab that slides
 * toward the next one as the pages move. setViewPager and the listener write the scroll fields,
 * and onDraw reads them.
 */
package com.jd.yocial.baselib.widget.view.smarttablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.android.sdk.partnerlib.R;

/**
 * A strip of tab titles for a ViewPager: one text tab per page (id smarttablayout_text_id), a tap
 * selects the page, the selected tab is marked selected and underlined by an indicator that
 * follows the pager's scrolling.
 */
public class SmartTabLayout extends HorizontalScrollView {

    /**
     * The top byte 0xff is the alpha, so the indicator is fully opaque.
     */
    private static final int INDICATOR_COLOR = 0xff5a5bf8;

    /**
     * This is the scroll view's only child. It holds the tabs in page order, so child index i is
     * page i; selectTab and onDraw both depend on this.
     */
    private final LinearLayout tabStrip;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorThickness;
    private final int tabPadding;
    private final SmartTabIndicationInterpolator interpolator = SmartTabIndicationInterpolator.SMART;
    private ViewPager viewPager;
    private int scrollPosition;
    /**
     * This is the pager's positionOffset, the fraction of the way from page scrollPosition to the
     * next page. 0 means the current page sits exactly in view.
     */
    private float scrollOffset;

    public SmartTabLayout(Context context) {
        this(context, null);
    }

    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Both values are dp converted to whole pixels. At density 3 the thickness is 6 px and the
        // padding is 48 px. The padding is used twice: as the tab's text padding and as the
        // indicator's inset, so the underline spans only the text.
        indicatorThickness = (int) (2 * density);
        tabPadding = (int) (16 * density);
        indicatorPaint.setColor(INDICATOR_COLOR);
        setHorizontalScrollBarEnabled(false);
        // The strip is stretched to at least the view's width, so Gravity.CENTER centres the tabs
        // when they are narrower than the screen.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default. Without this call the indicator would never be
        // drawn.
        setWillNotDraw(false);
        tabStrip = new LinearLayout(context);
        tabStrip.setGravity(Gravity.CENTER);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // The old tabs are cleared first so a repeated call does not stack tabs. With a null pager
        // or adapter the strip stays empty, and onDraw then draws nothing.
        tabStrip.removeAllViews();
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                scrollPosition = position;
                scrollOffset = positionOffset;
                // This triggers a redraw on every scroll callback, so the underline follows the
                // finger frame by frame.
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The click listener captures this final copy because the loop variable itself cannot
            // be captured.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setId(R.id.smarttablayout_text_id);
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap only moves the pager. The recolouring happens later, when the pager
                    // reports the selection to onPageSelected.
                    SmartTabLayout.this.viewPager.setCurrentItem(position);
                }
            });
            tabStrip.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // These set the indicator and selection to the pager's current item before any scroll
        // callback arrives.
        scrollPosition = viewPager.getCurrentItem();
        selectTab(scrollPosition);
    }

    /**
     * Only the tab at position is selected and black; every other tab is gray. A position that
     * matches no child leaves all tabs gray.
     */
    private void selectTab(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            TextView tab = (TextView) tabStrip.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? Color.BLACK : Color.GRAY);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This is null when the strip is empty or the position has no tab, and in that case
        // nothing is drawn.
        View current = tabStrip.getChildAt(scrollPosition);
        if (current == null) {
            return;
        }
        float left = current.getLeft();
        float right = current.getRight();
        View next = tabStrip.getChildAt(scrollPosition + 1);
        // Each edge moves its own fraction of the way toward the next tab, as given by the
        // interpolator. On the last page, or at offset 0, the current tab's edges are used
        // unchanged.
        if (next != null && scrollOffset > 0f) {
            left += (next.getLeft() - left) * interpolator.getLeftEdge(scrollOffset);
            right += (next.getRight() - right) * interpolator.getRightEdge(scrollOffset);
        }
        int height = getHeight();
        // The bar occupies the bottom indicatorThickness pixels and is inset by tabPadding on each
        // side. For a tab spanning 0 to 200 with 48 px padding, the bar runs from 48 to 152.
        canvas.drawRect(left + tabPadding, height - indicatorThickness, right - tabPadding, height, indicatorPaint);
    }
}
