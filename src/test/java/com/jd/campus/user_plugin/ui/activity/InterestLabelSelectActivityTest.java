/*
 * Tests for InterestLabelSelectActivity. `open` launches it the way a caller does: it calls the
 * `launch` helper from a plain host activity, builds the screen from the intent that was captured,
 * and waits until the right-hand label list has rows. `row` scrolls a RecyclerView until the
 * requested position is bound, and `text` reads a TextView inside a row. The first test follows
 * one choice through the category badge, the counter, the chip group and the result intent. The
 * other two tests check that saving with nothing chosen is refused, and that dragging a list
 * emptied by a blank server answer leaves the screen idle and open.
 */
package com.jd.campus.user_plugin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jd.campus.user_plugin.R;
import com.jd.campus.user_plugin.viewModel.UserPageViewModel;
import com.jd.yocial.baselib.base.ViewModels;
import com.jd.yocial.baselib.bean.LabelListBean;
import com.jd.yocial.baselib.bean.LabelMenuBean;
import com.jd.yocial.baselib.widget.WordWrapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import testsupport.StubServerTest;

/**
 * Choosing interest tags against the stub server's label list (运动: 跑步 篮球 羽毛球, 文艺: 读书 ...).
 */
@RunWith(RobolectricTestRunner.class)
public class InterestLabelSelectActivityTest extends StubServerTest {

    @Test
    public void tagsAreChosenInCategoriesAndSaved() throws InterruptedException {
        // The tag passed in as already chosen. Its category is the first menu entry, so that row's
        // badge reads 1 and the counter starts at one.
        LabelMenuBean.LabelBean running = new LabelMenuBean.LabelBean();
        running.setTagId("t1");
        running.setTagName("跑步");
        running.setTagCategory("运动");
        ArrayList<LabelMenuBean.LabelBean> selected = new ArrayList<>();
        selected.add(running);
        InterestLabelSelectActivity activity = open(selected);
        RecyclerView menu = activity.findViewById(R.id.left_menu);
        RecyclerView labels = activity.findViewById(R.id.right_menu);
        WordWrapView chips = activity.findViewById(R.id.wwv_select_label_group);
        TextView counts = activity.findViewById(R.id.tv_menu_selected_counts);
        assertEquals("运动", text(row(menu, 0), R.id.left_menu_textview));
        assertEquals("1", text(row(menu, 0), R.id.left_menu_badge));
        // The counter reads chosen tags over a cap of 20, so the single tag passed in gives
        // "1/20".
        assertEquals("1/20", counts.getText().toString());

        row(menu, 1).performClick(); // 文艺
        assertTrue(row(menu, 1).isSelected());
        View reading = row(labels, 5); // title 运动, its three tags, title 文艺, 读书
        assertEquals("读书", text(reading, R.id.tv_user_item_label));
        reading.performClick();
        assertEquals("2/20", counts.getText().toString());
        // The chip for the tag passed in holds index 0, and the newly tapped tag follows it at
        // index 1.
        assertEquals("读书", ((TextView) chips.getChildAt(1)).getText().toString());
        assertEquals("1", text(row(menu, 1), R.id.left_menu_badge));

        chips.getChildAt(0).performClick(); // drops 跑步
        assertEquals("1/20", counts.getText().toString());
        // Once the first chip is dropped, only the tag tapped in this test remains chosen, so the
        // result list must hold exactly that one entry.
        activity.findViewById(R.id.tv_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result travels as a Serializable extra under the key "selectedLabelList", so it is
        // cast back to the list type here.
        ArrayList<LabelMenuBean.LabelBean> result = (ArrayList<LabelMenuBean.LabelBean>)
                shadowOf(activity).getResultIntent().getSerializableExtra("selectedLabelList");
        assertEquals(1, result.size());
        assertEquals("t4", result.get(0).getTagId());
    }

    @Test
    public void savingWithoutATagIsRefused() throws InterruptedException {
        // Passing null means the screen starts with no tag chosen, so the counter is zero when
        // saving.
        InterestLabelSelectActivity activity = open(null);
        // The returned row is not used; the call only makes sure the label list is laid out before
        // save is tapped.
        row((RecyclerView) activity.findViewById(R.id.right_menu), 1);
        activity.findViewById(R.id.tv_save).performClick();
        // A screen that is not finishing shows the save was refused, and the toast gives the
        // reason.
        assertFalse(activity.isFinishing());
        assertEquals("请选择至少一个标签~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyLabelListCanBeDragged() throws InterruptedException {
        InterestLabelSelectActivity activity = open(null);
        // the server's answer has no categories
        UserPageViewModel viewModel = ViewModels.of(activity);
        viewModel.getLiveData(LabelListBean.class).setValue(new LabelListBean());
        RecyclerView labels = activity.findViewById(R.id.right_menu);
        waitFor(() -> labels.getChildCount() == 0);
        assertEquals(View.VISIBLE, labels.getVisibility());
        // The three events form one drag at x 50: down at y 200, a move to y 100 after 500 ms, and
        // up at 1000 ms, which is 100 pixels upward over a list with no rows.
        long t = SystemClock.uptimeMillis();
        labels.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 200, 0));
        labels.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 50, 100, 0));
        labels.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 50, 100, 0));
        idle();
        // After the drag over an empty adapter, the list must have stopped scrolling and the
        // activity must still be running.
        assertEquals(RecyclerView.SCROLL_STATE_IDLE, labels.getScrollState());
        assertFalse(activity.isFinishing());
    }

    /**
     * Opens the screen as its callers do (launch, for a result) and waits for the labels.
     */
    private static InterestLabelSelectActivity open(ArrayList<LabelMenuBean.LabelBean> selected) throws InterruptedException {
        // A bare Activity acts as the caller, so its shadow records the intent that `launch`
        // starts.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        InterestLabelSelectActivity.launch(from, selected);
        Intent intent = shadowOf(from).getNextStartedActivity();
        InterestLabelSelectActivity activity = Robolectric.buildActivity(InterestLabelSelectActivity.class, intent).setup().get();
        RecyclerView labels = activity.findViewById(R.id.right_menu);
        // Labels reach the list only after the server answers, so `open` returns once the adapter
        // exists and has at least one item.
        waitFor(() -> labels.getAdapter() != null && labels.getAdapter().getItemCount() > 0);
        return activity;
    }

    private static View row(RecyclerView list, int position) throws InterruptedException {
        // `findViewHolderForAdapterPosition` returns null for rows that are not bound, so the list
        // is scrolled first and the lookup waits for the holder.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
