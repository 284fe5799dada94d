/*
 * Drives list screens for followed users, followers, liked posts, and joined or hosted events,
 * plus follow, unfollow, like and unlike actions. Each list request sends the current page and
 * page size inherited from ListProjectViewModel. It then hands the response to the inherited list
 * observer bound to the passed refresh view, so paging state lives in the base class. Actions
 * publish into keyed LiveData. Follow and unfollow use fixed keys, while likes and unlikes use
 * keys built from the content id, so each item can be watched on its own.
 */
package com.jd.campus.user_plugin.viewModel;

import com.alibaba.fastjson.JSONObject;
import com.jd.campus.user_plugin.api.ApiService;
import com.jd.campus.user_plugin.bean.DynamicListBeanNew;
import com.jd.campus.user_plugin.bean.FocusedUserInfoBean;
import com.jd.yocial.baselib.base.bean.PageStatus;
import com.jd.yocial.baselib.net.NetWorkManager;
import com.jd.yocial.baselib.net.callback.SimpleObsever;
import com.jd.yocial.baselib.net.response.ResponseTransformer;
import com.jd.yocial.baselib.viewmodel.ListProjectViewModel;
import com.jd.yocial.baselib.widget.view.Toasts;
import com.jd.yocial.baselib.widget.view.smartrefresh.MutiRefreshRecyclerView;


/**
 * 通用列表类的ViewModel, 可以获取关注列表、被关注列表、点赞及活动列表
 */
public class GeneralListViewModel extends ListProjectViewModel {

    /**
     * Key of the LiveData that receives the follow response; screens observe it through
     * getLiveDataByKey with this same string.
     */
    public static final String KEY_FOCUSED_FRIEND = "focused_friend";
    /**
     * Key of the LiveData that receives the unfollow response, kept apart from the follow key.
     */
    public static final String KEY_UN_FOCUSED_FRIEND = "un_focused_friend";

    ApiService apiService = NetWorkManager.getInstance().getApiService(ApiService.class);

    /**
     * 获取我关注的好友列表
     */
    public void getMineFollowList(MutiRefreshRecyclerView listView) {
        // The body holds only the page position and size from the base class; with page 2 and size
        // 20 it is {"currentPage":2,"size":20}.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("currentPage", getCurrentPage());
        jsonObject.put("size", getPageSize());
        // FocusedUserInfoBean is the item type handed to the list observer, the same as in
        // getFollowMeList, which differs only in the endpoint.
        apiService.getMineFollowList(jsonObject.toString())
                .compose(ResponseTransformer.handleResult())
                .subscribe(getListObserver(listView, FocusedUserInfoBean.class));
    }


