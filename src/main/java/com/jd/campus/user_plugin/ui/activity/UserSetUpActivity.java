/*
 * The settings screen shows rows for profile editing, push reminders, blacklist, cache cleanup,
 * feedback and about, plus a logout button, and a single onClick dispatches every tap by view id.
 * The base activity's hooks do the setup: initView binds the views, initListener needs those bound
 * fields, and initData fills in the cache size and fetches the login helper that logout needs.
 * Feedback opens for a result with request code 2003, and a successful return shows a thank-you
 * dialog. Logout posts the user info as a sticky event, clears the stored preferences and asks the
 * login helper to end the session, and the shared callback field handles the outcome.
 */
package com.jd.campus.user_plugin.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.jd.campus.user_plugin.ColorUtil;
import com.jd.campus.user_plugin.DataCleanManager;
import com.jd.campus.user_plugin.R;
import com.jd.campus.user_plugin.R2;
import com.jd.campus.user_plugin.view.CommonLayoutView;
import com.jd.yocial.baselib.base.AppManager;
import com.jd.yocial.baselib.base.activity.ProjectActivity;
import com.jd.yocial.baselib.config.BaseLibSpKeys;
import com.jd.yocial.baselib.interfaces.UserInfoBean;
import com.jd.yocial.baselib.router.RouterManger;
import com.jd.yocial.baselib.util.JDMaUtils;
import com.jd.yocial.baselib.util.SPUtils;
import com.jd.yocial.baselib.util.UserUtil;
import com.jd.yocial.baselib.widget.view.Dialog;
import com.jd.yocial.baselib.widget.view.Toasts;

import jd.wjlogin_sdk.common.WJLoginHelper;
import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.model.FailResult;

import org.greenrobot.eventbus.EventBus;

public class UserSetUpActivity extends ProjectActivity implements View.OnClickListener {
    @BindView(R2.id.clv_update_user_info)
    CommonLayoutView clvUpdateUserInfo;
    @BindView(R2.id.clv_push_reminder)
    CommonLayoutView clvPushReminder;
    @BindView(R2.id.clv_blacklist)
    CommonLayoutView clvBlacklist;
    @BindView(R2.id.clv_clear_cache)
    CommonLayoutView clvClearCache;
    @BindView(R2.id.clv_feedback)
    CommonLayoutView clvFeedback;
    @BindView(R2.id.clv_about)
    CommonLayoutView clvAbout;
    @BindView(R2.id.tv_login_out)
    TextView tvLoginOut;
    private WJLoginHelper helper;

    @Override
    protected void initData() {
        // getCacheSize falls back to an empty string on failure, so the row shows blank text
        // instead of crashing.
        String cacheSize = getCacheSize();
        clvClearCache.getInfoTextView().setText(cacheSize);
        // logout() dereferences helper, so it is null until this has run.
        helper = UserUtil.getWJLoginHelper();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_user_set_up;
    }

    @Override
    protected void initView() {
        mToolbar.setBackgroundColor(Color.WHITE);
        mToolbar.setElevation(2);
        // The CommonLayoutView and TextView fields stay null until this bind, so initListener must
        // not run before it.
        ButterKnife.bind(this);
        setTitle("设置");
    }

