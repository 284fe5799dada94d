/*
 * Shows four push switches (follow, like, comment, events), loads their state from
 * UserSetUpViewModel and writes each change back. bindData first registers an observer that sets
 * every switch from the settings bean, with nonzero counting as on. It then requests the settings
 * and registers a second observer, so that any non-null update result reloads them. onClick turns
 * a switch on at once by sending 1. When a switch is being turned off, onClick forces it back on
 * and asks for confirmation, and only the dialog's confirm button unchecks it and sends 0. Each
 * click is also reported through setJdMaUtils.
 */
package com.jd.campus.user_plugin.ui.activity;

import android.arch.lifecycle.Observer;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.jd.campus.user_plugin.ColorUtil;
import com.jd.campus.user_plugin.R;
import com.jd.campus.user_plugin.bean.UserPushReminderBean;
import com.jd.campus.user_plugin.view.SwitchButton;
import com.jd.campus.user_plugin.viewModel.UserSetUpViewModel;
import com.jd.yocial.baselib.base.activity.ProjectActivity;
import com.jd.yocial.baselib.base.bean.SimpleResultBean;
import com.jd.yocial.baselib.util.JDMaUtils;
import com.jd.yocial.baselib.widget.view.Dialog;

import java.util.HashMap;
import java.util.Map;

public class PushReminderActivity extends ProjectActivity<UserSetUpViewModel> implements View.OnClickListener {

    @BindView(R.id.btn_follow)
    SwitchButton btnFollow;
    @BindView(R.id.btn_like)
    SwitchButton btnLike;
    @BindView(R.id.btn_comment)
    SwitchButton btnComment;
    @BindView(R.id.btn_events)
    SwitchButton btnEvents;
    /**
     * Last known value per setting: onClick stores 1 for on and 0 for off, and values from the
     * server count as on when nonzero. activity pairs with btnEvents, interactComment with
     * btnComment, interactInterest with btnFollow (key interact_interest) and interactPraise with
     * btnLike (key interact_praise).
     */
    private int isStatusActivity, isStatusinteractComment, isStatusinteractInterest, isStatusinteractPraise;

    @Override
    protected void initData() {

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_push_reminder;
    }

    @Override
    protected void initView() {
        mToolbar.setBackgroundColor(Color.WHITE);
        setTitle("推送提醒");
        ButterKnife.bind(this);

    }

