/*
 * Looks up each view of UserTabFragment's layout by id, stores it in the matching field of the
 * fragment, and clears those fields again on unbind. The constructor must run on the UI thread
 * after the layout is inflated, and the fragment's field names, view ids and view types must stay
 * in step with the lookups made here. unbind may be called only once.
 */
package com.jd.campus.user_plugin.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jd.campus.user_plugin.R;
import com.jd.campus.user_plugin.view.CommonLayoutView;

public class UserTabFragment_ViewBinding implements Unbinder {
  private UserTabFragment target;

  /**
   * Every lookup is required: Utils.findRequiredViewAsType throws if the id is missing from source
   * or the view is not of the given class, and the quoted field name appears in that error
   * message.
   */
  @UiThread
  public UserTabFragment_ViewBinding(UserTabFragment target, View source) {
    this.target = target;

    target.ivPoints = Utils.findRequiredViewAsType(source, R.id.iv_points, "field 'ivPoints'", ImageView.class);
    target.tvPointsCount = Utils.findRequiredViewAsType(source, R.id.tv_points_count, "field 'tvPointsCount'", TextView.class);
    target.flPoints = Utils.findRequiredViewAsType(source, R.id.fl_points, "field 'flPoints'", FrameLayout.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    target.tvUserInfo = Utils.findRequiredViewAsType(source, R.id.tv_user_info, "field 'tvUserInfo'", TextView.class);
    target.tvUserPage = Utils.findRequiredViewAsType(source, R.id.tv_user_page, "field 'tvUserPage'", TextView.class);
    target.rlUserInfo = Utils.findRequiredViewAsType(source, R.id.rl_user_info, "field 'rlUserInfo'", RelativeLayout.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
    target.tvOnlineTime = Utils.findRequiredViewAsType(source, R.id.tv_online_time, "field 'tvOnlineTime'", TextView.class);
    target.tvOnlineRecord = Utils.findRequiredViewAsType(source, R.id.tv_online_record, "field 'tvOnlineRecord'", TextView.class);
    target.llRecord = Utils.findRequiredViewAsType(source, R.id.ll_record, "field 'llRecord'", LinearLayout.class);
    target.tvMyFriend = Utils.findRequiredViewAsType(source, R.id.tv_my_friend, "field 'tvMyFriend'", TextView.class);
    target.tvMyLike = Utils.findRequiredViewAsType(source, R.id.tv_my_like, "field 'tvMyLike'", TextView.class);
    target.tvMyActive = Utils.findRequiredViewAsType(source, R.id.tv_my_active, "field 'tvMyActive'", TextView.class);
    target.llUserDynamic = Utils.findRequiredViewAsType(source, R.id.ll_user_dynamic, "field 'llUserDynamic'", LinearLayout.class);
    target.llMySchedule = Utils.findRequiredViewAsType(source, R.id.ll_my_schedule, "field 'llMySchedule'", LinearLayout.class);
    target.clvShare = Utils.findRequiredViewAsType(source, R.id.clv_share, "field 'clvShare'", CommonLayoutView.class);
    target.clvSet = Utils.findRequiredViewAsType(source, R.id.clv_set, "field 'clvSet'", CommonLayoutView.class);
    target.userIvPortrait = Utils.findRequiredViewAsType(source, R.id.user_iv_portrait, "field 'userIvPortrait'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    UserTabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPoints = null;
    target.tvPointsCount = null;
    target.flPoints = null;
    target.tvUsername = null;
    target.tvUserInfo = null;
    target.tvUserPage = null;
    target.rlUserInfo = null;
    target.tvLevel = null;
    target.tvOnlineTime = null;
    target.tvOnlineRecord = null;
    target.llRecord = null;
    target.tvMyFriend = null;
    target.tvMyLike = null;
    target.tvMyActive = null;
    target.llUserDynamic = null;
    target.llMySchedule = null;
    target.clvShare = null;
    target.clvSet = null;
    target.userIvPortrait = null;
  }
}
