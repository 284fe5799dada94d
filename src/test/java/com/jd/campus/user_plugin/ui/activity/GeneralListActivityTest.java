/*
 * Runs GeneralListActivity's three list types end to end. The helpers open builds the launching
 * intent, page waits for a tab's fragment, rows finds its RecyclerView, adapterItem reads the
 * models, and row returns the current view of a row. followIds, likedMomentIds and experience ask
 * the server again through new view models, so assertions check server state as well as the
 * screen. Following, liking and signing in change that shared state, and some tests undo or
 * prepare it themselves.
 */
package com.jd.campus.user_plugin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.campus.user_plugin.R;
import com.jd.campus.user_plugin.bean.DynamicListBeanNew;
import com.jd.campus.user_plugin.bean.FocusedUserInfoBean;
import com.jd.campus.user_plugin.bean.UserRankBean;
import com.jd.campus.user_plugin.ui.fragment.FocusedMeListFragment;
import com.jd.campus.user_plugin.ui.fragment.MineFocusedListFragment;
import com.jd.campus.user_plugin.ui.fragment.MineJoinEventsListFragment;
import com.jd.campus.user_plugin.ui.fragment.MineLikeEventListFragment;
import com.jd.campus.user_plugin.ui.fragment.MineLikeMomentListFragment;
import com.jd.campus.user_plugin.ui.fragment.MinePostEventsListFragment;
import com.jd.campus.user_plugin.viewModel.GeneralListViewModel;
import com.jd.campus.user_plugin.viewModel.UserRankViewModel;
import com.jd.yocial.baselib.base.bean.ListPage;
import com.jd.yocial.baselib.bean.GeneralTypeBean;
import com.jd.yocial.baselib.map.BaiduMapActivity;
import com.jd.yocial.baselib.map.BaiduMapPointBean;
import com.jd.yocial.baselib.widget.share.ShareKit;
import com.jd.yocial.baselib.widget.view.smartrefresh.MutiRefreshRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.framework.Platform;
import testsupport.StubServerTest;

/**
 * The three lists screens (friends, likes, activities) against the stub server, as u1001.
 */
@RunWith(RobolectricTestRunner.class)
public class GeneralListActivityTest extends StubServerTest {

    @Test
    public void eachTypeShowsItsTwoTabs() throws InterruptedException {
        // Row t lists, in tab order, the fragment classes of the two tabs for list type t.
        Class<?>[][] pages = {{MineFocusedListFragment.class, FocusedMeListFragment.class},
                {MineLikeMomentListFragment.class, MineLikeEventListFragment.class},
                {MineJoinEventsListFragment.class, MinePostEventsListFragment.class}};
        for (int type = 0; type < 3; type++) {
            GeneralListActivity activity = open(type);
            // Child 0 of the tab layout is the strip that holds the tab views in page order.
            ViewGroup tabs = (ViewGroup) activity.tabLayout.getChildAt(0);
            // open names the tabs "first"+type and "second"+type, so this shows the titles come
            // from the intent's bean.
            assertEquals("first" + type, ((TextView) tabs.getChildAt(0)).getText().toString());
            RecyclerView first = rows(page(activity, pages[type][0]));
            waitFor(() -> first.getChildCount() > 0);
            // The second tab's fragment may only be created after this tap, so page waits for it.
            tabs.getChildAt(1).performClick();
            RecyclerView second = rows(page(activity, pages[type][1]));
            waitFor(() -> second.getChildCount() > 0);
            assertEquals(1, activity.viewPager.getCurrentItem());
            assertTrue(first.getChildCount() > 0 && second.getChildCount() > 0);
        }
    }

