/*
 * Looks up six views of the points home screen and stores them in fields of the given activity,
 * then clears those fields again on unbind. The one-argument constructor searches the window's
 * decor view, while the two-argument one searches any source view. Each lookup throws if the id is
 * missing or the view has another type. Calling unbind a second time throws IllegalStateException.
 */
package com.jd.campus.user_plugin.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jd.campus.user_plugin.R;
import com.jd.yocial.baselib.widget.JRecyclerView;

public class UserPointsHomeActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the bindings as cleared.
   */
  private UserPointsHomeActivity target;

  @UiThread
  public UserPointsHomeActivity_ViewBinding(UserPointsHomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserPointsHomeActivity_ViewBinding(UserPointsHomeActivity target, View source) {
    this.target = target;

    target.tvUserPointsMyCoin = Utils.findRequiredViewAsType(source, R.id.tv_user_points_my_coin, "field 'tvUserPointsMyCoin'", TextView.class);
    target.ivUserPointsMyCoinHelp = Utils.findRequiredViewAsType(source, R.id.iv_user_points_my_coin_help, "field 'ivUserPointsMyCoinHelp'", ImageView.class);
    target.tvUserPointsMyCoinNum = Utils.findRequiredViewAsType(source, R.id.tv_user_points_my_coin_num, "field 'tvUserPointsMyCoinNum'", TextView.class);
    target.rvUserPointsEarnWays = Utils.findRequiredViewAsType(source, R.id.rv_user_points_earn_ways, "field 'rvUserPointsEarnWays'", JRecyclerView.class);
    target.ivBackBlack = Utils.findRequiredViewAsType(source, R.id.iv_back_black, "field 'ivBackBlack'", ImageView.class);
    target.tvBarDetail = Utils.findRequiredViewAsType(source, R.id.tv_bar_detail, "field 'tvBarDetail'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    UserPointsHomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a repeated call stops at the check above.
    this.target = null;

    target.tvUserPointsMyCoin = null;
    target.ivUserPointsMyCoinHelp = null;
    target.tvUserPointsMyCoinNum = null;
    target.rvUserPointsEarnWays = null;
    target.ivBackBlack = null;
    target.tvBarDetail = null;
  }
}
