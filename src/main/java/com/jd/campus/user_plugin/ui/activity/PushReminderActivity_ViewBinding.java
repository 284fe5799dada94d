/*
 * Fills the four SwitchButton fields of PushReminderActivity by view id and sets them back to null
 * on unbind. ButterKnife.bind in the activity's initView creates this binding.
 */
package com.jd.campus.user_plugin.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jd.campus.user_plugin.R;
import com.jd.campus.user_plugin.view.SwitchButton;

public class PushReminderActivity_ViewBinding implements Unbinder {
  private PushReminderActivity target;

  @UiThread
  public PushReminderActivity_ViewBinding(PushReminderActivity target) {
    // Looks the views up in the window's decor view, so the content view must already be set when
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PushReminderActivity_ViewBinding(PushReminderActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is not a SwitchButton. The
    // quoted field name goes into that error message.
    target.btnFollow = Utils.findRequiredViewAsType(source, R.id.btn_follow, "field 'btnFollow'", SwitchButton.class);
    target.btnLike = Utils.findRequiredViewAsType(source, R.id.btn_like, "field 'btnLike'", SwitchButton.class);
    target.btnComment = Utils.findRequiredViewAsType(source, R.id.btn_comment, "field 'btnComment'", SwitchButton.class);
    target.btnEvents = Utils.findRequiredViewAsType(source, R.id.btn_events, "field 'btnEvents'", SwitchButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PushReminderActivity target = this.target;
    // A second unbind throws instead of clearing twice. The target reference is dropped first,
    // then its fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnFollow = null;
    target.btnLike = null;
    target.btnComment = null;
    target.btnEvents = null;
  }
}
