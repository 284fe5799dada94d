/*
 * Shows the user's coin balance and four ways to earn points, each row with a button whose label
 * and enabled state come from one flag. initData shows the loading view and asks the view model
 * for item status; the observer in bindData rebuilds the rows and balance, or shows the error
 * view. A row button starts its task: sign-in completes through UserHelper and reloads, while the
 * profile and interest-test rows route away and set needRefresh so onResume reloads once. The help
 * icon, back icon and detail link share one no-double-click listener.
 */
package com.jd.campus.user_plugin.ui.activity;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.jd.campus.user_plugin.ColorUtil;
import com.jd.campus.user_plugin.R;
import com.jd.campus.user_plugin.R2;
import com.jd.campus.user_plugin.bean.PointsItemBean;
import com.jd.campus.user_plugin.bean.UserPointsHomeBean;
import com.jd.campus.user_plugin.viewModel.UserPointsHomeViewModel;
import com.jd.yocial.baselib.base.activity.ProjectActivity;
import com.jd.yocial.baselib.base.bean.UserPointsResultBean;
import com.jd.yocial.baselib.router.RouterManger;
import com.jd.yocial.baselib.rv.adapter.OnItemChildClickListener;
import com.jd.yocial.baselib.rv.adapter.RecyclerViewAdapter;
import com.jd.yocial.baselib.rv.adapter.ViewHolderHelper;
import com.jd.yocial.baselib.rv.decoration.SpacesItemDecoration;
import com.jd.yocial.baselib.support.UserHelper;
import com.jd.yocial.baselib.util.JDMaUtils;
import com.jd.yocial.baselib.util.SPUtils;
import com.jd.yocial.baselib.util.ScreenUtil;
import com.jd.yocial.baselib.util.TimeUtil;
import com.jd.yocial.baselib.widget.JRecyclerView;
import com.jd.yocial.baselib.widget.view.Dialog;
import com.jd.yocial.baselib.widget.view.OnNoDoubleClickListener;
import com.jd.yocial.baselib.widget.view.Toasts;

import java.util.ArrayList;
import java.util.List;

public class UserPointsHomeActivity extends ProjectActivity<UserPointsHomeViewModel> implements OnItemChildClickListener {

    @BindView(R2.id.iv_back_black)
    ImageView ivBackBlack;
    @BindView(R2.id.tv_bar_detail)
    TextView tvBarDetail;
    @BindView(R2.id.tv_user_points_my_coin)
    TextView tvUserPointsMyCoin;
    @BindView(R2.id.tv_user_points_my_coin_num)
    TextView tvUserPointsMyCoinNum;
    @BindView(R2.id.iv_user_points_my_coin_help)
    ImageView ivUserPointsMyCoinHelp;
    @BindView(R2.id.rv_user_points_earn_ways)
    JRecyclerView rvUserPointsEarnWays;

    /**
     * Holds PointsItemBean rows; updateHomeItemList replaces them all on each result.
     */
    RecyclerViewAdapter adapter;
    /**
     * Set by the profile and interest-test buttons; onResume reloads the status once and then
     * clears it.
     */
    boolean needRefresh = false;

    @Override
    protected void initData() {
        // The loading view stays until the observer in bindData calls showSuccessView or
        // showErrorView.
        showLoadingView();
        viewModel.loadPointsHomeItemStatus();
    }

