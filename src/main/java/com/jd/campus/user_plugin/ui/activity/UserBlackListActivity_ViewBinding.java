/*
 * Fills UserBlackListActivity's refreshable list field by view id and sets it back to null on
 * unbind.
 */
package com.jd.campus.user_plugin.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jd.campus.user_plugin.R;
import com.jd.yocial.baselib.widget.view.smartrefresh.MutiRefreshRecyclerView;

public class UserBlackListActivity_ViewBinding implements Unbinder {
  private UserBlackListActivity target;

  @UiThread
  public UserBlackListActivity_ViewBinding(UserBlackListActivity target) {
    // Searches the decor view, so the layout must already be set when binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserBlackListActivity_ViewBinding(UserBlackListActivity target, View source) {
    this.target = target;

    // Throws if the list view is absent or is not a MutiRefreshRecyclerView.
    target.srvUserBlackList = Utils.findRequiredViewAsType(source, R.id.srv_user_black_list, "field 'srvUserBlackList'", MutiRefreshRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserBlackListActivity target = this.target;
    // Unbinding twice throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srvUserBlackList = null;
  }
}
