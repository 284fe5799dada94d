/*
 * Robolectric tests of the user page against the stub server, each building a page through ownPage
 * or otherPage. Both pass the page through loaded, which waits for the header and at least one
 * post before any assertion. Rows are reached with row, which scrolls the inner RecyclerView and
 * waits for a bound holder, because a position that is not laid out has no view. Share, report and
 * blacklist go through the ShareKit dialog fragment found by its tag. Screens the page opens are
 * read back as the shadow activity's next started intents, each one taken once and in order.
 */
package com.jd.campus.user_plugin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.campus.user_plugin.R;
import com.jd.campus.user_plugin.bean.UserInfoUpdateSuccessEvent;
import com.jd.campus.user_plugin.view.AssembleImageLayout;
import com.jd.yocial.baselib.bean.LabelMenuBean;
import com.jd.yocial.baselib.event.DetailDeletedSuccessEvent;
import com.jd.yocial.baselib.event.LikeChangeStatusEvent;
import com.jd.yocial.baselib.image.photopicker.activity.PhotoPreviewActivity;
import com.jd.yocial.baselib.interfaces.UserInfoBean;
import com.jd.yocial.baselib.router.RouterManger;
import com.jd.yocial.baselib.widget.WordWrapView;
import com.jd.yocial.baselib.widget.share.ShareKit;
import com.jd.yocial.baselib.widget.view.FloatActionMenu;
import com.jd.yocial.baselib.widget.view.smartrefresh.MutiRefreshRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;

import cn.sharesdk.framework.Platform;
import testsupport.StubServerTest;

/**
 * The user page against the stub server: the signed-in user's own page (u1001, 11 posts) and
 * other users' pages opened through the router.
 */
@RunWith(RobolectricTestRunner.class)
public class UserPageActivityTest extends StubServerTest {

    /**
     * Header row and title bar both show the signed-in user's name, and 11 items means the header
     * plus a first page of ten posts.
     */
    @Test
    public void ownPageShowsTheHeaderAndLoadsMorePosts() throws InterruptedException {
        UserPageActivity activity = ownPage();
        RecyclerView list = list(activity);
        assertEquals("小兔同学", text(row(list, 0), R.id.tv_username));
        assertEquals("小兔同学", text(activity.getWindow().getDecorView(), R.id.tv_bar_user_name));
        assertEquals(11, list.getAdapter().getItemCount());
        // Scrolling to the last item is what asks for the next page; 13 = the header, 11 posts and
        // the birthday row.
        list.scrollToPosition(10);
        // one more than a page: the header, all 11 posts, then the birthday row
        waitFor(() -> list.getAdapter().getItemCount() == 13);
        assertEquals(13, list.getAdapter().getItemCount());
        // Index 12 is the last of the 13 items, which must be the birthday row.
        View last = row(list, 12);
        assertEquals("小兔同学 的破壳日！", text(last, R.id.tv_user_create_content));
        assertEquals("2000/05/20  特别的一天", text(last, R.id.tv_user_create_time));
    }

