/*
 * Tabbed list screen whose pages depend on the list type of a GeneralTypeBean read from the
 * launching intent. initView reads the bean and closes the screen when it is absent. Otherwise it
 * builds two fragment pages for types 0, 1 or 2, labelled with the first two tab names, and binds
 * the pager to a tab strip. That tab strip is inflated in getTitleLayoutView for the toolbar, so
 * it must exist before initView links it. onResume reports a page view chosen by the same list
 * type.
 */
package com.jd.campus.user_plugin.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.gyf.immersionbar.ImmersionBar;
import com.jd.campus.user_plugin.ColorUtil;
import com.jd.campus.user_plugin.R;
import com.jd.campus.user_plugin.ui.fragment.FocusedMeListFragment;
import com.jd.campus.user_plugin.ui.fragment.MineFocusedListFragment;
import com.jd.campus.user_plugin.ui.fragment.MineJoinEventsListFragment;
import com.jd.campus.user_plugin.ui.fragment.MineLikeEventListFragment;
import com.jd.campus.user_plugin.ui.fragment.MineLikeMomentListFragment;
import com.jd.campus.user_plugin.ui.fragment.MinePostEventsListFragment;
import com.jd.yocial.baselib.base.activity.ProjectActivity;
import com.jd.yocial.baselib.bean.GeneralTypeBean;
import com.jd.yocial.baselib.util.JDMaUtils;
import com.jd.yocial.baselib.widget.view.smarttablayout.SmartTabLayout;
import com.jd.yocial.baselib.widget.view.smarttablayout.item.FragmentPagerItem;
import com.jd.yocial.baselib.widget.view.smarttablayout.item.FragmentPagerItems;
import com.jd.yocial.baselib.widget.view.smarttablayout.item.FragmentStatePagerItemAdapter;

public class GeneralListActivity extends ProjectActivity {

    ViewPager viewPager;
    SmartTabLayout tabLayout;
    private GeneralTypeBean generalTypeBean;

    @Override
    protected void initView() {
        mToolbar.setBackgroundColor(Color.parseColor("#ffffff"));
        Intent intent = getIntent();
        if (intent != null) {
            // With or without the deep-link flag, generalTypeBean ends up as the "GeneralTypeBean"
            // extra, or null when that extra is absent.
            if (intent.getBooleanExtra("is_deep_link_flag", false)) {
                if (intent.getParcelableExtra("GeneralTypeBean") != null) {
                    generalTypeBean = getIntent().getParcelableExtra("GeneralTypeBean");
                }
            } else {
                generalTypeBean = getIntent().getParcelableExtra("GeneralTypeBean");
            }
        }
        // Without a bean there is no list to show, so the screen closes.
        if (generalTypeBean == null) {
            finish();
            // Returning here skips the pager setup, which would otherwise read from the null bean.
            return;
        }
        viewPager = findViewById(R.id.user_general_viewpager);
        viewPager.setBackgroundColor(ContextCompat.getColor(this, com.jd.android.sdk.partnerlib.R.color.white));
        FragmentPagerItems pages = new FragmentPagerItems(this);
        // Types 0–2 need at least two tab beans. Any other type adds no pages and leaves the pager
        // empty.
        switch (generalTypeBean.getListType()) {
            // The first tab name labels the first fragment and the second tab name labels the
            // second. Any further tab beans are ignored.
            case 0:
                pages.add(FragmentPagerItem.of(generalTypeBean.getTabBeans().get(0).getTabName(), MineFocusedListFragment.class));
                pages.add(FragmentPagerItem.of(generalTypeBean.getTabBeans().get(1).getTabName(), FocusedMeListFragment.class));
                break;
            case 1:
                pages.add(FragmentPagerItem.of(generalTypeBean.getTabBeans().get(0).getTabName(), MineLikeMomentListFragment.class));
                pages.add(FragmentPagerItem.of(generalTypeBean.getTabBeans().get(1).getTabName(), MineLikeEventListFragment.class));
                break;
            case 2:
                pages.add(FragmentPagerItem.of(generalTypeBean.getTabBeans().get(0).getTabName(), MineJoinEventsListFragment.class));
                pages.add(FragmentPagerItem.of(generalTypeBean.getTabBeans().get(1).getTabName(), MinePostEventsListFragment.class));
                break;
        }

        // The adapter creates the page fragments from the classes stored in pages. With no pages,
        // the pager shows nothing.
        FragmentStatePagerItemAdapter adapter = new FragmentStatePagerItemAdapter(
                getSupportFragmentManager(), pages);
        viewPager.setAdapter(adapter);
        // tabLayout is assigned only in getTitleLayoutView, so this line relies on that method
        // having run earlier.
        tabLayout.setViewPager(viewPager);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_general_list;
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    protected View getTitleLayoutView() {
        // With a null parent, the root's layout attributes are not applied here. The returned view
        // takes its layout from the toolbar container it is attached to.
        tabLayout = (SmartTabLayout) getLayoutInflater().inflate(com.jd.android.sdk.partnerlib.R.layout.toobar_tab_layout, null);
        return tabLayout;
    }

    @Override
    protected void initStatusBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.user_color_ffffff)
                .navigationBarColor(ColorUtil.int2Hex(getWindow().getNavigationBarColor()))
                .fitsSystemWindows(true)
                .init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only types 0 to 2 send a page view. Any other type records nothing, matching the empty
        // pager case in initView.
        switch (generalTypeBean.getListType()) {
            case 0:
                JDMaUtils.sendPagePv(this, "focus_list", "我的好友", null);
                break;
            case 1:
                JDMaUtils.sendPagePv(this, "my_zan", "我赞过的", null);
                break;
            case 2:
                JDMaUtils.sendPagePv(this, "my_activity", "我的活动", null);
                break;
        }
    }
}
