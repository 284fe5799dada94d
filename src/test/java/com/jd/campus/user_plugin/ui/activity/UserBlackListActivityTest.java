/*
 * Tests for UserBlackListActivity's blocked-user list against the stub server. `openList` builds
 * the screen and waits until the inner RecyclerView holds at least one child, so every test starts
 * with rows on screen. The tests cover the default user's single entry, removing a user's last
 * entry, and removing two entries one after another. An emptied list is detected by the list view
 * leaving VISIBLE, and toasts are counted to show that each removal is answered only once.
 */
package com.jd.campus.user_plugin.ui.activity;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jd.campus.user_plugin.R;
import com.jd.yocial.baselib.widget.view.smartrefresh.MutiRefreshRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.StubServerTest;

@RunWith(RobolectricTestRunner.class)
public class UserBlackListActivityTest extends StubServerTest {

    private static MutiRefreshRecyclerView openList() throws InterruptedException {
        UserBlackListActivity activity = Robolectric.buildActivity(UserBlackListActivity.class).setup().get();
        MutiRefreshRecyclerView list = activity.findViewById(R.id.srv_user_black_list);
        // Rows appear only after the server answers, so every test waits for a first laid-out
        // child.
        waitFor(() -> list.getRecyclerView().getChildCount() > 0);
        return list;
    }

    @Test
    public void listsTheBlockedUsers() throws InterruptedException {
        RecyclerView list = openList().getRecyclerView();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Momo", ((TextView) list.getChildAt(0).findViewById(R.id.tv_black_list_name)).getText().toString());
    }

    @Test
    public void removedUserLeavesTheList() throws InterruptedException {
        signInAs("u1007"); // has blocked Kiki
        MutiRefreshRecyclerView list = openList();
        list.getRecyclerView().getChildAt(0).findViewById(R.id.tv_remove_black_list).performClick();
        // the list reloaded from the server is empty: the empty view takes its place
        waitFor(() -> list.getVisibility() != View.VISIBLE);
        assertEquals("成功解除黑名单", ShadowToast.getTextOfLatestToast());
        // An emptied list is hidden as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, list.getVisibility());
    }

    @Test
    public void eachRemovalIsAnsweredOnce() throws InterruptedException {
        signInAs("u1003"); // has blocked 老周 and 大熊
        MutiRefreshRecyclerView list = openList();
        RecyclerView rows = list.getRecyclerView();
        rows.getChildAt(0).findViewById(R.id.tv_remove_black_list).performClick();
        // Both the adapter count and the laid-out children must drop to one, so that child 0 is
        // the remaining user before it is tapped.
        waitFor(() -> rows.getAdapter().getItemCount() == 1 && rows.getChildCount() == 1);
        // The toast from the first removal is cleared, so the count below covers only the second
        // removal.
        ShadowToast.reset();
        rows.getChildAt(0).findViewById(R.id.tv_remove_black_list).performClick();
        assertEquals(0, ShadowToast.shownToastCount()); // not before the server answered
        waitFor(() -> list.getVisibility() != View.VISIBLE);
        // Pending work is run out first, so a second toast for the same removal would already be
        // counted.
        idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
