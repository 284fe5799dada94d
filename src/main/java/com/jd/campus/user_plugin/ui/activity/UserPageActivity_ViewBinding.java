/*
 * Binds thirteen views of UserPageActivity into the activity's fields and clears them on unbind.
 * The views are the dynamic list, two title layouts with their back and more icons, the bar avatar
 * and name, follow and chat buttons, one layout and a floating publish menu. Views are looked up
 * under a root view; the one-argument constructor uses the window decor view, so the content must
 * be set before this object is built. unbind may run only once per binding object.
 */
package com.jd.campus.user_plugin.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jd.campus.user_plugin.R;
import com.jd.yocial.baselib.widget.view.FloatActionMenu;
import com.jd.yocial.baselib.widget.view.smartrefresh.MutiRefreshRecyclerView;

public class UserPageActivity_ViewBinding implements Unbinder {
    private UserPageActivity target;

    @UiThread
    public UserPageActivity_ViewBinding(UserPageActivity target) {
        // Delegates with the decor view so the lookups search the whole window, not only the
        // content frame.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserPageActivity_ViewBinding(UserPageActivity target, View source) {
        // The target is kept so that unbind can later clear the same fields.
        this.target = target;

        target.srvUserDynamic = Utils.findRequiredViewAsType(source, R.id.srv_user_dynamic, "field 'srvUserDynamic'", MutiRefreshRecyclerView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", ImageView.class);
        // Both title layouts, default and move, are bound together; nothing here chooses which one
        // is shown.
        target.rlTitleLayoutDefault = Utils.findRequiredViewAsType(source, R.id.rl_title_layout_default, "field 'rlTitleLayoutDefault'", RelativeLayout.class);
        target.ivBackBlack = Utils.findRequiredViewAsType(source, R.id.iv_back_black, "field 'ivBackBlack'", ImageView.class);
        target.ivBarUserHeader = Utils.findRequiredViewAsType(source, R.id.iv_bar_user_header, "field 'ivBarUserHeader'", ImageView.class);
        target.tvBarUserName = Utils.findRequiredViewAsType(source, R.id.tv_bar_user_name, "field 'tvBarUserName'", TextView.class);
        target.ivMoreBlack = Utils.findRequiredViewAsType(source, R.id.iv_more_black, "field 'ivMoreBlack'", ImageView.class);
        target.rlTitleLayoutMove = Utils.findRequiredViewAsType(source, R.id.rl_title_layout_move, "field 'rlTitleLayoutMove'", RelativeLayout.class);
        target.btnFocus = Utils.findRequiredViewAsType(source, R.id.btn_focus, "field 'btnFocus'", Button.class);
        target.btnChat = Utils.findRequiredViewAsType(source, R.id.btn_chat, "field 'btnChat'", Button.class);
        target.userLLOtherLayout = Utils.findRequiredViewAsType(source, R.id.user_ll_other_layout, "field 'userLLOtherLayout'", LinearLayout.class);
        // The type check in each lookup makes binding fail at once if the layout uses a different
        // widget class for an id.
        target.userFamPublish = Utils.findRequiredViewAsType(source, R.id.user_fam_publish, "field 'userFamPublish'", FloatActionMenu.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserPageActivity target = this.target;
        // Copying target to a local and nulling the field before clearing the views makes any
        // later unbind throw, while the views below are still cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fields are nulled in the same order they were bound; a field added to the constructor
        // needs a matching line here.
        target.srvUserDynamic = null;
        target.ivBack = null;
        target.ivMore = null;
        target.rlTitleLayoutDefault = null;
        target.ivBackBlack = null;
        target.ivBarUserHeader = null;
        target.tvBarUserName = null;
        target.ivMoreBlack = null;
        target.rlTitleLayoutMove = null;
        target.btnFocus = null;
        target.btnChat = null;
        target.userLLOtherLayout = null;
        target.userFamPublish = null;
    }
}
