package com.jd.campus.user_plugin.view.tab;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.jd.campus.user_plugin.bean.UserRankBean;

/**
 * The grade tabs above the rank cards: one tab per pager page (made by the TabProvider), a tap
 * shows that page, the tab of the shown page is selected, and the strip under the tabs
 * (UserRankTabStrip, styled by the stl_SmartTabLayout attributes) draws the user's progress
 * through the grades.
 */
public class UserRankTabLayout extends HorizontalScrollView {

    /**
     * Makes the view of one tab.
     */
    public interface TabProvider {
        View createTabView(ViewGroup container, int position, PagerAdapter adapter);
    }

    /**
     * Colours of the indicator and the dividers by tab position.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);

        int getDividerColor(int position);
    }

    private final UserRankTabStrip tabStrip;
    private TabProvider tabProvider;
    private ViewPager viewPager;

    public UserRankTabLayout(Context context) {
        this(context, null);
    }

    public UserRankTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabStrip = new UserRankTabStrip(context, attrs);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setCustomTabView(TabProvider provider) {
        tabProvider = provider;
    }

    /**
     * Where the progress line starts, from the strip's start edge.
     */
    public void setInitStartPadding(int padding) {
        tabStrip.setInitStartOffset(padding);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        tabStrip.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tab;
            if (tabProvider != null) {
                tab = tabProvider.createTabView(tabStrip, i, adapter);
            } else {
                tab = new TextView(getContext());
                ((TextView) tab).setText(adapter.getPageTitle(i));
            }
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabStrip.addView(tab);
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                tabStrip.onViewPagerPageChanged(position, positionOffset);
                View tab = tabStrip.getChildAt(position);
                if (tab != null) {
                    scrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()), 0);
                }
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        selectTab(pager.getCurrentItem());
    }

    /**
     * Shows the user's progress and turns the pager to the grade the user has reached.
     */
    public void setValue(UserRankBean value) {
        int reached = tabStrip.setValue(value);
        if (reached >= 0 && viewPager != null) {
            viewPager.setCurrentItem(reached, false);
        }
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setSelected(i == position);
        }
    }
}
