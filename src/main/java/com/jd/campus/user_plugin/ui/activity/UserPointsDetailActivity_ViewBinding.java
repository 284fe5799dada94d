/*
 * Binds UserPointsDetailActivity's refresh list field to its view, found by id under a root view,
 * and clears it on unbind. The one-argument constructor searches the window's decor view.
 */
package com.jd.campus.user_plugin.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jd.campus.user_plugin.R;
import com.jd.yocial.baselib.widget.view.smartrefresh.MutiRefreshRecyclerView;

public class UserPointsDetailActivity_ViewBinding implements Unbinder {
    private UserPointsDetailActivity target;

    @UiThread
    public UserPointsDetailActivity_ViewBinding(UserPointsDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserPointsDetailActivity_ViewBinding(UserPointsDetailActivity target, View source) {
        this.target = target;

        // The lookup must find a MutiRefreshRecyclerView with this id, or binding fails right
        // here.
        target.rvUserPointsDetails = Utils.findRequiredViewAsType(source, R.id.rv_user_points_details, "field 'rvUserPointsDetails'", MutiRefreshRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserPointsDetailActivity target = this.target;
        // A second unbind throws, because the first one already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvUserPointsDetails = null;
    }
}
