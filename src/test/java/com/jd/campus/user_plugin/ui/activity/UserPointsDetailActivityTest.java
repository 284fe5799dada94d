/*
 * Robolectric tests of the points detail list against the stub server. open signs in as a user and
 * builds the activity into the field that every helper reads. The paging test checks a first page
 * of 10 rows, growth to 14 when the last row is scrolled into view, and a refresh that drops back
 * to 10 with the same newest row on top. The empty test looks for the empty-state text among
 * visible views only.
 */
package com.jd.campus.user_plugin.ui.activity;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.campus.user_plugin.R;
import com.jd.yocial.baselib.widget.view.smartrefresh.MutiRefreshRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.StubServerTest;

/**
 * Points detail against the stub server: first page, the next page on scrolling to the end,
 * refresh, and the empty state.
 */
@RunWith(RobolectricTestRunner.class)
public class UserPointsDetailActivityTest extends StubServerTest {
    /**
     * Set by open; list and rows read it, so open runs first in each test.
     */
    private UserPointsDetailActivity activity;

    @Test
    public void pagesThroughTheRecordsNewestFirst() throws InterruptedException {
        open("u1001");
        // 10 rows is u1001's first page.
        waitFor(() -> rows().getAdapter().getItemCount() == 10);
        RecyclerView.ViewHolder first = rows().findViewHolderForAdapterPosition(0);
        // The top row is the newest record; its timestamp is kept for the check after refresh.
        assertEquals("+5", ((TextView) first.itemView.findViewById(R.id.tv_user_points_earn_count)).getText().toString());
        String newest = ((TextView) first.itemView.findViewById(R.id.tv_user_points_earn_timestamp)).getText().toString();

        // scrolling to the end loads the next (last) page
        rows().scrollToPosition(9);
        // 14 = the 10 rows already shown plus 4 on the last page.
        waitFor(() -> rows().getAdapter().getItemCount() == 14);
        assertEquals(14, rows().getAdapter().getItemCount());

        // refresh starts again from the first page
        activity.onRefresh(list());
        // Going back from 14 to 10 shows refresh replaced the rows rather than appending to them.
        waitFor(() -> rows().getAdapter().getItemCount() == 10);
        assertEquals(10, rows().getAdapter().getItemCount());
        // The list must be back at the top and laid out before the first holder can be read.
        rows().scrollToPosition(0);
        idle();
        first = rows().findViewHolderForAdapterPosition(0);
        // The same newest timestamp on top proves the order is unchanged after refresh.
        assertEquals(newest, ((TextView) first.itemView.findViewById(R.id.tv_user_points_earn_timestamp)).getText().toString());
    }

    @Test
    public void aUserWithoutRecordsSeesTheEmptyState() throws InterruptedException {
        open("u1003");
        // The empty state appears only after the server answers; findText ignores hidden views, so
        // a hidden placeholder does not count.
        waitFor(() -> findText(activity.getWindow().getDecorView(), "暂无积分记录"));
        assertEquals(true, findText(activity.getWindow().getDecorView(), "暂无积分记录"));
    }

    private void open(String pin) {
        // Signing in first makes the activity ask for this user's records.
        signInAs(pin);
        activity = Robolectric.buildActivity(UserPointsDetailActivity.class).setup().get();
    }

    private MutiRefreshRecyclerView list() {
        return activity.findViewById(R.id.rv_user_points_details);
    }

    private RecyclerView rows() {
        return list().getRecyclerView();
    }

    private static boolean findText(View view, String text) {
        // A view that is not VISIBLE ends the search of its whole subtree, since a hidden parent
        // hides its children.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (findText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
