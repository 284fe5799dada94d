/*
 * Robolectric tests of the nickname edit screen against the stub server. Saving an empty name is
 * refused with a toast and the screen stays open. Leaving with back changes neither the stored
 * nickname nor the text a new screen starts with. Saving a new name finishes the screen with
 * RESULT_OK and the name in the "data" extra, and a freshly built profile screen then shows that
 * name. The save helper clicks the action view of the toolbar's save menu item, because that view
 * is the control the user taps.
 */
package com.jd.campus.user_plugin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.TextView;

import com.jd.campus.user_plugin.R;
import com.jd.yocial.baselib.interfaces.UserInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.StubServerTest;

@RunWith(RobolectricTestRunner.class)
public class UserNickNameUpdateActivityTest extends StubServerTest {

    /**
     * The toolbar comes from the base library's layout, so its id is taken from that library's R
     * class, while the save item's id is this plugin's.
     */
    private static void save(Activity activity) {
        Toolbar toolbar = activity.findViewById(com.jd.android.sdk.partnerlib.R.id.baselib_toolbar);
        toolbar.getMenu().findItem(R.id.user_plugin_item_save).getActionView().performClick();
    }

    @Test
    public void emptyNameIsRefused() {
        UserNickNameUpdateActivity activity = Robolectric.buildActivity(UserNickNameUpdateActivity.class).setup().get();
        // The close icon empties the field, so the save below submits an empty nickname.
        activity.findViewById(R.id.iv_close_nickname).performClick();
        save(activity);
        assertEquals("昵称不能为空哦", ShadowToast.getTextOfLatestToast());
        // A refused save must leave the screen open for another try.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void unsavedNameShowsNowhere() {
        // The name held by the UserInfoBean singleton before any edit; both checks below compare
        // against it.
        String saved = UserInfoBean.getInstance().getInfo().getNickName();
        UserNickNameUpdateActivity activity = Robolectric.buildActivity(UserNickNameUpdateActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_nickname)).setText("没保存的名字");
        // Back is pressed without saving, so the typed text must be dropped.
        activity.onBackPressed();
        assertEquals(saved, UserInfoBean.getInstance().getInfo().getNickName());
        // A new instance must start with the stored name and not the abandoned text, which shows
        // the edit was kept nowhere.
        UserNickNameUpdateActivity next = Robolectric.buildActivity(UserNickNameUpdateActivity.class).setup().get();
        assertEquals(saved, ((EditText) next.findViewById(R.id.et_nickname)).getText().toString());
    }

    @Test
    public void newNameIsSaved() throws InterruptedException {
        UserNickNameUpdateActivity activity = Robolectric.buildActivity(UserNickNameUpdateActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_nickname)).setText("小兔子");
        save(activity);
        // The screen finishes only after the save is answered, so the result checks wait for that
        // first.
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("小兔子", shadowOf(activity).getResultIntent().getStringExtra("data"));
        // the server holds it: the profile screen loads it
        UserUpdateInfoActivity profile = Robolectric.buildActivity(UserUpdateInfoActivity.class).setup().get();
        TextView name = profile.findViewById(R.id.update_userinfo_tv_nickname);
        // The profile screen fills its nickname after its own request, so the text starts empty
        // and the test waits for it.
        waitFor(() -> name.getText().length() > 0);
        assertEquals("小兔子", name.getText().toString());
    }
}