    @Override
    protected void initListener() {
        clvUpdateUserInfo.setOnClickListener(this);
        clvPushReminder.setOnClickListener(this);
        clvBlacklist.setOnClickListener(this);
        clvClearCache.setOnClickListener(this);
        clvFeedback.setOnClickListener(this);
        clvAbout.setOnClickListener(this);
        tvLoginOut.setOnClickListener(this);
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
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
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // The ids come from R while the bindings use R2, so both must name the same views for a
        // tap to match a branch.
        if (v.getId() == R.id.clv_update_user_info) {
            startActivity(new Intent(this, UserUpdateInfoActivity.class));
        } else if (v.getId() == R.id.clv_push_reminder) {
            startActivity(new Intent(this, PushReminderActivity.class));
        } else if (v.getId() == R.id.clv_blacklist) {
            startActivity(new Intent(this, UserBlackListActivity.class));
        } else if (v.getId() == R.id.clv_clear_cache) {
            new Dialog.Builder(this)
                    .setIcon(Dialog.ICON_INFO)
                    .setContent("确认清理缓存吗？")
                    .setPositiveBtn("确定", new Dialog.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(Dialog dialog, View view) {
                            // Clearing and re-measuring run on the UI thread between showing and
                            // hiding the loading dialog, and the row then shows the recomputed
                            // size.
                            showLoadingDialog();
                            cleanCache();
                            clvClearCache.getInfoTextView().setText(getCacheSize());
                            hideLoadingDialog();
                        }
                    })
                    .setNegativeBtn("取消", new Dialog.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(Dialog dialog, View view) {
                            dialog.dismiss();
                        }
                    })
                    .setCloseBtnVisible(true)
                    .build().show();

        } else if (v.getId() == R.id.clv_feedback) {
            // 2003 must match the request code checked in onActivityResult.
            activityHelper.openActivityForResult(FeedbackActivity.class, 2003);
        } else if (v.getId() == R.id.clv_about) {
            startActivity(new Intent(this, UserAboutActivity.class));
        } else if (v.getId() == R.id.tv_login_out) {
            new Dialog.Builder(this)
                    .setIcon(Dialog.ICON_CRY)
                    .setContent("真的要退出登录吗？")
                    .setPositiveBtn("再想想", new Dialog.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(Dialog dialog, View view) {
                            dialog.dismiss();
                        }
                    })
                    .setNegativeBtn("退出", new Dialog.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(Dialog dialog, View view) {
                            logout();
                            // The toast is shown as soon as logout() returns, whatever the
                            // callback later reports.
                            Toasts.text("跳转登录界面");
                        }
                    })
                    .setCloseBtnVisible(true)
                    .build().show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match, so a cancelled or otherwise returned feedback screen shows
        // nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == 2003) {
            new Dialog.Builder(this)
                    .setIcon(Dialog.ICON_GOOD)
                    .setContent("问题反馈提交成功，我们将尽快处理您遇到的问题，请耐心等待。")
                    .setPositiveBtn("我知道啦", new Dialog.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(Dialog dialog, View view) {
                            dialog.dismiss();
                        }
                    })
                    .setCloseBtnVisible(true)
                    .build().show();
        }
    }

    private String getCacheSize() {
        // Any exception from DataCleanManager leaves this empty string as the result.
        String cacheSize = "";
        try {
            cacheSize = DataCleanManager.getTotalCacheSize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cacheSize;
    }

    private void cleanCache() {
        DataCleanManager.clearAllCache(this);
    }

    /**
     * The callback passed to helper.exitLogin. On success it blanks the pin and A2 keys, clears
     * all preferences, routes to login, exits through AppManager and finishes this screen. Error
     * and fail only toast and log, so the user stays here even though logout() has already cleared
     * the preferences.
     */
    private OnCommonCallback exitLoginCommonCallback = new OnCommonCallback() {
        @Override
        public void onSuccess() {
            //退出成功
            SPUtils.put(BaseLibSpKeys.KEY_PIN, "");
            SPUtils.put(BaseLibSpKeys.KEY_A2, "");
            SPUtils.clear(UserSetUpActivity.this);
            RouterManger.routeLoginAutoJump(UserSetUpActivity.this);
            AppManager.getInstance().exit();
            finish();
            Log.d("exit===onSuccess", "退出,后台返回成功");
        }

        @Override
        public void onError(ErrorResult errorResult) {
            //错误回调
            Log.e("exit===onError", "退出,error" + errorResult.toString());
            Toasts.fail(errorResult.getErrorMsg());
        }

        @Override
        public void onFail(FailResult failResult) {
            Toasts.fail(failResult.getMessage());
            // The reply code is cast to int so the log shows it as a number.
            Log.e("exit===onFail", "退出,后台返回onFail" + failResult.getMessage() + ",replycode:" + (int) failResult.getReplyCode());

        }
    };

    private void logout() {
        // The posted info carries the helper's current pin, and postSticky keeps it for
        // subscribers that register later.
        UserInfoBean info = UserInfoBean.getInstance().getInfo();
        info.setJdPin(helper.getPin());
        EventBus.getDefault().postSticky(info);
        // 清除sp中的值
        SPUtils.clear(this);
        // An exception from exitLogin is shown as a failure toast, but the preferences have
        // already been cleared by then.
        try {
            helper.exitLogin(exitLoginCommonCallback);
        } catch (Exception e) {
            e.printStackTrace();
            Toasts.fail(e.getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 页面PV统计
        JDMaUtils.sendPagePv(this, "setting", "设置", null);
    }

}
