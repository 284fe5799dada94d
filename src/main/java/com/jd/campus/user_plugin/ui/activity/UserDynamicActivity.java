package com.jd.campus.user_plugin.ui.activity;

import android.support.v4.app.FragmentTransaction;

import com.gyf.immersionbar.ImmersionBar;
import com.jd.campus.user_plugin.ColorUtil;
import com.jd.campus.user_plugin.R;
import com.jd.campus.user_plugin.ui.fragment.UserTabFragment;
import com.jd.yocial.baselib.base.activity.ProjectActivity;
import com.jd.yocial.baselib.viewmodel.ProjectViewModel;

public class UserDynamicActivity extends ProjectActivity<ProjectViewModel> {
    @Override
    protected void initData() {
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_empty;
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    protected void initView() {

        // Hosts a single UserTabFragment in the empty layout's container. commitAllowingStateLoss
        // lets the commit go through even after state has been saved.
        // A recreated activity has its fragment back already.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        UserTabFragment userTabFragment = new UserTabFragment();
        ft.add(R.id.fragment_container, userTabFragment).commitAllowingStateLoss();
    }

    @Override
    protected void initStatusBar() {
        // Keeps the window's current navigation bar color, passed to ImmersionBar as a hex string.
        ImmersionBar.with(this).navigationBarColor(ColorUtil.int2Hex(getWindow().getNavigationBarColor())).init();
    }
}
