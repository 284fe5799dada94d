/*
 * Connects UserUpdateInfoActivity's bound fields and row clicks to its layout. The constructor
 * looks up each required view by id and assigns the seven display fields. It then attaches a
 * debouncing click listener to seven row containers, each forwarding to target.click. The row
 * views are kept in fields so that unbind can detach their listeners; unbind clears every
 * reference and may run only once.
 */
package com.jd.campus.user_plugin.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.campus.user_plugin.R;
import com.jd.yocial.baselib.widget.view.CircleImageView;

public class UserUpdateInfoActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; it is set to null by unbind, which marks the binding as cleared.
   */
  private UserUpdateInfoActivity target;

  /**
   * Row container views are held only so unbind can remove their click listeners.
   */
  private View clHeaderView;

  private View clNicknameView;

  private View clGenderView;

  private View clBirthdayView;

  private View clCityView;

  private View clTagsView;

  private View clAuthView;

  @UiThread
  public UserUpdateInfoActivity_ViewBinding(UserUpdateInfoActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserUpdateInfoActivity_ViewBinding(final UserUpdateInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field if the id is missing from the layout or
    // the view has a different type.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.update_userinfo_avatar, "field 'avatar'", CircleImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.update_userinfo_tv_nickname, "field 'tvNickName'", TextView.class);
    target.tvGender = Utils.findRequiredViewAsType(source, R.id.update_userinfo_tv_gender, "field 'tvGender'", TextView.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.update_userinfo_tv_birthday, "field 'tvBirthday'", TextView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.update_userinfo_tv_city, "field 'tvCity'", TextView.class);
    target.tvTags = Utils.findRequiredViewAsType(source, R.id.update_userinfo_tv_tags, "field 'tvTags'", TextView.class);
    target.tvAuth = Utils.findRequiredViewAsType(source, R.id.update_userinfo_tv_auth, "field 'tvAuth'", TextView.class);
    // The "method 'click'" text only labels the error thrown when this row id is absent.
    view = Utils.findRequiredView(source, R.id.update_userinfo_cl_header, "method 'click'");
    clHeaderView = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession before it
    // forwards to click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.update_userinfo_cl_nickname, "method 'click'");
    clNicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.update_userinfo_cl_gender, "method 'click'");
    clGenderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.update_userinfo_cl_birthday, "method 'click'");
    clBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.update_userinfo_cl_city, "method 'click'");
    clCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.update_userinfo_cl_tags, "method 'click'");
    clTagsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.update_userinfo_cl_auth, "method 'click'");
    clAuthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserUpdateInfoActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.tvNickName = null;
    target.tvGender = null;
    target.tvBirthday = null;
    target.tvCity = null;
    target.tvTags = null;
    target.tvAuth = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // activity through them.
    clHeaderView.setOnClickListener(null);
    clHeaderView = null;
    clNicknameView.setOnClickListener(null);
    clNicknameView = null;
    clGenderView.setOnClickListener(null);
    clGenderView = null;
    clBirthdayView.setOnClickListener(null);
    clBirthdayView = null;
    clCityView.setOnClickListener(null);
    clCityView = null;
    clTagsView.setOnClickListener(null);
    clTagsView = null;
    clAuthView.setOnClickListener(null);
    clAuthView = null;
  }
}
