/*
 * Hosts a UserTabFragment in the user_info_fragment container and loads no data of its own.
 */
package com.jd.campus.user_plugin.ui.activity;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;

import com.jd.campus.user_plugin.R;
import com.jd.campus.user_plugin.ui.fragment.UserTabFragment;
import com.jd.campus.user_plugin.viewModel.UserSetUpViewModel;
import com.jd.yocial.baselib.base.activity.ProjectActivity;

public class UserInfoActivity extends ProjectActivity<UserSetUpViewModel> {
    @Override
    protected void initData() {
    }
    @Override
    protected int getContentViewId() {
        // This layout must contain a container with id user_info_fragment, which initView fills.
        return R.layout.user_activity_userinfo_layout;
    }
    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    @Override
    protected void initView() {
        // Same as UserDynamicActivity, but the fragment goes into user_info_fragment.
        // A recreated activity has its fragment back already.
        if (getSupportFragmentManager().findFragmentById(R.id.user_info_fragment) != null) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        UserTabFragment userTabFragment = new UserTabFragment();
        ft.add(R.id.user_info_fragment, userTabFragment).commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passing the call to super lets FragmentActivity route results of requests started from
        // fragments back to those fragments.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
