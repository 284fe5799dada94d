/*
 * Renders the signed-in user's profile tab. Profile text and the portrait come from the
 * UserInfoBean singleton, while points, level and record count arrive through UserPageViewModel
 * LiveData. setUI fills the profile views and stores userId; it runs from initData and again
 * whenever a sticky UserInfoUpdateSuccessEvent is delivered on the main thread. bindData attaches
 * the three observers and fires the loads, and onResume fires them again so returning to the tab
 * refreshes the numbers. The EventBus registration made in initView is released in onDestroy, and
 * taps open other activities, three of them through startToList.
 */
package com.jd.campus.user_plugin.ui.fragment;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jd.campus.user_plugin.GlideUtil;
import com.jd.campus.user_plugin.R;
import com.jd.campus.user_plugin.R2;
import com.jd.campus.user_plugin.bean.UserExperienceInfoBean;
import com.jd.campus.user_plugin.bean.UserInfoUpdateSuccessEvent;
import com.jd.campus.user_plugin.bean.UserPointInfoBean;
import com.jd.campus.user_plugin.bean.UserPointsCountBean;
import com.jd.campus.user_plugin.ui.activity.GeneralListActivity;
import com.jd.campus.user_plugin.ui.activity.UserPageActivity;
import com.jd.campus.user_plugin.ui.activity.UserPointsHomeActivity;
import com.jd.campus.user_plugin.ui.activity.UserRankActivity;
import com.jd.campus.user_plugin.ui.activity.UserSetUpActivity;
import com.jd.campus.user_plugin.view.CommonLayoutView;
import com.jd.campus.user_plugin.viewModel.UserPageViewModel;
import com.jd.yocial.baselib.base.fragment.ProjectFragment;
import com.jd.yocial.baselib.bean.GeneralTypeBean;
import com.jd.yocial.baselib.config.AppConfigLib;
import com.jd.yocial.baselib.interfaces.UserInfoBean;
import com.jd.yocial.baselib.util.JDMaUtils;
import com.jd.yocial.baselib.widget.share.anli.AnliAppShareActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserTabFragment extends ProjectFragment<UserPageViewModel> implements View.OnClickListener {

    @BindView(R2.id.iv_points)
    ImageView ivPoints;
    @BindView(R2.id.tv_points_count)
    TextView tvPointsCount;
    @BindView(R2.id.fl_points)
    FrameLayout flPoints;
    @BindView(R2.id.tv_username)
    TextView tvUsername;
    @BindView(R2.id.tv_user_info)
    TextView tvUserInfo;
    @BindView(R2.id.tv_user_page)
    TextView tvUserPage;
    @BindView(R2.id.rl_user_info)
    RelativeLayout rlUserInfo;
    @BindView(R2.id.tv_level)
    TextView tvLevel;
    @BindView(R2.id.tv_online_time)
    TextView tvOnlineTime;
    @BindView(R2.id.tv_online_record)
    TextView tvOnlineRecord;
    @BindView(R2.id.ll_record)
    LinearLayout llRecord;
    @BindView(R2.id.tv_my_friend)
    TextView tvMyFriend;
    @BindView(R2.id.tv_my_like)
    TextView tvMyLike;
    @BindView(R2.id.tv_my_active)
    TextView tvMyActive;
    @BindView(R2.id.ll_user_dynamic)
    LinearLayout llUserDynamic;
    @BindView(R2.id.ll_my_schedule)
    LinearLayout llMySchedule;
    @BindView(R2.id.clv_share)
    CommonLayoutView clvShare;
    @BindView(R2.id.clv_set)
    CommonLayoutView clvSet;
    @BindView(R2.id.user_iv_portrait)
    ImageView userIvPortrait;
    /**
     * Latest profile snapshot read from the UserInfoBean singleton; when it is null, setUI leaves
     * every view untouched.
     */
    private UserInfoBean infoBean;
    /**
     * Assigned only inside setUI, once a profile with a non-null id is present, and passed to
     * getPostsCountResult, so count requests carry null until then.
     */
    private String userId;

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    /**
     * Because the subscription is sticky, EventBus also delivers the most recent event of this
     * type right after register in initView, so an update posted before this fragment existed is
     * still applied.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserInfoChangeEvent(UserInfoUpdateSuccessEvent event) {
        // 用户信息更新后刷新界面
        infoBean = UserInfoBean.getInstance().getInfo();
        setUI();
    }

    @Override
    protected void initData() {
        infoBean = UserInfoBean.getInstance().getInfo();
        setUI();
    }

    private void setUI() {
        // Both checks gate the whole update: with no profile or no id, the views keep their
        // previous content and userId keeps its old value.
        if (null != infoBean && null != infoBean.getUserId()) {
            userId = infoBean.getUserId();
            // 直辖市只显示城市
            if ("上海".equals(infoBean.getProvince()) || "北京".equals(infoBean.getProvince())
                    || "天津".equals(infoBean.getProvince()) || "重庆".equals(infoBean.getProvince())) {
                String city = infoBean.getCity();
                // Example: age 20, star sign S, province 北京 and an empty city give "20岁·S·未知"; for
                // the four provinces listed, the province itself is never shown.
                tvUserInfo.setText(infoBean.getAge() + "岁·" + infoBean.getStarSign() + "·" + (TextUtils.isEmpty(city) ? "未知" : city));
            } else {
                // Null parts become empty strings before joining, so province 广东 with city 深圳
                // yields 广东深圳, and if both are null the text ends in 未知.
                String city = (infoBean.getProvince() == null ? "" : infoBean.getProvince()) + (infoBean.getCity() == null ? "" : infoBean.getCity());
                tvUserInfo.setText(infoBean.getAge() + "岁·" + infoBean.getStarSign() + "·" + (TextUtils.isEmpty(city) ? "未知" : city));
            }
            setUserInfoTagView(tvUserInfo, infoBean);
            tvUsername.setText(infoBean.getNickName());
            tvOnlineTime.setText(infoBean.getJoiningDay() + "天");

            // Uses the default-size portrait URL and falls back to the small one only when the
            // default is null or empty.
            GlideUtil.loadCircleImage(mContext, TextUtils.isEmpty(infoBean.getYunDefImageUrl()) ?
                            infoBean.getYunSmaImageUrl() : infoBean.getYunDefImageUrl(),
                    userIvPortrait);
        }
    }

    @Override
    protected void bindData() {
        super.bindData();
        // Each observer is bound to this fragment's lifecycle, so values reach it only while the
        // fragment is active and stop after it is destroyed; a null result is skipped and the
        // previous text stays.
        viewModel.getLiveData(UserPointInfoBean.class).observe(this, new Observer<UserPointInfoBean>() {
            @Override
            public void onChanged(@Nullable UserPointInfoBean result) {
                if (null != result) {
                    // Concatenating with an empty string hands setText a String, so the point
                    // value is shown as text.
                    tvPointsCount.setText("" + result.getPoint());
                }
            }
        });
        viewModel.getLoadPointInfoResult();

        viewModel.getLiveData(UserExperienceInfoBean.class).observe(this, new Observer<UserExperienceInfoBean>() {
            @Override
            public void onChanged(@Nullable UserExperienceInfoBean result) {
                if (null != result) {
                    // Grade type 3 with grade name N is shown as "LV3 N".
                    tvLevel.setText("LV" + result.getGradeType() + " " + result.getGradeName());
                }
            }
        });
        viewModel.getLoadExperienceInfoResult();
        viewModel.getLiveData(UserPointsCountBean.class).observe(this, new Observer<UserPointsCountBean>() {
            @Override
            public void onChanged(@Nullable UserPointsCountBean result) {
                if (null != result) {
                    // A total of 12 is shown as "12条记录".
                    tvOnlineRecord.setText(result.getTotalCount() + "条记录");
                }
            }
        });

        // Sends whatever userId setUI last stored, which is null if no profile with an id has been
        // seen yet.
        viewModel.getPostsCountResult(userId);
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_user_tab;
    }

    @Override
    protected void initView() {
        // Paired with the unregister in onDestroy; EventBus throws if the same subscriber is
        // registered twice, so this must run once per fragment instance.
        EventBus.getDefault().register(this);
        resetStatusBar();
    }

    @Override
    protected void initListener() {
        // Every listener routes to onClick, which picks the action by view id.
        tvUserPage.setOnClickListener(this);
        clvSet.setOnClickListener(this);
        clvShare.setOnClickListener(this);
        flPoints.setOnClickListener(this);
        tvLevel.setOnClickListener(this);
        llRecord.setOnClickListener(this);
        clvSet.setOnClickListener(this);
        tvMyFriend.setOnClickListener(this);
        tvMyLike.setOnClickListener(this);
        tvMyActive.setOnClickListener(this);
    }

    /**
     * Lets the tab's content draw under a transparent status bar. On API 21 and up it clears the
     * translucent flags, lays the layout out full-screen and stable, lets the window draw the bar
     * background and makes that background transparent. On API 19 and 20 it only sets the
     * translucent status flag, and below 19 nothing changes.
     */
    private void resetStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Window window = getActivity().getWindow();
            // The translucent flags are cleared first because while FLAG_TRANSLUCENT_STATUS is set
            // the window ignores setStatusBarColor.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected boolean isOpenPlug() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Views whose id matches no branch below do nothing when tapped.
        if (v.getId() == R.id.tv_user_page) {//个人主页
            Intent intent = new Intent(getActivity(), UserPageActivity.class);
            startActivity(intent);

        } else if (v.getId() == R.id.tv_my_friend) {//我关注的；关注我的
            startToList(0, "我关注的", "关注我的");

        } else if (v.getId() == R.id.tv_my_like) {//动态；活动
            startToList(1, "动态", "活动");

        } else if (v.getId() == R.id.tv_my_active) {// 我加入的；我发起的
            startToList(2, "我加入的", "我发起的");

        } else if (v.getId() == R.id.clv_share) { //分享
            Intent intent = new Intent(getActivity(), AnliAppShareActivity.class);
            startActivity(intent);
            // Only the share entry reports a click event; the strings are passed to JDMaUtils
            // exactly as written.
            JDMaUtils.sendClickData(AppConfigLib.getAppContext(), "me_1565070801045|1",
                    "me", "我的", "");

        } else if (v.getId() == R.id.clv_set) { //设置
            Intent intent = new Intent(getActivity(), UserSetUpActivity.class);
            startActivity(intent);

        } else if (v.getId() == R.id.fl_points) {//积分
            Intent intent = new Intent(getActivity(), UserPointsHomeActivity.class);
            startActivity(intent);

        } else if (v.getId() == R.id.ll_record || v.getId() == R.id.tv_level) { //等级
            Intent intent = new Intent(getActivity(), UserRankActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Builds the payload for GeneralListActivity: listType is 0, 1 or 2 depending on which of the
     * three entries in onClick was tapped, and the two tab names get tab types 0 and 1 in argument
     * order. For example, the tv_my_like entry gives listType 1 with tabs 动态 (type 0) and 活动 (type
     * 1). The bean travels under the extra key "GeneralTypeBean", so that key must match what the
     * list screen reads.
     */
    private void startToList(int listType, String tabName0, String tabName1) {
        ArrayList<GeneralTypeBean.TabBean> tabList = new ArrayList<>();
        GeneralTypeBean bean = new GeneralTypeBean();
        bean.setListType(listType);

        GeneralTypeBean.TabBean tabBean0 = new GeneralTypeBean.TabBean();
        tabBean0.setTabName(tabName0);
        tabBean0.setTabType(0);

        GeneralTypeBean.TabBean tabBean1 = new GeneralTypeBean.TabBean();
        tabBean1.setTabName(tabName1);
        tabBean1.setTabType(1);

        tabList.add(tabBean0);
        tabList.add(tabBean1);

        bean.setTabBeans(tabList);
        Intent intent = new Intent(getActivity(), GeneralListActivity.class);
        intent.putExtra("GeneralTypeBean", bean);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the subscriber added in initView so EventBus stops holding a reference to this
        // fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 刷新数据
        viewModel.getLoadPointInfoResult();
        viewModel.getLoadExperienceInfoResult();
        viewModel.getPostsCountResult(userId);

        // A page view is reported on every resume, not only on the first display.
        JDMaUtils.sendPagePv(getActivity(), "me", "我的", null);
    }

    /**
     * Puts a gender icon at the right end of the info text: only the exact string "male" selects
     * the male icon, and any other value, including null, selects the female one.
     */
    private void setUserInfoTagView(TextView tvUserInfo, UserInfoBean infoBean) {
        int resId;
        if ("male".equals(infoBean.getGender())) {
            resId = R.drawable.icon_user_male_tag;
        } else {
            resId = R.drawable.icon_user_female_tag;
        }
        Resources res = mContext.getResources();
        Drawable dra = res.getDrawable(resId);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first; without this the icon would have zero size and stay invisible.
        dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
        tvUserInfo.setCompoundDrawables(null, null, dra, null);
    }

}