    @Test
    public void theRouterOpensAnotherUsersPage() throws InterruptedException {
        UserPageActivity activity = otherPage("u1002");
        View header = row(list(activity), 0);
        assertEquals("阿青", text(header, R.id.tv_username));
        // Only another user's page shows the match count and the bottom layout with the follow
        // button.
        assertEquals(View.VISIBLE, header.findViewById(R.id.tv_match_count).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.user_ll_other_layout).getVisibility());
        // The follow state arrives after the page loads, so the button text is waited for; u1002
        // is already followed.
        waitFor(() -> "取消关注".equals(text(activity.getWindow().getDecorView(), R.id.btn_focus)));
        assertEquals("取消关注", text(activity.getWindow().getDecorView(), R.id.btn_focus));
    }

    @Test
    public void followAndUnfollow() throws InterruptedException {
        UserPageActivity activity = otherPage("u1011");
        TextView focus = activity.findViewById(R.id.btn_focus);
        // u1011 starts unfollowed; a tap asks the server to follow.
        focus.performClick();
        waitFor(() -> "取消关注".contentEquals(focus.getText()));
        assertEquals("取消关注", focus.getText().toString());
        // A newly routed page for the same user must show the followed state, proving the server
        // kept it.
        TextView again = otherPage("u1011").findViewById(R.id.btn_focus);
        waitFor(() -> "取消关注".contentEquals(again.getText()));
        assertEquals("取消关注", again.getText().toString());
        again.performClick();
        waitFor(() -> "关注".contentEquals(again.getText()));
        assertEquals("关注", again.getText().toString());
    }

    @Test
    public void blacklistAddAndRemove() throws InterruptedException {
        // Each step opens a fresh page, so the button label reflects the blacklist state the
        // server holds.
        TextView add = sharePanelOf(otherPage("u1012")).findViewById(com.jd.android.sdk.partnerlib.R.id.baselib_share_blacklist);
        assertEquals("拉黑", add.getText().toString());
        add.performClick();
        // Adding asks for confirmation first; the dialog's positive button confirms it.
        ShadowDialog.getLatestDialog().findViewById(com.jd.android.sdk.partnerlib.R.id.baselib_dialog_positive).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the loading dialog, until the server answered
        // After adding, the same button offers removal, and removing takes effect without a
        // confirmation dialog.
        TextView remove = sharePanelOf(otherPage("u1012")).findViewById(com.jd.android.sdk.partnerlib.R.id.baselib_share_blacklist);
        assertEquals("取消拉黑", remove.getText().toString());
        remove.performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        TextView addAgain = sharePanelOf(otherPage("u1012")).findViewById(com.jd.android.sdk.partnerlib.R.id.baselib_share_blacklist);
        assertEquals("拉黑", addAgain.getText().toString());
    }

    @Test
    public void reportRoutesToTheReportScreen() throws InterruptedException {
        UserPageActivity activity = otherPage("u1003");
        sharePanelOf(activity).findViewById(com.jd.android.sdk.partnerlib.R.id.baselib_share_report).performClick();
        // The report route carries the page's user id and type=user.
        assertEquals("yocial://report?id=u1003&type=user", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void sharePage() throws InterruptedException {
        View panel = sharePanelOf(otherPage("u1002"));
        // Share targets are found by their view tag; Platform keeps the parameters of the last
        // share for the checks.
        panel.findViewWithTag("Wechat").performClick();
        assertEquals("https://share.example/share/#/pageIntro?userId=u1002", Platform.getLastShare().get("url"));
        assertEquals("阿青", Platform.getLastShare().get("text"));
    }

    @Test
    public void sharePost() throws InterruptedException {
        UserPageActivity activity = ownPage();
        // Row 1 is the first post, since row 0 is the header.
        row(list(activity), 1).findViewById(R.id.ll_shared).performClick();
        // The share panel is a dialog fragment shown by a fragment transaction, which runs only
        // when the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        View panel = shownSharePanel(activity);
        panel.findViewWithTag("QQ").performClick();
        assertTrue(((String) Platform.getLastShare().get("url")).startsWith("https://share.example/share/#/activity?activityId="));
    }

    @Test
    public void likeAndUnlike() throws InterruptedException {
        RecyclerView list = list(ownPage());
        // A tap on like shows the count "1" in place of the placeholder label.
        row(list, 1).findViewById(R.id.ll_like).performClick();
        // textAt returns null instead of failing while the row is rebound, so the condition can be
        // polled.
        waitFor(() -> "1".equals(textAt(list, 1, R.id.tv_like)));
        assertEquals("1", text(row(list, 1), R.id.tv_like));
        // A second tap undoes the like and the placeholder label returns.
        row(list, 1).findViewById(R.id.ll_like).performClick();
        waitFor(() -> "喜欢".equals(textAt(list, 1, R.id.tv_like)));
        assertEquals("喜欢", text(row(list, 1), R.id.tv_like));
    }

    @Test
    public void commentAndOpenPostRoute() throws InterruptedException {
        UserPageActivity activity = ownPage();
        RecyclerView list = list(activity);
        // The comment button and a tap on the row open the same detail route with different
        // routerType values, 2 and 1; both carry item_position=1, the adapter position of the row.
        row(list, 1).findViewById(R.id.ll_comment).performClick();
        String comment = shadowOf(activity).getNextStartedActivity().getDataString();
        assertTrue(comment, comment.startsWith("yocial://activity_detail/?activityId="));
        assertTrue(comment, comment.endsWith("&routerType=2&item_position=1"));
        row(list, 1).performClick();
        String open = shadowOf(activity).getNextStartedActivity().getDataString();
        assertTrue(open, open.endsWith("&item_position=1&routerType=1"));
    }

    @Test
    public void editProfileAndNicknameOpenTheirScreens() throws InterruptedException {
        UserPageActivity activity = ownPage();
        // On the own page the more button opens profile editing; on another user's page it opens
        // the share panel.
        activity.findViewById(R.id.iv_more).performClick();
        assertEquals(UserUpdateInfoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Tapping the name opens the nickname screen with the current name in the same "data"
        // extra that screen returns.
        row(list(activity), 0).findViewById(R.id.tv_username).performClick();
        Intent nickname = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserNickNameUpdateActivity.class.getName(), nickname.getComponent().getClassName());
        assertEquals("小兔同学", nickname.getStringExtra("data"));
    }

    @Test
    public void avatarOpensThePreview() throws InterruptedException {
        UserPageActivity activity = ownPage();
        // The portrait opens the photo preview, which is then built from that very intent.
        row(list(activity), 0).findViewById(R.id.iv_portrait).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        PhotoPreviewActivity shown = Robolectric.buildActivity(PhotoPreviewActivity.class, preview).setup().get();
        // The counter "1/1" shows the preview holds a single image.
        assertTrue(contains(shown.getWindow().getDecorView(), "1/1"));
    }

    @Test
    public void interestTagsAreChosenAndSaved() throws InterruptedException {
        UserPageActivity activity = ownPage();
        RecyclerView list = list(activity);
        WordWrapView tags = row(list, 0).findViewById(R.id.wwv_label_group);
        // The last child of the tag group is the add item.
        tags.getChildAt(tags.getChildCount() - 1).performClick();
        Intent select = shadowOf(activity).getNextStartedActivity();
        assertEquals(InterestLabelSelectActivity.class.getName(), select.getComponent().getClassName());
        // The selector is built from the intent the page started, so it sees what the page passed.
        InterestLabelSelectActivity selectActivity = Robolectric.buildActivity(InterestLabelSelectActivity.class, select).setup().get();
        RecyclerView labels = selectActivity.findViewById(R.id.right_menu);
        // Labels load after the selector opens; position 2 must be bound before it can be tapped.
        waitFor(() -> labels.getAdapter() != null && labels.findViewHolderForAdapterPosition(2) != null);
        labels.findViewHolderForAdapterPosition(2).itemView.performClick(); // 篮球, the second tag of 运动
        selectActivity.findViewById(R.id.tv_save).performClick();
        // Robolectric does not deliver results between activities, so the selector's result is
        // handed to the page by hand.
        shadowOf(activity).receiveResult(select, Activity.RESULT_OK, shadowOf(selectActivity).getResultIntent());
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null && contains(list.findViewHolderForAdapterPosition(0).itemView, "篮球"));
        assertTrue(contains(list.findViewHolderForAdapterPosition(0).itemView, "篮球"));
        // saved: the profile loaded anew from the server (after the update answer) has the tag
        waitFor(() -> hasTag(UserInfoBean.getInstance().getInfo(), "篮球"));
        assertTrue(hasTag(UserInfoBean.getInstance().getInfo(), "篮球"));
    }

    @Test
    public void tagsThatFitStayOpenAndRemovedTagsBringBackTheHint() throws InterruptedException {
        RecyclerView list = list(ownPage());
        WordWrapView tags = row(list, 0).findViewById(R.id.wwv_label_group);
        // three tags fit on the screen: the last one, before the add item, is a plain tag
        tags.getChildAt(tags.getChildCount() - 2).performClick();
        // Tapping a plain tag when all of them fit keeps the full tag group shown and the
        // collapsed row hidden.
        assertEquals(View.VISIBLE, tags.getVisibility());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.ll_label_group_default).getVisibility());
        // the profile loaded anew has no tags any more
        UserInfoBean profile = UserInfoBean.getInstance().getInfo();
        // The singleton profile is given an empty tag list, then the sticky update event makes the
        // page rebind its header from it.
        profile.setTags(new ArrayList<LabelMenuBean.LabelBean>());
        UserInfoBean.getInstance().update(profile);
        EventBus.getDefault().postSticky(new UserInfoUpdateSuccessEvent());
        // With no tags the header shows the add-tag hint instead of the group.
        waitFor(() -> "添加兴趣标签".equals(textAt(list, 0, R.id.tv_user_label)));
        TextView hint = row(list, 0).findViewById(R.id.tv_user_label);
        assertEquals("添加兴趣标签", hint.getText().toString());
        assertEquals(View.VISIBLE, hint.getVisibility());
    }

    /**
     * A screen 20dp wide makes the tags too wide to fit, so the page shows the collapsed row
     * instead of the full group.
     */
    @Test
    @Config(qualifiers = "w20dp")
    public void tagsTooWideForTheScreenEachKeepTheirRoomInTheCollapsedRow() throws InterruptedException {
        // The collapsed row must be shown and hold more than one child for the width check to mean
        // anything.
        ViewGroup row = row(list(ownPage()), 0).findViewById(R.id.ll_label_group_default);
        assertEquals(View.VISIBLE, row.getVisibility());
        assertTrue(row.getChildCount() > 1);
        // Measured at an exact width of 320 px with unbounded height, independent of the tiny
        // screen.
        row.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Every child must keep a positive width, so no tag is squeezed to nothing.
        for (int i = 0; i < row.getChildCount(); i++) {
            assertTrue(row.getChildAt(i).getMeasuredWidth() > 0);
        }
    }

    @Test
    public void eventsPendingWhenThePageOpensAreLeftAlone() throws InterruptedException {
        // Sticky events are delivered to the page as soon as it registers, before its posts are
        // loaded.
        EventBus.getDefault().postSticky(new LikeChangeStatusEvent(1, true));
        EventBus.getDefault().postSticky(new DetailDeletedSuccessEvent());
        // Clearing the log keeps only messages logged while this page opens.
        ShadowLog.clear();
        try {
            RecyclerView list = list(ownPage());
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventBus")) {
                assertTrue(item.msg, item.type < Log.ERROR); // no handler failed
            }
            // Still 11 items: neither pending event changed the list.
            assertEquals(11, list.getAdapter().getItemCount());
        } finally {
            // EventBus.getDefault() is shared by the whole process, so the sticky events are
            // removed to keep them out of later tests.
            EventBus.getDefault().removeStickyEvent(LikeChangeStatusEvent.class);
            EventBus.getDefault().removeStickyEvent(DetailDeletedSuccessEvent.class);
        }
    }

    @Test
    public void aUserThatCannotBeLoadedCanStillBeShared() throws InterruptedException {
        // u9999 is routed like any other user, but the stub server refuses to load it.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        RouterManger.route("yocial://person/?userId=u9999", from);
        UserPageActivity activity = Robolectric.buildActivity(UserPageActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        // The page is not passed through loaded here, since its list never fills; the loading
        // dialog closing marks the refusal.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the loading dialog, until the server refused
        View panel = sharePanelOf(activity);
        panel.findViewWithTag("Wechat").performClick();
        // The share URL is built from the routed user id, even though the profile never loaded.
        assertEquals("https://share.example/share/#/pageIntro?userId=u9999", Platform.getLastShare().get("url"));
    }

    @Test
    public void publishMenuRoutesToTheComposers() throws InterruptedException {
        UserPageActivity activity = ownPage();
        FloatActionMenu menu = activity.findViewById(R.id.user_fam_publish);
        assertEquals(View.VISIBLE, menu.getVisibility());
        // The last child is clicked before each pick; child 0 routes to the moment composer and
        // child 1 to the activity composer.
        menu.getChildAt(menu.getChildCount() - 1).performClick();
        menu.getChildAt(0).performClick();
        assertEquals("yocial://post_moment/", shadowOf(activity).getNextStartedActivity().getDataString());
        menu.getChildAt(menu.getChildCount() - 1).performClick();
        menu.getChildAt(1).performClick();
        assertEquals("yocial://post_activity/", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void pictureViewerShowsAPostsImages() throws InterruptedException {
        RecyclerView list = list(ownPage());
        View images = null;
        // Starts at 1 to skip the header and stops at the first row whose image layout is present
        // and visible.
        for (int i = 1; images == null && i < list.getAdapter().getItemCount(); i++) {
            View found = row(list, i).findViewById(R.id.item_assemble_image);
            images = found != null && found.getVisibility() == View.VISIBLE ? found : null;
        }
        assertNotNull(images);
        // The image layout holds its own RecyclerView of pictures, which binds its items after the
        // row.
        RecyclerView grid = ((AssembleImageLayout) images).getmRecycler();
        waitFor(() -> grid.findViewHolderForAdapterPosition(0) != null);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The viewer is a dialog, shown only once the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    // ---- helpers ----

    private static UserPageActivity ownPage() throws InterruptedException {
        // Built without an intent, so the page shows the signed-in user.
        return loaded(Robolectric.buildActivity(UserPageActivity.class).setup().get());
    }

    /**
     * Another user's page as the app opens it: through the router.
     */
    private static UserPageActivity otherPage(String userId) throws InterruptedException {
        // A plain host activity to route from; Robolectric records the intent the router starts
        // instead of launching it.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        RouterManger.route("yocial://person/?userId=" + userId, from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The page is built from the routed intent so it gets the user id exactly as the router
        // passes it.
        return loaded(Robolectric.buildActivity(UserPageActivity.class, intent).setup().get());
    }

    private static UserPageActivity loaded(UserPageActivity activity) throws InterruptedException {
        RecyclerView list = list(activity);
        // More than one item means posts arrived beyond the header, and a bound holder at 0 means
        // the list has been laid out.
        waitFor(() -> list.getAdapter().getItemCount() > 1 && list.findViewHolderForAdapterPosition(0) != null);
        return activity;
    }

    private static RecyclerView list(Activity activity) {
        // The refreshing wrapper holds the RecyclerView that the adapter and rows live in.
        return ((MutiRefreshRecyclerView) activity.findViewById(R.id.srv_user_dynamic)).getRecyclerView();
    }

    private static View row(RecyclerView list, int position) throws InterruptedException {
        // Scroll first: findViewHolderForAdapterPosition gives null for a position that is not
        // laid out.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Opens the page's share panel (the "more" button of another user's page).
     */
    private static View sharePanelOf(UserPageActivity activity) throws InterruptedException {
        // On another user's page the more button opens the share panel.
        activity.findViewById(R.id.iv_more).performClick();
        // Idle so the fragment transaction that shows the panel has run before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return shownSharePanel(activity);
    }

    private static View shownSharePanel(UserPageActivity activity) {
        // The panel is found by ShareKit's fragment tag; assertNotNull fails plainly if none is
        // shown.
        DialogFragment panel = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(ShareKit.TAG);
        assertNotNull(panel);
        // The buttons live in the dialog window's view tree, not in the activity's.
        return panel.getDialog().getWindow().getDecorView();
    }

    private static boolean hasTag(UserInfoBean user, String name) {
        // Matches on the tag name only; returns false when no tag has that name.
        for (LabelMenuBean.LabelBean tag : user.getTags()) {
            if (name.equals(tag.getTagName())) {
                return true;
            }
        }
        return false;
    }

    private static String textAt(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Null when the position has no bound holder, so wait conditions keep polling instead of
        // failing.
        return holder == null ? null : text(holder.itemView, id);
    }

    private static String text(View parent, int id) {
        // The view must exist and be a TextView, else this fails with an exception.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static boolean contains(View view, String text) {
        // Depth-first search for a TextView whose whole text equals the given string; hidden views
        // count too.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        // Only view groups have children to search.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