    @Override
    protected void initStatusBar() {
        ImmersionBar.with(this)
                .navigationBarColor(ColorUtil.int2Hex(getWindow().getNavigationBarColor()))
                .init();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_user_points_home;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        // The layout's own bar, holding iv_back_black and tv_bar_detail, takes the toolbar's
        // place.
        hideToolBar();

        rvUserPointsEarnWays.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));
        // A 14dp transparent gap between rows, converted to pixels for the decoration.
        rvUserPointsEarnWays.addItemDecoration(new SpacesItemDecoration(0, ScreenUtil.dip2px(14.0f), ContextCompat.getColor(this, com.jd.android.sdk.partnerlib.R.color.transparent)));
        adapter = new RecyclerViewAdapter<PointsItemBean>(rvUserPointsEarnWays,R.layout.item_user_earn_points_way) {
            @Override
            protected void fillData(ViewHolderHelper viewHolderHelper, int position, PointsItemBean pointsEarnBean) {
                viewHolderHelper.getTextView(R.id.tv_user_earn_points_way_title).setText(pointsEarnBean.getTitle());
                viewHolderHelper.getTextView(R.id.tv_user_earn_points_way_description).setText(pointsEarnBean.getDescription());
                // Label and enabled state both come from isEnabled, so a disabled button always
                // shows the disabled tip.
                viewHolderHelper.getTextView(R.id.btn_user_earn_points).setText(pointsEarnBean.isEnabled() ? pointsEarnBean.getEnabledTip() : pointsEarnBean.getDisabledTip());
                viewHolderHelper.getTextView(R.id.btn_user_earn_points).setEnabled(pointsEarnBean.isEnabled());
                viewHolderHelper.setItemChildClickListener(R.id.btn_user_earn_points);
            }
        };

        adapter.setOnItemChildClickListener(this);

        // Inflated without a parent, so root layout params from the header XML are not applied.
        TextView headView =
                (TextView) getLayoutInflater().inflate(R.layout.header_user_earn_points_list, null);
        adapter.addHeaderView(headView);
        // The list shows the wrapping adapter from getHeaderAndFooterAdapter, which places the
        // header above the rows.
        rvUserPointsEarnWays.setAdapter(adapter.getHeaderAndFooterAdapter());
    }

    @Override
    protected void initListener() {
        ivUserPointsMyCoinHelp.setOnClickListener(clickListener);
        ivBackBlack.setOnClickListener(clickListener);
        tvBarDetail.setOnClickListener(clickListener);
        ivUserPointsMyCoinHelp.setOnClickListener(clickListener);
    }

    @Override
    protected void bindData() {
        // updateHomeItemList runs on each status result while the activity is started.
        viewModel.getLiveData(UserPointsHomeBean.class).observe(this, new Observer<UserPointsHomeBean>() {
            @Override
            public void onChanged(@Nullable UserPointsHomeBean userPointsHomeBean) {
                updateHomeItemList(userPointsHomeBean);
            }
        });
    }

    @Override
    protected int getPlaceholderViewId() {
        return R.id.content;
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    /**
     * One listener dispatches by view id: the help icon opens a dialog with the coin tip, the back
     * icon finishes, and the detail link opens UserPointsDetailActivity.
     */
    private OnNoDoubleClickListener clickListener = new OnNoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            int id = view.getId();
            if (id == R.id.iv_user_points_my_coin_help) {
                new Dialog.Builder(UserPointsHomeActivity.this)
                        .setIcon(Dialog.ICON_GOOD)
                        .setTitle(getString(R.string.user_coin_tip, "兔", getString(com.jd.android.sdk.partnerlib.R.string.host_application_name)))
                        .setPositiveBtn("我知道了",null)
                        .setCloseBtnVisible(true)
                        .build().show();

            }else if (id == R.id.iv_back_black) {
                finish();
            }else if (id == R.id.tv_bar_detail) {
                startActivity(new Intent(UserPointsHomeActivity.this, UserPointsDetailActivity.class));

            }
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        // The status reloads only after a task page set needRefresh, so ordinary resumes do not
        // refetch; clearing the flag at once makes one return cause one load.
        if (needRefresh) {
            viewModel.loadPointsHomeItemStatus();
            needRefresh = false;
        }

        // A page-view event is sent on every resume.
        JDMaUtils.sendPagePv(this,"my_point",
                "我的积分","");
    }

    private void updateHomeItemList(UserPointsHomeBean userPointsHomeBean) {
        // getData serves only as a non-null check; the rows are rebuilt from scratch below.
        List<PointsItemBean> beans = adapter.getData();
        // A null result shows the error view even if rows were shown before.
        if (beans != null && userPointsHomeBean != null) {
            List<PointsItemBean> newBeans = new ArrayList<>();
            // Rows are built in a fixed order that onItemChildClick matches by position: sign-in,
            // profile, student auth, interest test. Each description appends the point value to a
            // fixed prefix, so a value of 5 gives that prefix followed by 5.
            newBeans.add(new PointsItemBean("每日登录签到", "兔金币+"+ userPointsHomeBean.getSignPoint(),
                    "签到", "已完成", userPointsHomeBean.isSignStatus()));

            newBeans.add(new PointsItemBean("完善资料", "兔金币+"+ userPointsHomeBean.getCompleteInfoPoint(),
                    "去完善", "已完善", userPointsHomeBean.isCompleteInfoStatus()));

            newBeans.add(new PointsItemBean("完成学生认证", "兔金币+"+ userPointsHomeBean.getStudentAuthPoint(),
                    "去完成", "已完成", userPointsHomeBean.isStudentAuthStatus()));

            newBeans.add(new PointsItemBean("完成兴趣测试", "兔金币+"+ userPointsHomeBean.getInterestTestPoint(),
                    "去完成", "已完成", userPointsHomeBean.isInterestTestStatus()));

            adapter.setData(newBeans);
            // The balance shows the raw point number.
            tvUserPointsMyCoinNum.setText(String.valueOf(userPointsHomeBean.getPoint()));
            showSuccessView();
        }else {
            showErrorView();
        }
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        int id = childView.getId();
        if (id == R.id.btn_user_earn_points ) {
            if (position == 0) {
                // Completes the sign-in task through UserHelper with the fixed arguments 3, 1 and
                // 1; the callback handles both success and failure.
                UserHelper.completeUserPointsTask(3, 1,1, new UserHelper.OnUserPointsListener() {
                    @Override
                    public void onChange(UserPointsResultBean userPointsResultBean) {
                        if (userPointsResultBean != null && userPointsResultBean.isResultOk()) {
                            // On success the current time is stored under last_sign_in_time, and
                            // the status reloads so the rows reflect the new state.
                            SPUtils.put(UserPointsHomeActivity.this,"last_sign_in_time", TimeUtil.currentTimeMillis());
                            viewModel.loadPointsHomeItemStatus();
                            // The reward screen is started through runOnUiThread, so it opens on
                            // the main thread even if the callback arrives on another thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // 打开签到奖励页面
                                    startActivity(new Intent(UserPointsHomeActivity.this, UserCoinRewardActivity.class));
                                }
                            });
                        } else {
                            // Shown when the result is null or not OK.
                            Toasts.fail("失败了。");
                        }
                    }
                });
            }else if (position == 1) {
                // 跳转到完善资料页面
                RouterManger.route("yocial://fill_profile", this);
                // Returning from the profile page triggers one reload in onResume.
                needRefresh = true;

            } else if (position == 2){
                // 跳转到学生认证
                RouterManger.jumpToStudentAuth(this);

            } else if (position == 3) {
                //跳转到 兴趣测试
                RouterManger.route("yocial://newcommer_test", this);
                // As with the profile row, returning from the interest test triggers one reload.
                needRefresh = true;

            }
        }
    }
}