    @Test
    public void unfollowThenFollowAgainInMyFollowList() throws InterruptedException {
        RecyclerView rows = rows(page(open(0), MineFocusedListFragment.class));
        waitFor(() -> rows.getChildCount() > 0);
        String userId = rowUser(rows, 0);
        // The first row of the user's own follow list starts out as followed.
        assertEquals("已关注", followButton(rows, 0).getText().toString());

        followButton(rows, 0).performClick();
        // The label changes only after the server answers. followIds then checks the server's list
        // independently of the screen.
        waitFor(() -> "关注".contentEquals(followButton(rows, 0).getText()));
        assertFalse(followIds().contains(userId));
        followButton(rows, 0).performClick();
        waitFor(() -> "已关注".contentEquals(followButton(rows, 0).getText()));
        assertTrue(followIds().contains(userId));
    }

    @Test
    public void followBackFromFollowingMeAddsToMyFollowList() throws InterruptedException {
        // u1011 is unfollowed first so the followers tab offers a follow button for that user.
        new GeneralListViewModel().unfollowUser("u1011");
        waitFor(() -> !followIds().contains("u1011"));
        GeneralListActivity activity = open(0);
        activity.viewPager.setCurrentItem(1);
        RecyclerView followers = rows(page(activity, FocusedMeListFragment.class));
        waitFor(() -> followers.getChildCount() > 0);
        // rowIndex throws an AssertionError if u1011 is not among the followers.
        int position = rowIndex(followers, "u1011");
        assertEquals("关注", followButton(followers, position).getText().toString());

        followButton(followers, position).performClick();
        waitFor(() -> "已关注".contentEquals(followButton(followers, position).getText()));
        assertTrue(followIds().contains("u1011"));
        RecyclerView mine = rows(page(activity, MineFocusedListFragment.class));
        // After following back, the test expects the new follow at the top of the user's own list.
        assertEquals("u1011", rowUser(mine, 0));
    }

