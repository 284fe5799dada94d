/*
 * Shows the user's level page: a toolbar holding the portrait and nickname, a list of ways to earn
 * experience under a header, and a paged row of grade cards with a tab strip above it. bindData
 * puts up the loading state, observes the view model's UserRankBean and starts the load; each
 * result goes through updateUi, which fills the list, builds one card per grade and then shows
 * either the success or the error view. updateUi uses the adapter, pager and tab strip that
 * initView and initToolBar create, so those must have run first. An app bar offset listener
 * switches the toolbar between a light and a dark style as the content scrolls.
 */
package com.jd.campus.user_plugin.ui.activity;

import android.arch.lifecycle.Observer;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.jd.campus.user_plugin.ColorUtil;
import com.jd.campus.user_plugin.R;
import com.jd.campus.user_plugin.bean.UserRankBean;
import com.jd.campus.user_plugin.view.SpacingDecoration;
import com.jd.campus.user_plugin.view.tab.UserRankTabLayout;
import com.jd.campus.user_plugin.viewModel.UserRankViewModel;
import com.jd.campus.user_plugin.vpage.BezierViewPager;
import com.jd.yocial.baselib.base.activity.ProjectActivity;
import com.jd.yocial.baselib.image.imageloader.JDImage;
import com.jd.yocial.baselib.rv.adapter.RecyclerViewAdapter;
import com.jd.yocial.baselib.rv.adapter.ViewHolderHelper;
import com.jd.yocial.baselib.util.CollectionUtils;
import com.jd.yocial.baselib.util.JDMaUtils;
import com.jd.yocial.baselib.util.ScreenUtil;
import com.jd.yocial.baselib.widget.view.smarttablayout.item.ViewPagerItemAdapter;
import com.jd.yocial.baselib.widget.view.smarttablayout.item.ViewPagerItems;

import java.util.List;