    @Override
    protected boolean isShowToolBar() {
        return true;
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
    protected void initListener() {
        btnFollow.setOnClickListener(this);
        btnComment.setOnClickListener(this);
        btnEvents.setOnClickListener(this);
        btnLike.setOnClickListener(this);
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    protected void bindData() {
        // Every settings answer closes the loading dialog. A null answer shows the error view and
        // leaves the switches as they were.
        viewModel.getLiveData(UserPushReminderBean.class).observe(this, new Observer<UserPushReminderBean>() {
            @Override
            public void onChanged(@Nullable UserPushReminderBean resultBean) {
                hideLoadingDialog();
                if (resultBean != null) {
                    isStatusActivity = resultBean.getActivity();
                    isStatusinteractComment = resultBean.getInteract_comment();
                    isStatusinteractInterest = resultBean.getInteract_interest();
                    isStatusinteractPraise = resultBean.getInteract_praise();
                    btnFollow.setChecked(isStatusinteractInterest != 0);
                    btnComment.setChecked(isStatusinteractComment != 0);
                    btnEvents.setChecked(isStatusActivity != 0);
                    btnLike.setChecked(isStatusinteractPraise != 0);
                } else {
                    showErrorView();
                }
            }
        });
        // The loading dialog shown here is closed by the settings observer above, whether the
        // answer is a bean or null.
        showLoadingDialog();
        viewModel.getUserPushResult();
        // After any update that returns a non-null result, the settings are fetched again, so the
        // switches end up showing the server's state rather than the local fields.
        viewModel.getLiveData(SimpleResultBean.class).observe(this, new Observer<SimpleResultBean>() {
            @Override
            public void onChanged(@Nullable SimpleResultBean resultBean) {
                if (resultBean != null) {
                    viewModel.getUserPushResult();
                }
            }
        });

    }

    /**
     * Each branch follows one pattern. If the switch reads unchecked when clicked, the user is
     * turning it off: it is re-checked, its field is set to 0, and the confirm dialog decides.
     * Otherwise the field becomes 1 and the update is sent at once. The click report is sent in
     * both cases before any dialog is answered, so a turn-off that is later cancelled is still
     * reported with state 2.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_follow) {
            if (!btnFollow.isChecked()) {
                btnFollow.setChecked(true);
                isStatusinteractInterest = 0;
                showClosePushDialog("interact_interest", isStatusinteractInterest, btnFollow);
            } else {
                isStatusinteractInterest = 1;
                viewModel.getUpdateUserPushResult("interact_interest", isStatusinteractInterest);
            }
            setJdMaUtils(isStatusinteractInterest, "interact_interest 关注");
        } else if (v.getId() == R.id.btn_comment) {
            if (!btnComment.isChecked()) {
                btnComment.setChecked(true);
                isStatusinteractComment = 0;
                showClosePushDialog("interact_comment", isStatusinteractComment, btnComment);
            } else {
                isStatusinteractComment = 1;
                viewModel.getUpdateUserPushResult("interact_comment", isStatusinteractComment);
            }
            setJdMaUtils(isStatusinteractComment, "interact_comment 评论");
        } else if (v.getId() == R.id.btn_events) {
            if (!btnEvents.isChecked()) {
                btnEvents.setChecked(true);
                isStatusActivity = 0;
                showClosePushDialog("activity", isStatusActivity, btnEvents);
            } else {
                isStatusActivity = 1;
                viewModel.getUpdateUserPushResult("activity", isStatusActivity);
            }
            setJdMaUtils(isStatusActivity, "activity 活动加入");
        } else if (v.getId() == R.id.btn_like) {
            if (!btnLike.isChecked()) {
                btnLike.setChecked(true);
                isStatusinteractPraise = 0;
                showClosePushDialog("interact_praise", isStatusinteractPraise, btnLike);
            } else {
                isStatusinteractPraise = 1;
                viewModel.getUpdateUserPushResult("interact_praise", isStatusinteractPraise);
            }
            setJdMaUtils(isStatusinteractPraise, "interact_praise 点赞");
        }
    }

    /**
     * 上报点击事件
     *
     * @param StatusValue 选中状态
     * @param Value       上报值
     */
    private void setJdMaUtils(int StatusValue, String Value) {
        Map<String, Object> map = new HashMap<>();
        // 0 maps to state 2 and any other value to state 1. For example, setJdMaUtils(0, "activity
        // 活动加入") reports a map with state 2 and that type string.
        map.put("state", StatusValue == 0 ? 2 : 1);
        map.put("type", Value);
        JDMaUtils.sendClickData(mContext, "setting_1564973547296|3",
                "setting", "推送提醒设置", JSON.toJSONString(map));
    }

    /***
     * 关闭
     */
    private void showClosePushDialog(String messagePushType, int isStatus, SwitchButton btnView) {
        // Cancel only dismisses, leaving the switch checked as onClick set it, so no update is
        // sent. Confirm unchecks btnView and sends isStatus, which every caller passes as 0, for
        // messagePushType.
        new Dialog.Builder(this).setIcon(Dialog.ICON_WARNING).setContent("关闭后你将不再收到提示，确定关闭吗？")
                .setPositiveBtn("确定", new Dialog.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View view) {
                        btnView.setChecked(false);
                        viewModel.getUpdateUserPushResult(messagePushType, isStatus);
                    }
                }).setNegativeBtn("取消", new Dialog.DialogInterface.OnClickListener() {
            @Override
            public void onClick(Dialog dialog, View view) {
                dialog.dismiss();
            }
        }).setCloseBtnVisible(true).build().show();
    }

    /**
     * 页面展示时上报
     */
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this page reports another page view.
        JDMaUtils.sendPagePv(this, "setting_push", "设置_推送提醒", null);
    }
}
