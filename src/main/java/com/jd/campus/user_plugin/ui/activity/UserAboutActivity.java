/*
 * Shows the about page: a version line, a version-check entry and two policy entries. The
 * version-check entry starts UpgradeUtil.check with this activity as its UpgradeCallback.
 * onChecked then installs when an upgrade exists, or toasts that the app is already current. Each
 * policy entry opens its fixed address in the in-app web view through the router.
 */
package com.jd.campus.user_plugin.ui.activity;

import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.jd.campus.user_plugin.ColorUtil;
import com.jd.campus.user_plugin.R;
import com.jd.yocial.baselib.base.activity.ProjectActivity;
import com.jd.yocial.baselib.config.AppConfigLib;
import com.jd.yocial.baselib.router.RouterManger;
import com.jd.yocial.baselib.upgrade.UpgradeUtil;
import com.jd.yocial.baselib.util.DeviceInfo;
import com.jd.yocial.baselib.widget.view.Toasts;
import com.weltetia.sdk.jdupgrade.UpgradeCallback;

public class UserAboutActivity extends ProjectActivity implements View.OnClickListener, UpgradeCallback {

    private static final String URl_USER_POLICY = "https://app.example/support/user-agreement";
    private static final String URl_HIDE_POLICY = "https://app.example/support/privacy-policy";

    @Override
    protected void initData() {

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_user_about;
    }

    @Override
    protected void initView() {
        mToolbar.setBackgroundColor(Color.WHITE);
        setTitle("关于");
        ButterKnife.bind(this);
        TextView tvVersion = findViewById(R.id.about_tv_version);
        tvVersion.setText(String.format("当前版本V%s.%s", DeviceInfo.getInstance().getAppVersion(), DeviceInfo.getInstance().getVersionCode(AppConfigLib.getAppContext())));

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
        findViewById(R.id.clv_version_update).setOnClickListener(this);
        findViewById(R.id.clv_user_policy).setOnClickListener(this);
        findViewById(R.id.clv_hide_policy).setOnClickListener(this);
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_comment) {

        } else if (v.getId() == R.id.clv_version_update) {
            // This activity is passed as the callback, so the check's answer arrives in onChecked
            // below.
            UpgradeUtil.check(this);
        } else if (v.getId() == R.id.clv_user_policy) {
            openPolicy(URl_USER_POLICY);
        } else if (v.getId() == R.id.clv_hide_policy) {
            openPolicy(URl_HIDE_POLICY);
        }
    }

    /**
     * Encodes the address with Uri.encode and sets it as the url query parameter of the web-view
     * route. RouterManger.route then opens the built string from this activity.
     */
    private void openPolicy(String url) {
        String host = "yocial://webview";
        Uri uri = Uri.parse(host).buildUpon()
                .appendQueryParameter("url", Uri.encode(url))
                .build();
        RouterManger.route(uri.toString(), this);
    }

    @Override
    public void onChecked(boolean hasUpgrade, String message) {
        // When an upgrade exists, install is started without any further prompt here. Otherwise
        // the user is told the app is up to date.
        if (hasUpgrade) {
            UpgradeUtil.install();
        } else {
            Toasts.text("当前已经是最新版本");
        }
    }

}
