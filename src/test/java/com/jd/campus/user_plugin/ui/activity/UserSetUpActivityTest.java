/*
 * Tests the settings screen against the stub server. It checks the cache entry's size label and
 * clearing it through a confirm dialog, that each entry starts its own screen, the thank-you
 * dialog after the feedback screen returns success, and signing out. Each test builds its own
 * activity. Dialog buttons are pressed through clickDialogButton, which drains the main looper
 * after the click.
 */
package com.jd.campus.user_plugin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.jd.campus.user_plugin.R;
import com.jd.campus.user_plugin.view.CommonLayoutView;
import com.jd.yocial.baselib.net.BaseApi;
import com.jd.yocial.baselib.net.NetWorkManager;
import com.jd.yocial.baselib.util.UserUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import testsupport.StubServerTest;

@RunWith(RobolectricTestRunner.class)
public class UserSetUpActivityTest extends StubServerTest {

    @Test
    public void showsCacheSizeAndClearsTheCache() throws IOException {
        // This first activity only supplies the cache directory. A second one is built after the
        // file is written, so the size it shows includes the file.
        UserSetUpActivity activity = Robolectric.buildActivity(UserSetUpActivity.class).setup().get();
        File cached = new File(activity.getCacheDir(), "cached.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // Writes 3 × 1024 = 3072 zero bytes, which the label should show as 3.00KB (3072 /
            // 1024, with two decimals).
            out.write(new byte[3 * 1024]);
        }
        activity = Robolectric.buildActivity(UserSetUpActivity.class).setup().get();
        CommonLayoutView cache = activity.findViewById(R.id.clv_clear_cache);
        assertEquals("3.00KB", cache.getInfoTextView().getText().toString());

        cache.performClick();
        clickDialogButton(POSITIVE);
        // An emptied cache shows as 0K, a different form from the sized label, and the file is
        // removed from disk.
        assertEquals("0K", cache.getInfoTextView().getText().toString());
        assertFalse(cached.exists());
    }

    @Test
    public void eachEntryOpensItsScreen() {
        UserSetUpActivity activity = Robolectric.buildActivity(UserSetUpActivity.class).setup().get();
        assertOpens(activity, R.id.clv_update_user_info, UserUpdateInfoActivity.class);
        assertOpens(activity, R.id.clv_push_reminder, PushReminderActivity.class);
        assertOpens(activity, R.id.clv_blacklist, UserBlackListActivity.class);
        assertOpens(activity, R.id.clv_feedback, FeedbackActivity.class);
        assertOpens(activity, R.id.clv_about, UserAboutActivity.class);
    }

    @Test
    public void sentFeedbackIsThanked() {
        UserSetUpActivity activity = Robolectric.buildActivity(UserSetUpActivity.class).setup().get();
        activity.findViewById(R.id.clv_feedback).performClick();
        // The feedback intent is handed back as if that screen finished with RESULT_OK and no
        // data. That return is what makes the activity show the dialog read next.
        Intent feedback = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(feedback, Activity.RESULT_OK, null);
        TextView content = ShadowDialog.getLatestDialog().findViewById(CONTENT);
        assertTrue(content.getText().toString().startsWith("问题反馈提交成功"));
    }

    @Test
    public void logOutSignsOutAndOpensSignIn() {
        UserSetUpActivity activity = Robolectric.buildActivity(UserSetUpActivity.class).setup().get();
        activity.findViewById(R.id.tv_login_out).performClick();
        // Here the sign-out follows the dialog's negative button.
        clickDialogButton(NEGATIVE);
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals("yocial://login?autoJump=true", login.getDataString());
        assertTrue(activity.isFinishing());
        assertEquals("", UserUtil.getWJLoginHelper().getPin());
        // blockingFirst waits for the first answer to a request made after signing out. The test
        // expects the stub server's code 1000 for it.
        assertEquals("1000", NetWorkManager.getInstance().getApiService(BaseApi.class).getUserDetail().blockingFirst().getCode());
    }

    /**
     * getNextStartedActivity takes each intent off the shadow's queue, so successive calls check
     * one click each, in order. A click that starts nothing gives a null intent and a
     * NullPointerException instead of a clean failure.
     */
    private static void assertOpens(Activity activity, int viewId, Class<?> screen) {
        activity.findViewById(viewId).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }
}
