/*
 * Robolectric tests of the points home screen against the stub server: the balance and four task
 * rows, the daily sign-in accepted and refused, routes of open tasks, the help dialog, the detail
 * entry and back. open signs in and waits for 5 adapter items, a header plus the four task rows.
 * row shifts each task index past that header, and button, assertTask and assertRoutes reach task
 * rows through it. Screens the activity starts are read back as the shadow activity's next started
 * intents.
 */
package com.jd.campus.user_plugin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jd.campus.user_plugin.R;
import com.jd.yocial.baselib.support.UserHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import testsupport.StubServerTest;

/**
 * Points home against the stub server: balance and tasks, daily sign-in, the task routes, the help
 * dialog and the detail entry.
 */
@RunWith(RobolectricTestRunner.class)
public class UserPointsHomeActivityTest extends StubServerTest {
    /**
     * Set by open; every helper reads rows and views from it.
     */
    private UserPointsHomeActivity activity;

    @Test
    public void showsTheBalanceAndWhichTasksAreOpen() throws InterruptedException {
        open("u1001");
        // u1001's balance as the header shows it.
        assertEquals("110", text(R.id.tv_user_points_my_coin_num));
        // For u1001 only the sign-in task is open; done tasks show their done label with the
        // button disabled.
        assertTask(0, "每日登录签到", "兔金币+5", "签到", true);
        assertTask(1, "完善资料", "兔金币+20", "已完善", false);
        assertTask(2, "完成学生认证", "兔金币+30", "已完成", false);
        assertTask(3, "完成兴趣测试", "兔金币+10", "已完成", false);
    }

    @Test
    public void signingInOpensTheRewardAndClosesTheTask() throws InterruptedException {
        open("u1002");
        String before = text(R.id.tv_user_points_my_coin_num);
        button(0).performClick();
        // The label changes once the server accepts the sign-in.
        waitFor(() -> "已完成".contentEquals(button(0).getText()));
        assertFalse(button(0).isEnabled());
        // The balance rises by the sign-in reward of 5, e.g. from 110 to 115.
        assertEquals(String.valueOf(Integer.parseInt(before) + 5), text(R.id.tv_user_points_my_coin_num));
        assertEquals(UserCoinRewardActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRefusedSignInSaysSo() throws InterruptedException {
        open("u1005");
        // signed in meanwhile elsewhere: the server refuses a second sign-in today
        AtomicBoolean signedIn = new AtomicBoolean();
        // Completes the task directly through UserHelper, as if signed in elsewhere; a non-null
        // result marks success.
        UserHelper.completeUserPointsTask(3, 1, 1, result -> signedIn.set(result != null));
        waitFor(signedIn::get);
        button(0).performClick();
        waitFor(() -> "失败了。".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("失败了。", ShadowToast.getTextOfLatestToast());
        // A refused sign-in starts no reward screen.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void openTasksRouteToTheirScreens() throws InterruptedException {
        open("u1002");
        // Each call takes one started intent, so the three routes are checked in row order.
        assertRoutes(1, "yocial://fill_profile");
        assertRoutes(2, "yocial://student_auth");
        assertRoutes(3, "yocial://newcommer_test");
    }

    @Test
    public void helpDetailAndBack() throws InterruptedException {
        open("u1001");
        activity.findViewById(R.id.iv_user_points_my_coin_help).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        TextView title = ShadowDialog.getLatestDialog().findViewById(com.jd.android.sdk.partnerlib.R.id.baselib_dialog_title);
        assertEquals("兔金币是校园的积分，完成任务即可获得", title.getText().toString());

        // the buttons share one listener that lets through one tap per half second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The detail entry opens the points detail screen.
        activity.findViewById(R.id.tv_bar_detail).performClick();
        assertEquals(UserPointsDetailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Another second passes so the back tap is not swallowed by the shared listener.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.iv_back_black).performClick();
        // Back finishes the screen.
        assertTrue(activity.isFinishing());
    }

    private void open(String pin) throws InterruptedException {
        signInAs(pin);
        activity = Robolectric.buildActivity(UserPointsHomeActivity.class).setup().get();
        // Waiting for 5 items, the header plus the four task rows, guarantees every task row
        // exists before the tests read them.
        waitFor(() -> list().getAdapter() != null && list().getAdapter().getItemCount() == 5);
    }

    /**
     * Checks one task row: title, reward text, button label and whether the button can be tapped.
     */
    private void assertTask(int index, String title, String reward, String buttonText, boolean enabled) {
        View row = row(index);
        assertEquals(title, ((TextView) row.findViewById(R.id.tv_user_earn_points_way_title)).getText().toString());
        assertEquals(reward, ((TextView) row.findViewById(R.id.tv_user_earn_points_way_description)).getText().toString());
        assertEquals(buttonText, button(index).getText().toString());
        assertEquals(enabled, button(index).isEnabled());
    }

    /**
     * An open task's button starts an ACTION_VIEW intent whose data is the task's route.
     */
    private void assertRoutes(int row, String url) {
        button(row).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(url, next.getDataString());
    }

    private TextView button(int index) {
        return row(index).findViewById(R.id.btn_user_earn_points);
    }

    /** The task row (after the list's header), scrolled into view. */
    private View row(int index) {
        // Index plus one skips the header; the idle lets the scroll lay out the row so its holder
        // is not null.
        list().scrollToPosition(index + 1);
        shadowOf(Looper.getMainLooper()).idle();
        return list().findViewHolderForAdapterPosition(index + 1).itemView;
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.rv_user_points_earn_ways);
    }

    private String text(int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }
}
