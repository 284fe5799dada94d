/*
 * Tests for UserAboutActivity: the version label, the upgrade check and the two policy entries.
 * The upgrade test clicks the update row twice. The first click has no newer version set and must
 * raise the "already newest" toast. Before the second click, the `JDUpgrade.KEY_NEW_VERSION`
 * system property is set to 1.1.0, and the resulting install is read from the log under the
 * "JDUpgrade" tag. Each policy click is checked through the next started intent: a URI with host
 * "webview" whose `url` query parameter carries the page address.
 */
package com.jd.campus.user_plugin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.widget.TextView;

import com.jd.campus.user_plugin.R;
import com.weltetia.sdk.jdupgrade.JDUpgrade;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import testsupport.StubServerTest;

@RunWith(RobolectricTestRunner.class)
public class UserAboutActivityTest extends StubServerTest {

    @Test
    public void showsTheVersion() {
        UserAboutActivity activity = Robolectric.buildActivity(UserAboutActivity.class).setup().get();
        // the manifest's version name and code
        assertEquals("当前版本V1.0.0.1", ((TextView) activity.findViewById(R.id.about_tv_version)).getText().toString());
    }

    @Test
    public void upgradeCheckSaysNewestOrInstallsTheNewVersion() {
        UserAboutActivity activity = Robolectric.buildActivity(UserAboutActivity.class).setup().get();
        activity.findViewById(R.id.clv_version_update).performClick();
        assertEquals("当前已经是最新版本", ShadowToast.getTextOfLatestToast());
        // A system property is global to the JVM, so the second click's check now finds version
        // 1.1.0.
        System.setProperty(JDUpgrade.KEY_NEW_VERSION, "1.1.0");
        activity.findViewById(R.id.clv_version_update).performClick();
        assertEquals("install 1.1.0", ShadowLog.getLogsForTag("JDUpgrade").get(0).msg);
    }

    @Test
    public void policyPagesOpenInTheWebView() {
        UserAboutActivity activity = Robolectric.buildActivity(UserAboutActivity.class).setup().get();
        activity.findViewById(R.id.clv_user_policy).performClick();
        // The page address arrives encoded inside the `url` query parameter, so it is passed
        // through `Uri.decode` before it is compared.
        Uri page = shadowOf(activity).getNextStartedActivity().getData();
        assertEquals("webview", page.getHost());
        assertEquals("https://app.example/support/user-agreement", Uri.decode(page.getQueryParameter("url")));
        activity.findViewById(R.id.clv_hide_policy).performClick();
        page = shadowOf(activity).getNextStartedActivity().getData();
        assertEquals("https://app.example/support/privacy-policy", Uri.decode(page.getQueryParameter("url")));
    }
}
