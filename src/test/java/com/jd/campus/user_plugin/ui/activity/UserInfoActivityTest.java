/*
 * Tests for the me tab shown by UserInfoActivity, run against the stub server. `launch` builds a
 * fresh activity before each test. The first test replaces it with one built after the stored
 * profile has been cleared. It checks that the name stays empty until `UserUtil.refreshA2` runs,
 * and that the profile fields and counts fill in afterwards. `assertOpens` taps a view and
 * compares the class name in the next started intent with the expected screen. `meTabs` counts
 * UserTabFragment instances in a host's support fragment manager after a recreate.
 */
package com.jd.campus.user_plugin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.jd.campus.user_plugin.R;
import com.jd.campus.user_plugin.ui.fragment.UserTabFragment;
import com.jd.yocial.baselib.interfaces.UserInfoBean;
import com.jd.yocial.baselib.util.UserUtil;
import com.jd.yocial.baselib.widget.share.anli.AnliAppShareActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.StubServerTest;

/**
 * The start against the stub server: the launcher shows the signed-in user and the counts, and
 * each entry of the me tab opens its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest extends StubServerTest {
    /**
     * Set anew before each test by `launch`, and read by `assertOpens` and `text`.
     */
    private UserInfoActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
    }

    @Test
    public void showsTheSignedInUserWhenTheProfileArrivesAndTheCounts() throws InterruptedException {
        // the launcher opens before the profile has arrived, as right after the application's start
        UserInfoBean.getInstance().update(null);
        // This rebuilds the screen with no profile, so it is the one under test and the name must
        // start empty.
        activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals("", text(R.id.tv_username));
        // The name fills in only after this refresh, which is why the wait follows it.
        UserUtil.refreshA2();
        waitFor(() -> text(R.id.tv_username).length() > 0);
        TextView records = activity.findViewById(R.id.tv_online_record);
        TextView level = activity.findViewById(R.id.tv_level);
        TextView points = activity.findViewById(R.id.tv_points_count);
        // The points view reads "0" before the counts load, so the wait needs a value other than
        // "0" and text in the other two views.
        waitFor(() -> records.getText().length() > 0 && level.getText().length() > 0
                && !"0".contentEquals(points.getText()));
        assertEquals("小兔同学", text(R.id.tv_username));
        // Only the suffix of the user info line is fixed; the text before "·北京" is not checked.
        assertTrue(text(R.id.tv_user_info).endsWith("·北京"));
        assertEquals("110", points.getText().toString());
        assertEquals("LV2 新秀", level.getText().toString());
        assertEquals("22条记录", records.getText().toString());
    }

    /**
     * Several entries share a target: friends, likes and activity all open GeneralListActivity,
     * and the level and record views both open UserRankActivity.
     */
    @Test
    public void eachTapOpensItsScreen() {
        assertOpens(R.id.tv_user_page, UserPageActivity.class);
        assertOpens(R.id.tv_my_friend, GeneralListActivity.class);
        assertOpens(R.id.tv_my_like, GeneralListActivity.class);
        assertOpens(R.id.tv_my_active, GeneralListActivity.class);
        assertOpens(R.id.clv_share, AnliAppShareActivity.class);
        assertOpens(R.id.clv_set, UserSetUpActivity.class);
        assertOpens(R.id.fl_points, UserPointsHomeActivity.class);
        assertOpens(R.id.tv_level, UserRankActivity.class);
        assertOpens(R.id.ll_record, UserRankActivity.class);
    }

    @Test
    public void aRecreatedHostKeepsOneMeTab() {
        // `recreate` tears the host down and rebuilds it, and each of the two host types must then
        // hold exactly one me tab.
        assertEquals(1, meTabs(Robolectric.buildActivity(UserInfoActivity.class).setup().recreate().get()));
        assertEquals(1, meTabs(Robolectric.buildActivity(UserDynamicActivity.class).setup().recreate().get()));
    }

    /**
     * Only the top-level fragment list is scanned. Fragments held in child fragment managers are
     * not counted.
     */
    private static int meTabs(FragmentActivity host) {
        int count = 0;
        for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            count += fragment instanceof UserTabFragment ? 1 : 0;
        }
        return count;
    }

    private void assertOpens(int viewId, Class<?> screen) {
        activity.findViewById(viewId).performClick();
        // `getNextStartedActivity` takes the oldest recorded intent off the queue, so each call
        // sees only the intent started by the tap just before it.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    private String text(int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }
}
