package com.jd.campus.user_plugin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.widget.TextView;

import com.jd.campus.user_plugin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.StubServerTest;

@RunWith(RobolectricTestRunner.class)
public class UserAboutActivityTest extends StubServerTest {

    @Test
    public void showsTheVersion() {
        UserAboutActivity activity = Robolectric.buildActivity(UserAboutActivity.class).setup().get();
        assertTrue(((TextView) activity.findViewById(R.id.about_tv_version)).getText().toString().startsWith("当前版本V"));
    }

    @Test
    public void upgradeCheckSaysNewest() {
        UserAboutActivity activity = Robolectric.buildActivity(UserAboutActivity.class).setup().get();
        activity.findViewById(R.id.clv_version_update).performClick();
        assertEquals("当前已经是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void policyPagesOpenInTheWebView() {
        UserAboutActivity activity = Robolectric.buildActivity(UserAboutActivity.class).setup().get();
        activity.findViewById(R.id.clv_user_policy).performClick();
        Uri page = shadowOf(activity).getNextStartedActivity().getData();
        assertEquals("webview", page.getHost());
        assertEquals("https://app.example/support/user-agreement", Uri.decode(page.getQueryParameter("url")));
        activity.findViewById(R.id.clv_hide_policy).performClick();
        page = shadowOf(activity).getNextStartedActivity().getData();
        assertEquals("https://app.example/support/privacy-policy", Uri.decode(page.getQueryParameter("url")));
    }
}
