/*
 * Connects a UserNickNameUpdateActivity to its nickname input, clear icon and length label. It
 * looks each view up by id under a root view and stores it in the activity's fields, then nulls
 * those fields on unbind. The one-argument constructor uses the window's decor view as the root,
 * so the layout must already be set on the window.
 */
package com.jd.campus.user_plugin.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jd.campus.user_plugin.R;

public class UserNickNameUpdateActivity_ViewBinding implements Unbinder {
    private UserNickNameUpdateActivity target;

    @UiThread
    public UserNickNameUpdateActivity_ViewBinding(UserNickNameUpdateActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserNickNameUpdateActivity_ViewBinding(UserNickNameUpdateActivity target, View source) {
        this.target = target;

        // Each lookup is required, so a missing id or a view of the wrong type fails here instead
        // of leaving a null field.
        target.etNickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'etNickname'", EditText.class);
        target.ivCloseNickname = Utils.findRequiredViewAsType(source, R.id.iv_close_nickname, "field 'ivCloseNickname'", ImageView.class);
        target.tvNicknameLength = Utils.findRequiredViewAsType(source, R.id.tv_nickname_length, "field 'tvNicknameLength'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserNickNameUpdateActivity target = this.target;
        // A second unbind call throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etNickname = null;
        target.ivCloseNickname = null;
        target.tvNicknameLength = null;
    }
}