    /**
     * 获取关注我的好友列表
     */
    public void getFollowMeList(MutiRefreshRecyclerView listView) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("currentPage", getCurrentPage());
        jsonObject.put("size", getPageSize());
        apiService.getFollowMeList(jsonObject.toString())
                .compose(ResponseTransformer.handleResult())
                .subscribe(getListObserver(listView, FocusedUserInfoBean.class));
    }

    /**
     * 关注用户
     *
     * @param userId 关注用户的id
     */
    public void followUser(String userId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("focusedUserId", userId);// 被关注人的ID
        // Results go to KEY_FOCUSED_FRIEND, so a follow and an unfollow never publish into the
        // same LiveData.
        apiService.followUser(jsonObject.toString())
                .compose(ResponseTransformer.handleResult())
                .subscribe(new SimpleObsever(getPageStatus(), getLiveDataByKey(KEY_FOCUSED_FRIEND), false));
    }

    /**
     * 取关用户
     *
     * @param userId 要取消关注的用户id
     */
    public void unfollowUser(String userId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("focusedUserId", userId);// 被关注人的ID
        // Same body shape as followUser, but the result is published under KEY_UN_FOCUSED_FRIEND.
        apiService.unFollowUser(jsonObject.toString())
                .compose(ResponseTransformer.handleResult())
                .subscribe(new SimpleObsever(getPageStatus(), getLiveDataByKey(KEY_UN_FOCUSED_FRIEND), false));
    }

    /**
     * 获取点赞的帖子列表信息
     *
     * @param resourceType 资源类型
     */
    public void getLikePostsList(MutiRefreshRecyclerView listView, String userId, String resourceType) {
        // Unlike the follow lists, this body also names the user whose likes are listed and the
        // resourceType of liked content to return.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("currentPage", getCurrentPage());
        jsonObject.put("size", getPageSize());
        jsonObject.put("resourceType", resourceType);
        jsonObject.put("userId", userId);
        // Items are DynamicListBeanNew.ListBean, the same item type used by both event lists.
        apiService.getLikePostsList(jsonObject.toString())
                .compose(ResponseTransformer.handleResult())
                .subscribe(getListObserver(listView, DynamicListBeanNew.ListBean.class));
    }


    /**
     * 获取用户报名参加的活动列表信息
     */
    public void getJoinEventsList(MutiRefreshRecyclerView listView, String userId) {
        // The joined and hosted event lists send identical bodies and differ only in the endpoint
        // called.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("currentPage", getCurrentPage());
        jsonObject.put("size", getPageSize());
        jsonObject.put("userId", userId);
        apiService.getJoinEventsList(jsonObject.toString())
                .compose(ResponseTransformer.handleResult())
                .subscribe(getListObserver(listView, DynamicListBeanNew.ListBean.class));
    }


    /**
     * 获取用户举办的活动列表信息
     */
    public void getPostEventsList(MutiRefreshRecyclerView listView, String userId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("currentPage", getCurrentPage());
        jsonObject.put("size", getPageSize());
        jsonObject.put("userId", userId);
        apiService.getPostEventsList(jsonObject.toString())
                .compose(ResponseTransformer.handleResult())
                .subscribe(getListObserver(listView, DynamicListBeanNew.ListBean.class));
    }

    /**
     * 点赞
     *
     * @param contentId    点赞对象
     * @param resourceType 资源类型
     */
    public void getLikeCreateResult(String contentId, String resourceType) {
        // The key is the content id plus "Create": for content id "123" the result key is
        // "123Create", and the matching unlike uses "123Delete". Likes of different items, and a
        // like and an unlike of one item, therefore publish to separate LiveData.
        String key = contentId + "Create";
        JSONObject jsonBody = new JSONObject();
        jsonBody.put("resourceId", contentId);
        jsonBody.put("resourceType", resourceType);
        apiService.getLikeCreateResult(jsonBody.toString())
                .compose(ResponseTransformer.handleResult())
                .subscribe(new SimpleObsever<Object>(getPageStatus(), getLiveDataByKey(key), false) {
                    // Replaces the observer's error handling without calling super: it only hides
                    // the dialog state and shows a fixed toast, and writes nothing to the keyed
                    // LiveData, so that LiveData only ever receives successes.
                    @Override
                    public void onError(Throwable throwable) {
                        getPageStatus().setValue(PageStatus.DialogHideStatus);
                        Toasts.fail("点赞失败!");
                    }
                });
    }


    /**
     * 取消点赞
     *
     * @param contentId    点赞对象
     * @param resourceType 资源类型
     */
    public void getLikeDeleteResult(String contentId, String resourceType) {
        // Built the same way as the like key but ending in "Delete", so the like and unlike
        // results for one item stay separate.
        String key = contentId + "Delete";
        JSONObject jsonBody = new JSONObject();
        jsonBody.put("resourceId", contentId);
        jsonBody.put("resourceType", resourceType);
        apiService.getLikeDeleteResult(jsonBody.toString())
                .compose(ResponseTransformer.handleResult())
                .subscribe(new SimpleObsever<Object>(getPageStatus(), getLiveDataByKey(key), false) {
                    // Same handling as a failed like, with the unlike failure message.
                    @Override
                    public void onError(Throwable throwable) {
                        getPageStatus().setValue(PageStatus.DialogHideStatus);
                        Toasts.fail("取消点赞失败!");
                    }
                });
    }

}