    @Test
    public void loadMoreAddsThePageAfterTheFirstAllFollowed() throws InterruptedException {
        // u1012 follows everybody else: 11 users, one more than a page
        signInAs("u1012");
        GeneralListViewModel viewModel = new GeneralListViewModel();
        // Follows u1001 to u1011 in turn, skipping u1012; %02d pads the number, so i=3 gives
        // "u1003" and i=11 gives "u1011".
        for (int i = 1; i <= 12; i++) {
            if (i != 12) {
                viewModel.followUser(String.format("u10%02d", i));
            }
        }
        waitFor(() -> followIds().size() == 11);
        List<String> all = followIds();

        RecyclerView rows = rows(page(open(0), MineFocusedListFragment.class));
        // The first page holds 10 rows; scrolling to the last of them should load the eleventh.
        waitFor(() -> rows.getAdapter().getItemCount() == 10);
        rows.scrollToPosition(9);
        waitFor(() -> rows.getAdapter().getItemCount() == all.size());
        rows.scrollToPosition(all.size() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The looper is idled first so the last row has been laid out and its holder exists.
        TextView last = rows.findViewHolderForAdapterPosition(all.size() - 1).itemView.findViewById(R.id.btn_follow);
        assertEquals("已关注", last.getText().toString());
    }

    @Test
    public void refreshShowsWhatChangedOnTheServer() throws InterruptedException {
        MineFocusedListFragment<?> page = page(open(0), MineFocusedListFragment.class);
        RecyclerView rows = rows(page);
        waitFor(() -> rows.getChildCount() > 0);
        GeneralListViewModel viewModel = new GeneralListViewModel();
        viewModel.unfollowUser(rowUser(rows, 0));
        // The test waits for the unfollow response to arrive so the server has changed before the
        // refresh.
        waitFor(() -> viewModel.getLiveDataByKey(GeneralListViewModel.KEY_UN_FOCUSED_FRIEND).getValue() != null);
        String second = rowUser(rows, 1);

        page.onRefresh((MutiRefreshRecyclerView) page.getView().findViewById(R.id.rv_general_list));
        // Once the first row's user is gone on the server, the old second row should move to the
        // top.
        waitFor(() -> second.equals(rowUser(rows, 0)));
        assertEquals(second, rowUser(rows, 0));
    }

    @Test
    public void anEmptyListSaysWhy() throws InterruptedException {
        // This user's follow list is expected to be empty, so the empty view and its hint appear.
        signInAs("u1009");
        MineFocusedListFragment<?> page = page(open(0), MineFocusedListFragment.class);
        TextView des = page.getView().findViewById(com.jd.android.sdk.partnerlib.R.id.baselib_empty_des);
        waitFor(() -> des.isShown());
        assertEquals("还没有关注任何人哟~", des.getText().toString());
    }

    @Test
    public void unlikeThenLikeALikedMoment() throws InterruptedException {
        RecyclerView rows = rows(page(open(1), MineLikeMomentListFragment.class));
        waitFor(() -> rows.getChildCount() > 0);
        DynamicListBeanNew.ListBean moment = post(rows, 0);
        // A count that drops to 0 shows the label word instead of a number: 1 like shows the word,
        // while 5 likes show "4".
        int likes = moment.getLikeCount();

        row(rows, 0).findViewById(R.id.ll_like).performClick();
        // The test polls the same bean object the adapter holds, which the like handler updates.
        waitFor(() -> !moment.isSelfLiked());
        assertEquals(likes - 1 > 0 ? String.valueOf(likes - 1) : "喜欢", likeText(rows));
        assertFalse(likedMomentIds().contains(moment.getMomentId()));
        row(rows, 0).findViewById(R.id.ll_like).performClick();
        waitFor(() -> moment.isSelfLiked());
        assertEquals(String.valueOf(likes), likeText(rows));
        assertTrue(likedMomentIds().contains(moment.getMomentId()));
    }

    @Test
    public void eachLikeTapWaitsForItsOwnAnswer() throws InterruptedException {
        for (Class<?> type : new Class<?>[]{MineJoinEventsListFragment.class, MinePostEventsListFragment.class}) {
            GeneralListActivity activity = open(2);
            // For list type 2 the second tab is the posted-events list, so that tab is selected
            // first.
            if (type == MinePostEventsListFragment.class) {
                ((ViewGroup) activity.tabLayout.getChildAt(0)).getChildAt(1).performClick();
            }
            RecyclerView rows = rows(page(activity, type));
            waitFor(() -> rows.getChildCount() > 0);
            DynamicListBeanNew.ListBean event = post(rows, 0);
            boolean liked = event.isSelfLiked();
            row(rows, 0).findViewById(R.id.ll_like).performClick();
            waitFor(() -> event.isSelfLiked() != liked);
            row(rows, 0).findViewById(R.id.ll_like).performClick();
            waitFor(() -> event.isSelfLiked() == liked);
            // the same tap once more, refused by the server: the earlier answer does not count for it
            signInAs("");
            // The toast count is taken before the refused tap so the wait below can spot the new
            // error toast.
            int toasts = ShadowToast.shownToastCount();
            row(rows, 0).findViewById(R.id.ll_like).performClick();
            // The state is checked right after the tap and again after the error: it must not
            // change before or because of the refused answer.
            assertEquals(type.getSimpleName(), liked, event.isSelfLiked());
            waitFor(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals(type.getSimpleName(), liked, event.isSelfLiked());
            // The default user is restored for the next loop iteration and for later helpers.
            signInAs("u1001");
        }
    }

    @Test
    public void aDeepLinkWithoutTheListTypeClosesTheScreen() {
        Intent intent = new Intent().putExtra("is_deep_link_flag", true);
        // Only create runs, because the screen is expected to finish while it is being created.
        GeneralListActivity activity = Robolectric.buildActivity(GeneralListActivity.class, intent).create().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareCompletesTheShareTask() throws InterruptedException {
        // The baseline experience is read from the server before the share.
        int experience = experience();
        GeneralListActivity activity = open(1);
        RecyclerView rows = rows(page(activity, MineLikeMomentListFragment.class));
        waitFor(() -> rows.getChildCount() > 0);

        row(rows, 0).findViewById(R.id.ll_shared).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The looper is idled after the tap so the share panel fragment has been added and can be
        // found by its tag.
        ShareKit panel = (ShareKit) activity.getSupportFragmentManager().findFragmentByTag(ShareKit.TAG);
        ViewGroup platforms = panel.getView().findViewById(com.jd.android.sdk.partnerlib.R.id.baselib_share_platforms);
        platforms.getChildAt(0).performClick();
        // getLastShare returns the parameters of the most recent share, whose url must end with
        // this moment's id.
        assertTrue(((String) Platform.getLastShare().get("url")).endsWith("momentId=" + post(rows, 0).getMomentId()));
        // A rise in experience shows the share task was reported to the server.
        waitFor(() -> experience() > experience);
        assertTrue(experience() > experience);
    }

    @Test
    public void locationOpensTheMapScreenAtThePlace() throws InterruptedException {
        GeneralListActivity activity = open(1);
        RecyclerView rows = rows(page(activity, MineLikeMomentListFragment.class));
        waitFor(() -> rows.getChildCount() > 0);
        row(rows, 0).findViewById(R.id.tv_item_location).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaiduMapActivity.class.getName(), started.getComponent().getClassName());
        BaiduMapPointBean place = started.getParcelableExtra(BaiduMapActivity.KEY_POINT);
        DynamicListBeanNew.ListBean moment = post(rows, 0);
        assertEquals(moment.getLocation(), place.getName());
        // The place's coordinates are compared as "latitude,longitude" with the moment's
        // coordinate string.
        assertEquals(moment.getCoordinate(), place.getLatLng().latitude + "," + place.getLatLng().longitude);
    }

    @Test
    public void aRowOpensTheActivityDetail() throws InterruptedException {
        GeneralListActivity activity = open(2);
        RecyclerView rows = rows(page(activity, MineJoinEventsListFragment.class));
        waitFor(() -> rows.getChildCount() > 0);
        row(rows, 0).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        // Tapping a row opens the activity detail through a URI carrying the row's activity id.
        assertEquals("yocial://activity_detail/?activityId=" + post(rows, 0).getActivityId(), started.getDataString());
    }

    private GeneralListActivity open(int listType) {
        GeneralTypeBean bean = new GeneralTypeBean();
        bean.setListType(listType);
        ArrayList<GeneralTypeBean.TabBean> tabs = new ArrayList<>();
        for (String name : new String[]{"first" + listType, "second" + listType}) {
            GeneralTypeBean.TabBean tab = new GeneralTypeBean.TabBean();
            tab.setTabName(name);
            tabs.add(tab);
        }
        bean.setTabBeans(tabs);
        Intent intent = new Intent().putExtra("GeneralTypeBean", bean);
        // setup moves the activity to resumed, and idling then runs the work it posted to the main
        // looper.
        GeneralListActivity activity = Robolectric.buildActivity(GeneralListActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static <F extends Fragment> F page(GeneralListActivity activity, Class<?> type) throws InterruptedException {
        // Fragments are added asynchronously, so this polls until a matching fragment has a view.
        waitFor(() -> find(activity, type) != null);
        return (F) find(activity, type);
    }

    private static Fragment find(GeneralListActivity activity, Class<?> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Instances without a view are skipped; the first fragment of the type that has a view
            // wins.
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return fragment;
            }
        }
        return null;
    }

    private static RecyclerView rows(Fragment page) {
        // The list's RecyclerView is wrapped inside the refresh view.
        return ((MutiRefreshRecyclerView) page.getView().findViewById(R.id.rv_general_list)).getRecyclerView();
    }

    private static String rowUser(RecyclerView rows, int position) {
        return ((FocusedUserInfoBean) adapterItem(rows, position)).getUserId();
    }

    private static int rowIndex(RecyclerView rows, String userId) {
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            if (userId.equals(rowUser(rows, i))) {
                return i;
            }
        }
        throw new AssertionError(userId + " not listed");
    }

    private static DynamicListBeanNew.ListBean post(RecyclerView rows, int position) {
        return (DynamicListBeanNew.ListBean) adapterItem(rows, position);
    }

    /**
     * This reads the model from the adapter rather than a view, so it also works for rows that are
     * off screen.
     */
    private static Object adapterItem(RecyclerView rows, int position) {
        return ((com.jd.yocial.baselib.rv.adapter.RecyclerViewAdapter<?>) rows.getAdapter()).getItem(position);
    }

    /**
     * The view of the row now showing at this position (a changed row gets a new view).
     */
    private static View row(RecyclerView rows, int position) {
        // Idling first lets pending rebinds finish. The row must be laid out, or the holder lookup
        // returns null.
        shadowOf(Looper.getMainLooper()).idle();
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private static TextView followButton(RecyclerView rows, int position) {
        return row(rows, position).findViewById(R.id.btn_follow);
    }

    private static String likeText(RecyclerView rows) {
        return ((TextView) row(rows, 0).findViewById(R.id.tv_like)).getText().toString();
    }

    /**
     * The signed-in user's experience as the server holds it now.
     */
    private static int experience() {
        // A new view model is used each time so the value comes from a fresh server request.
        UserRankViewModel rank = new UserRankViewModel();
        rank.loadUserRankData();
        try {
            waitFor(() -> rank.getLiveData(UserRankBean.class).getValue() != null);
        } catch (InterruptedException e) {
            // The interrupt is rethrown as an AssertionError so callers need not declare it.
            throw new AssertionError(e);
        }
        return rank.getLiveData(UserRankBean.class).getValue().getExperience();
    }

    /**
     * The user ids of the signed-in user's follow list as the server holds it now.
     */
    private static List<String> followIds() {
        GeneralListViewModel viewModel = new GeneralListViewModel();
        viewModel.getMineFollowList(null);
        ListPage<FocusedUserInfoBean> page = awaitList(viewModel, FocusedUserInfoBean.class);
        List<String> ids = new ArrayList<>();
        if (page == null) {
            return ids;
        }
        for (FocusedUserInfoBean user : page.getList()) {
            ids.add(user.getUserId());
        }
        // a second page, when the first is full
        if (page.getList().size() == viewModel.getPageSize()) {
            // At most two pages are fetched: with 11 follows and a page size of 10, the ids are 10
            // + 1.
            viewModel.addPage();
            // The live data is cleared so awaitList waits for the second page instead of returning
            // the first one immediately.
            viewModel.getListLiveData(FocusedUserInfoBean.class).setValue(null);
            viewModel.getMineFollowList(null);
            ListPage<FocusedUserInfoBean> next = awaitList(viewModel, FocusedUserInfoBean.class);
            for (FocusedUserInfoBean user : next.getList()) {
                ids.add(user.getUserId());
            }
        }
        return ids;
    }

    private static List<String> likedMomentIds() {
        GeneralListViewModel viewModel = new GeneralListViewModel();
        // The likes are always read for u1001, whoever is signed in.
        viewModel.getLikePostsList(null, "u1001", "moment");
        List<String> ids = new ArrayList<>();
        for (DynamicListBeanNew.ListBean moment : awaitList(viewModel, DynamicListBeanNew.ListBean.class).getList()) {
            ids.add(moment.getMomentId());
        }
        return ids;
    }

    private static <T> ListPage<T> awaitList(GeneralListViewModel viewModel, Class<T> type) {
        try {
            // This waits until the view model's list live data holds a value, then returns that
            // value.
            waitFor(() -> viewModel.getListLiveData(type).getValue() != null);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return viewModel.getListLiveData(type).getValue();
    }
}
