/*
 * Binds views for UserFeedBackActivity for ButterKnife. The constructor looks up each annotated
 * view by id in the given root and assigns it to the activity's field, and unbind clears those
 * fields again. ButterKnife.bind(activity) creates it with the window's decor view as root.
 */
package com.jd.campus.user_plugin.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jd.campus.user_plugin.R;
import com.jd.yocial.baselib.widget.SortableNinePhotoLayout;

public class UserFeedBackActivity_ViewBinding implements Unbinder {
  private UserFeedBackActivity target;

  @UiThread
  public UserFeedBackActivity_ViewBinding(UserFeedBackActivity target) {
    // Uses the whole window's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserFeedBackActivity_ViewBinding(UserFeedBackActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted field
    // name goes into that error message.
    target.tvCheckNewVersion = Utils.findRequiredViewAsType(source, R.id.tv_check_new_version, "field 'tvCheckNewVersion'", TextView.class);
    target.etFeedback = Utils.findRequiredViewAsType(source, R.id.et_feedback, "field 'etFeedback'", EditText.class);
    target.tvFeedbackLength = Utils.findRequiredViewAsType(source, R.id.tv_feedback_length, "field 'tvFeedbackLength'", TextView.class);
    target.tvFeedbackImgsTag = Utils.findRequiredViewAsType(source, R.id.tv_feedback_imgs_tag, "field 'tvFeedbackImgsTag'", TextView.class);
    target.tvFeedbackImgsLength = Utils.findRequiredViewAsType(source, R.id.tv_feedback_imgs_length, "field 'tvFeedbackImgsLength'", TextView.class);
    target.snplFeedbackAddPhotos = Utils.findRequiredViewAsType(source, R.id.snpl_feedback_add_photos, "field 'snplFeedbackAddPhotos'", SortableNinePhotoLayout.class);
    target.btnFeedback = Utils.findRequiredViewAsType(source, R.id.btn_feedback, "field 'btnFeedback'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserFeedBackActivity target = this.target;
    // Unbinding works once: a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCheckNewVersion = null;
    target.etFeedback = null;
    target.tvFeedbackLength = null;
    target.tvFeedbackImgsTag = null;
    target.tvFeedbackImgsLength = null;
    target.snplFeedbackAddPhotos = null;
    target.btnFeedback = null;
  }
}
