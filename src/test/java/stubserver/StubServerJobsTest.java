package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.arch.lifecycle.LiveData;

import com.jd.campus.user_plugin.bean.BlackListBean;
import com.jd.campus.user_plugin.bean.DynamicListBean;
import com.jd.campus.user_plugin.bean.FocusedFriendBean;
import com.jd.campus.user_plugin.bean.FocusedUserInfoBean;
import com.jd.campus.user_plugin.viewModel.GeneralListViewModel;
import com.jd.campus.user_plugin.viewModel.UserPageViewModel;
import com.jd.campus.user_plugin.viewModel.UserSetUpViewModel;
import com.jd.yocial.baselib.base.bean.ListPage;
import com.jd.yocial.baselib.base.bean.SimpleResultBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import testsupport.StubServerTest;

/**
 * The view models against the stub server: what one request changes shows in the next.
 */
@RunWith(RobolectricTestRunner.class)
public class StubServerJobsTest extends StubServerTest {

    @Test
    public void aFollowShowsOnBothSides() throws InterruptedException {
        GeneralListViewModel mine = new GeneralListViewModel();
        mine.followUser("u1012");
        assertNotNull(await(mine.getLiveDataByKey(GeneralListViewModel.KEY_FOCUSED_FRIEND), null));
        UserPageViewModel page = new UserPageViewModel();
        page.getFocusedFriendStatusResult("u1012");
        assertTrue(await(page.getLiveData(FocusedFriendBean.class), null).isIsFocusedFriend());

        signInAs("u1012");
        GeneralListViewModel theirs = new GeneralListViewModel();
        theirs.getFollowMeList(null);
        ListPage<FocusedUserInfoBean> followers = await(theirs.getListLiveData(FocusedUserInfoBean.class), null);
        assertEquals("u1001", followers.getList().get(0).getUserId());
    }

    @Test
    public void postsComePageAfterPage() throws InterruptedException {
        UserPageViewModel viewModel = new UserPageViewModel();
        LiveData<DynamicListBean> posts = viewModel.getLiveData(DynamicListBean.class);
        viewModel.getUserPostsListResult("u1001", 1, "");
        DynamicListBean first = await(posts, null);
        assertEquals(13, first.getTotal());
        assertEquals(10, first.getList().size());

        viewModel.getUserPostsListResult("u1001", 2, first.getLastDate());
        DynamicListBean second = await(posts, first);
        assertEquals(3, second.getList().size());
        assertTrue(second.getList().get(0).getCreatedTime().compareTo(first.getLastDate()) < 0);
    }

    @Test
    public void followingAnUnknownUserIsRefusedWithItsCode() throws InterruptedException {
        UserPageViewModel viewModel = new UserPageViewModel();
        viewModel.getFocusedFriendResult("u9999");
        assertEquals("1002", await(viewModel.getLiveDataByKey(UserPageViewModel.KEY_FOCUSED_FRIEND_ERROR), null));
    }

    @Test
    public void aBlacklistEntryIsListedUntilRemoved() throws InterruptedException {
        UserPageViewModel page = new UserPageViewModel();
        page.getApplyBlacklistResult(RuntimeEnvironment.getApplication(), "u1010", true);
        await(page.getLiveData(SimpleResultBean.class), null);

        UserSetUpViewModel setUp = new UserSetUpViewModel();
        LiveData<BlackListBean> blacklist = setUp.getLiveData(BlackListBean.class);
        setUp.getBlackListResult(blackListRequest());
        BlackListBean listed = await(blacklist, null);
        assertTrue(contains(listed, "u1010"));

        setUp.getRemoveBlackListResult(null, "u1001", "u1010");
        await(setUp.getLiveData(Object.class), null);
        setUp.getBlackListResult(blackListRequest());
        assertFalse(contains(await(blacklist, listed), "u1010"));
    }

    private static Map<String, String> blackListRequest() {
        Map<String, String> params = new HashMap<>();
        params.put("body", "{\"relationType\":\"black_list\",\"size\":100,\"currentPage\":1}");
        return params;
    }

    private static boolean contains(BlackListBean blacklist, String userId) {
        for (BlackListBean.ListBean entry : blacklist.getList()) {
            if (userId.equals(entry.getTargetResourceId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the main looper until the LiveData holds a value other than {@code previous} (10 s at
     * most) and returns it.
     */
    private static <T> T await(LiveData<T> liveData, T previous) throws InterruptedException {
        waitFor(() -> liveData.getValue() != null && liveData.getValue() != previous);
        return liveData.getValue();
    }
}