public class UserRankActivity extends ProjectActivity<UserRankViewModel> {
    RecyclerView upgradeStrategyListView;
    BezierViewPager viewPager;
    UserRankTabLayout pagerTabView;
    ImageView portraitView;
    TextView mUserNameView;
    /**
     * Wrapped by a header adapter before being set on the list; updateUi replaces its rows.
     */
    RecyclerViewAdapter<UserRankBean.ExperienceTypeListBean> adapter;
    /**
     * One twenty-fifth of the screen width in px, used both in the pager's vertical padding and as
     * each card's maximum elevation.
     */
    int maxFactor;
    /**
     * True while the toolbar has the light style (white name, transparent background, light back
     * icon); the offset listener restyles only when this flips, so ImmersionBar is not
     * re-initialised on every scroll callback.
     */
    boolean currentLightMode = true;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_user_rank;
    }

    @Override
    protected void initToolBar() {
        // The inherited toolbar is hidden and the layout's rank_toolbar becomes the action bar;
        // the empty title leaves room for the custom title view added below.
        hideToolBar();
        mToolbar = findViewById(R.id.rank_toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Inflated with no parent, so its size and gravity come from the Toolbar.LayoutParams
        // passed to addView.
        mTitleView = LayoutInflater.from(this).inflate(R.layout.title_user_rank_view, null);
        // The title takes its own width and the full toolbar height, pinned centre-bottom.
        mToolbar.addView(mTitleView, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER | Gravity.BOTTOM));
        portraitView = mTitleView.findViewById(R.id.iv_portrait);
        mUserNameView = mTitleView.findViewById(R.id.tv_name);
        mToolbar.setNavigationIcon(com.jd.android.sdk.partnerlib.R.drawable.ic_nav_back_light);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initView() {
        upgradeStrategyListView = findViewById(R.id.list_upgrade_strategy);
        upgradeStrategyListView.addItemDecoration(new SpacingDecoration(0, ScreenUtil.dip2px(32), false));
        upgradeStrategyListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new RecyclerViewAdapter<UserRankBean.ExperienceTypeListBean>(upgradeStrategyListView, R.layout.item_user_upgrade_strategy) {
            @Override
            protected void fillData(ViewHolderHelper viewHolderHelper, int position, UserRankBean.ExperienceTypeListBean upgradeStrategyBean) {
                viewHolderHelper.getTextView(R.id.user_upgrade_strategy_title).setText(upgradeStrategyBean.getDesc());
                // A rule that can be earned several times a day shows the per-time amount and the
                // daily cap (experience × dayLimit); for example experience 5 with dayLimit 3
                // gives 5 and 15. A dayLimit of 1 or less shows only the single amount.
                viewHolderHelper.getTextView(R.id.user_upgrade_strategy_exp).setText(upgradeStrategyBean.getDayLimit() > 1 ? getString(R.string.user_poins_add_interval, upgradeStrategyBean.getExperience(), upgradeStrategyBean.getDayLimit() * upgradeStrategyBean.getExperience()) : getString(R.string.user_poins_add, upgradeStrategyBean.getExperience()));
            }
        };

        adapter.addHeaderView(getLayoutInflater().inflate(R.layout.header_user_upgrade_strategy, upgradeStrategyListView, false));
        // The header-and-footer wrapper is set, not the raw adapter, so the header row is shown.
        upgradeStrategyListView.setAdapter(adapter.getHeaderAndFooterAdapter());

        int mWidth = ScreenUtil.getScreenWidth(this);
        // card height relative to width
        float heightRatio = 0.565f;
        // Example for a 1080 px wide screen: maxFactor is 43 and the side padding is 90.
        maxFactor = mWidth / 25;
        int mWidthPading = mWidth / 12;

        // With the same screen and 3dp as 9 px: 21.5 + 43 + 9 − 52 × 0.565 ≈ 44.1, so the vertical
        // padding is (int)(90 × 0.565 − 44.1) = 6 and the pager height is (int)(1080 × 0.565) =
        // 610.
        float heightMore = maxFactor * 0.5f + 1f * maxFactor + ScreenUtil.dip2px(3) - (maxFactor + ScreenUtil.dip2px(3)) * heightRatio;
        int mHeightPading = ((int) (mWidthPading * heightRatio - heightMore));

        viewPager = findViewById(R.id.view_page);
        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        layoutParams.width = mWidth;
        layoutParams.height = (int) (mWidth * heightRatio);
        viewPager.requestLayout();

        viewPager.setPadding(mWidthPading, mHeightPading, mWidthPading, mHeightPading);
        // Padding with clipping turned off lets the neighbouring cards show in the side gutters.
        viewPager.setClipToPadding(false);
        pagerTabView = findViewById(R.id.pagertab);
        LayoutInflater inflater = LayoutInflater.from(this);
        pagerTabView.setCustomTabView(new UserRankTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter pagerAdapter) {
                ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.item_user_rank_tab_text, container, false);
                View vDot = viewGroup.findViewById(R.id.v_dot);
                vDot.setEnabled(false);
                TextView textView = viewGroup.findViewById(R.id.text);
                // Each tab's text is half the pager's inner width, so two tabs span it exactly.
                textView.getLayoutParams().width = (mWidth - mWidthPading * 2) / 2;
                textView.setText(pagerAdapter.getPageTitle(position));
                float textWidth = textView.getPaint().measureText(pagerAdapter.getPageTitle(position).toString());
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vDot.getLayoutParams();
                // The dot is offset by half of (text width − 11dp); for 100 px of text and 11dp as
                // 33 px that is 33 px. The first tab also passes this offset to the tab strip as
                // its initial start padding.
                layoutParams.setMarginStart((int) ((textWidth - ScreenUtil.dip2px(11)) / 2));
                if (position == 0) {
                    pagerTabView.setInitStartPadding((int) ((textWidth - ScreenUtil.dip2px(11)) / 2));
                }
                return viewGroup;
            }
        });

        int contentMargin = ScreenUtil.dip2px(this, 20);
        AppBarLayout appBarLayout = findViewById(R.id.scroll_appbar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the app bar is fully expanded and grows more negative
                // as it collapses. With 20dp as 60 px, an offset of −59 keeps the light style and
                // −61 switches to dark; exactly −60 changes nothing.
                if (contentMargin + verticalOffset > 0) {
                    if (!currentLightMode) {
                        currentLightMode = true;
                        mUserNameView.setTextColor(ContextCompat.getColor(UserRankActivity.this, com.jd.android.sdk.partnerlib.R.color.white));
                        mToolbar.setBackgroundColor(ContextCompat.getColor(UserRankActivity.this, com.jd.android.sdk.partnerlib.R.color.transparent));
                        mToolbar.setNavigationIcon(com.jd.android.sdk.partnerlib.R.drawable.ic_nav_back_light);
                        ImmersionBar.with(UserRankActivity.this).statusBarDarkFont(false).init();
                    }
                } else if (contentMargin + verticalOffset < 0) {
                    if (currentLightMode) {
                        currentLightMode = false;
                        mUserNameView.setTextColor(ContextCompat.getColor(UserRankActivity.this, com.jd.android.sdk.partnerlib.R.color.black));
                        mToolbar.setBackgroundColor(ContextCompat.getColor(UserRankActivity.this, com.jd.android.sdk.partnerlib.R.color.white));
                        mToolbar.setNavigationIcon(com.jd.android.sdk.partnerlib.R.drawable.ic_nav_back_dark);
                        ImmersionBar.with(UserRankActivity.this).statusBarDarkFont(true).init();
                    }
                }
            }
        });
    }

    @Override
    protected void initStatusBar() {
        // Passes the window's current navigation bar colour as a hex string, so initialising
        // ImmersionBar keeps that colour.
        ImmersionBar.with(this).navigationBarColor(ColorUtil.int2Hex(getWindow().getNavigationBarColor())).init();
    }

    @Override
    protected int getPlaceholderViewId() {
        return R.id.scroll_coordinatorLayout;
    }

    /**
     * Loading is started in bindData instead.
     */
    @Override
    protected void initData() {

    }

    private void updateUi(UserRankBean userRankBean) {
        // A null bean, a blank nickname or an empty grade list all lead to the error view.
        if (userRankBean != null && !TextUtils.isEmpty(userRankBean.getNickName()) && !CollectionUtils.isEmpty(userRankBean.getGradeTypeList())) {
            mUserNameView.setText(userRankBean.getNickName());

            JDImage.displayImage(this, userRankBean.getYunSmaImageUrl(), portraitView);

            List<UserRankBean.ExperienceTypeListBean> experienceTypeList = userRankBean.getExperienceTypeList();
            // An empty experience list leaves the rows the adapter already holds.
            if (!CollectionUtils.isEmpty(experienceTypeList)) {
                adapter.setData(experienceTypeList);
            }
            ViewPagerItems.Creator itemBuilder = ViewPagerItems.with(this);
            for (UserRankBean.GradeTypeListBean gradeBean : userRankBean.getGradeTypeList()) {
                // One card page per grade, added in list order, so a page position is also an
                // index into getGradeTypeList.
                itemBuilder = itemBuilder.add(getString(R.string.user_rank_level, gradeBean.getType()), R.layout.item_user_rank_card);
            }

            // A new adapter is built on every update, with cards filled lazily as the pager
            // creates them.
            ViewPagerItemAdapter cardAdapter = new ViewPagerItemAdapter(itemBuilder.create()) {
                @NonNull
                @Override
                public Object instantiateItem(@NonNull ViewGroup container, int position) {
                    CardView view = (CardView) super.instantiateItem(container, position);
                    view.setMaxCardElevation(maxFactor);
                    UserRankBean.GradeTypeListBean gradeTypeListBean = userRankBean.getGradeTypeList().get(position);
                    ((TextView) view.findViewById(R.id.tv_level)).setText(getString(R.string.user_rank_level_full_name, gradeTypeListBean.getType(), gradeTypeListBean.getDesc()));
                    // Each card is compared with the user's own grade type. For a user at grade 3,
                    // grades 1 and 2 show the lit image, their threshold and a reached note. Grade
                    // 3 shows the current experience, the days since joining and the beat
                    // proportion. Grades 4 and up show the unlit image and their threshold.
                    if (gradeTypeListBean.getType() < userRankBean.getGradeType()) {
                        JDImage.displayImage(UserRankActivity.this, gradeTypeListBean.getLightenImageUrl(), (ImageView) view.findViewById(R.id.iv_portrait));
                        ((TextView) view.findViewById(R.id.tv_label_exp)).setText(getString(R.string.user_leve_up_exp, String.valueOf(gradeTypeListBean.getSmallValue())));
                        ((TextView) view.findViewById(R.id.tv_join_time)).setText("");
                        ((TextView) view.findViewById(R.id.tv_exp_description)).setText(getString(R.string.user_level_reached));
                    } else if (gradeTypeListBean.getType() == userRankBean.getGradeType()) {
                        JDImage.displayImage(UserRankActivity.this, gradeTypeListBean.getLightenImageUrl(), (ImageView) view.findViewById(R.id.iv_portrait));
                        ((TextView) view.findViewById(R.id.tv_label_exp)).setText(getString(R.string.user_current_exp_value, String.valueOf(userRankBean.getExperience())));
                        ((TextView) view.findViewById(R.id.tv_join_time)).setText(getString(R.string.user_product_use_day, getString(com.jd.android.sdk.partnerlib.R.string.host_application_name), userRankBean.getJoinDay()));
                        ((TextView) view.findViewById(R.id.tv_exp_description)).setText(getString(R.string.user_rank_beat_proportion, userRankBean.getBeatScale()));
                    } else {
                        JDImage.displayImage(UserRankActivity.this, gradeTypeListBean.getUnLightenImageUrl(), (ImageView) view.findViewById(R.id.iv_portrait));
                        ((TextView) view.findViewById(R.id.tv_label_exp)).setText(getString(R.string.user_leve_up_exp, String.valueOf(gradeTypeListBean.getSmallValue())));
                        ((TextView) view.findViewById(R.id.tv_join_time)).setText("");
                        ((TextView) view.findViewById(R.id.tv_exp_description)).setText(getString(R.string.user_leve_up_desc));
                    }
                    return view;
                }
            };

            // The adapter is set before the tab strip is attached, since the tab views are built
            // from the adapter's page titles.
            viewPager.setAdapter(cardAdapter);
            pagerTabView.setViewPager(viewPager);
            pagerTabView.setValue(userRankBean);
            showSuccessView();
        } else {
            showErrorView();
        }
    }

    @Override
    protected void bindData() {
        // The loading state is shown and the observer registered before the load starts, so the
        // result reaches updateUi; the observer is tied to this activity's lifecycle.
        viewModel.pageLoading();
        viewModel.getLiveData(UserRankBean.class).observe(this, new Observer<UserRankBean>() {
            @Override
            public void onChanged(@Nullable UserRankBean userRankBean) {
                updateUi(userRankBean);
            }
        });
        viewModel.loadUserRankData();
    }

    @Override
    protected void onResume() {
        // The page view is reported on every resume, not only on first creation.
        super.onResume();
        //页面PV统计
        JDMaUtils.sendPagePv(this, "level", "我的等级", "");

    }
    private void saturateView(ImageView imageView) {
        // Saturation 0 draws the image in greyscale; setting the filter replaces any colour filter
        // already on the view.
        ColorMatrix saturation = new ColorMatrix();
        saturation.setSaturation(0f); // 0为完全灰色，1没有改变
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(saturation);
        imageView.setColorFilter(filter);
    }
}
