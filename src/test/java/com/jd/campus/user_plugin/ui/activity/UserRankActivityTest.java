/*
 * Each test rebuilds the rank screen in open and reads what it shows. open waits until the pager
 * has an adapter and then drains the main looper, so pages, titles and the current item are in
 * place first. card finds a grade's page among the views the pager holds, and text reads one
 * TextView under a given view. One test also taps a tab in the strip and checks that the pager and
 * the selection follow it.
 */
package com.jd.campus.user_plugin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.campus.user_plugin.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.StubServerTest;

/**
 * Rank against the stub server (u1001: 260 experience, grade 2 of 5): the user's grade card,
 * the grade tabs, the upgrade strategy list.
 */
@RunWith(RobolectricTestRunner.class)
public class UserRankActivityTest extends StubServerTest {
    /**
     * Set afresh before each test by open.
     */
    private UserRankActivity activity;
    private ViewPager pager;

    @Before
    public void open() throws InterruptedException {
        activity = Robolectric.buildActivity(UserRankActivity.class).setup().get();
        pager = activity.findViewById(R.id.view_page);
        // waitFor gives up without failing after 500 rounds of 20 ms. If no adapter ever arrives,
        // the test fails later, at its first use of the adapter, not here.
        waitFor(() -> pager.getAdapter() != null);
        // This drains the main looper once more, so work posted along with the adapter runs before
        // the tests read the current item and pages.
        idle();
    }

    @Test
    public void showsTheUsersGradeCard() {
        assertEquals("小兔同学", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(5, pager.getAdapter().getCount());
        // Titles are indexed from 0, so index 1 is the second of the five grades.
        assertEquals("LV2", pager.getAdapter().getPageTitle(1).toString());
        // the pager turns to the grade reached
        assertEquals(1, pager.getCurrentItem());
        View card = card("LV2 新秀");
        assertEquals("当前经验值 260", text(card, R.id.tv_label_exp));
        assertTrue(text(card, R.id.tv_join_time).startsWith("已使用校园 "));
        // Only the form of the text is checked: any whole-number percentage passes.
        assertTrue(text(card, R.id.tv_exp_description).matches("已击败\\d+%的用户"));
        // LV1 and LV3 can be found because ViewPager by default keeps the pages next to the
        // current one (0 and 2 here) attached as children. A grade two steps away from the current
        // page would not be found by card.
        assertEquals("已达成该等级", text(card("LV1 萌新"), R.id.tv_exp_description));
        assertEquals("升级所需经验值 300", text(card("LV3 达人"), R.id.tv_label_exp));
    }

    @Test
    public void tappingAGradeTabShowsItsCard() {
        // The tab layout's first child is the strip with one view per grade, so a child index in
        // the strip matches a page index.
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.pagertab)).getChildAt(0);
        assertEquals(5, strip.getChildCount());
        assertTrue(strip.getChildAt(1).isSelected());
        // the dots of the grades reached are lit
        assertTrue(strip.getChildAt(1).findViewById(R.id.v_dot).isEnabled());
        // At 260 experience grade 3 is not reached (its card asks for 300), so its dot is
        // disabled.
        assertEquals(false, strip.getChildAt(2).findViewById(R.id.v_dot).isEnabled());

        strip.getChildAt(3).performClick();
        // The looper is drained so that any work the click posted has run before the current item
        // is read.
        idle();
        assertEquals(3, pager.getCurrentItem());
        assertTrue(strip.getChildAt(3).isSelected());
        assertEquals("继续努力，升级解锁更多特权", text(card("LV4 高手"), R.id.tv_exp_description));
    }

    @Test
    public void listsTheWaysToEarnExperience() {
        RecyclerView list = activity.findViewById(R.id.list_upgrade_strategy);
        // header + four rules
        assertEquals(5, list.getAdapter().getItemCount());
        // Position 0 is the header, so the rule rows start at 1, and position 2 is the second
        // rule.
        View follow = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("关注好友", text(follow, R.id.user_upgrade_strategy_title));
        assertEquals("+2/次，每日最多+10", text(follow, R.id.user_upgrade_strategy_exp));
        assertEquals("+5", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.user_upgrade_strategy_exp));
    }

    /**
     * It looks only at the pages the pager currently holds as child views and matches on the
     * tv_level text. If none matches, it fails the test and names the grade.
     */
    private View card(String level) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (level.equals(text(child, R.id.tv_level))) {
                return child;
            }
        }
        throw new AssertionError("no card " + level);
    }

    /**
     * The cast is unchecked. A missing id, or one that is not a TextView, ends in an exception
     * rather than an assertion failure.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
