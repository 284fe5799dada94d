/*
 * Assigns each of the activity's seven view fields by looking up its id, and clears them again on
 * unbind. The one-argument constructor searches the window's decor view, while the two-argument
 * form searches any given source view. unbind nulls the target reference and every field, and a
 * second call throws IllegalStateException.
 */
package com.jd.campus.user_plugin.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jd.campus.user_plugin.R;
import com.jd.campus.user_plugin.view.CommonLayoutView;

public class UserSetUpActivity_ViewBinding implements Unbinder {
    private UserSetUpActivity target;

    @UiThread
    public UserSetUpActivity_ViewBinding(UserSetUpActivity target) {
        // The decor view is the root of the whole window, so all views in the content layout are
        // found from it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserSetUpActivity_ViewBinding(UserSetUpActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, when the id is missing or the view has
        // a different type.
        target.clvUpdateUserInfo = Utils.findRequiredViewAsType(source, R.id.clv_update_user_info, "field 'clvUpdateUserInfo'", CommonLayoutView.class);
        target.clvPushReminder = Utils.findRequiredViewAsType(source, R.id.clv_push_reminder, "field 'clvPushReminder'", CommonLayoutView.class);
        target.clvBlacklist = Utils.findRequiredViewAsType(source, R.id.clv_blacklist, "field 'clvBlacklist'", CommonLayoutView.class);
        target.clvClearCache = Utils.findRequiredViewAsType(source, R.id.clv_clear_cache, "field 'clvClearCache'", CommonLayoutView.class);
        target.clvFeedback = Utils.findRequiredViewAsType(source, R.id.clv_feedback, "field 'clvFeedback'", CommonLayoutView.class);
        target.clvAbout = Utils.findRequiredViewAsType(source, R.id.clv_about, "field 'clvAbout'", CommonLayoutView.class);
        target.tvLoginOut = Utils.findRequiredViewAsType(source, R.id.tv_login_out, "field 'tvLoginOut'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserSetUpActivity target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.clvUpdateUserInfo = null;
        target.clvPushReminder = null;
        target.clvBlacklist = null;
        target.clvClearCache = null;
        target.clvFeedback = null;
        target.clvAbout = null;
        target.tvLoginOut = null;
    }
}
