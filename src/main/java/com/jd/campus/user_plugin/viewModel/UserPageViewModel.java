/*
 * Backs the personal home page. It loads profile, label, level, points and post-count data,
 * another user's posts and follow status, and the match score. It also handles follow, unfollow,
 * like, unlike, block-list checks and changes, and profile updates. Each method builds a request
 * body and sends it through one of two API services created in the constructor. The result is
 * published into a LiveData chosen either by bean class or by a string key. Most failures hide the
 * page dialog, then either publish the ApiException code under a separate error key or show the
 * server's display message as a toast. Follow-related requests share one parameter map held by the
 * view model.
 */
package com.jd.campus.user_plugin.viewModel;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.jd.campus.user_plugin.api.ApiService;
import com.jd.campus.user_plugin.api.UserPageApi;
import com.jd.campus.user_plugin.bean.BodyBean;
import com.jd.campus.user_plugin.bean.DynamicListBean;
import com.jd.campus.user_plugin.bean.FocusedFriendBean;
import com.jd.campus.user_plugin.bean.MatchingIndexBean;
import com.jd.campus.user_plugin.bean.UpdateUserBean;
import com.jd.campus.user_plugin.bean.UserExperienceInfoBean;
import com.jd.campus.user_plugin.bean.UserInfoListBean;
import com.jd.campus.user_plugin.bean.UserPointInfoBean;
import com.jd.campus.user_plugin.bean.UserPointsCountBean;
import com.jd.campus.user_plugin.bean.VerifyResultBean;
import com.jd.yocial.baselib.base.bean.PageStatus;
import com.jd.yocial.baselib.base.bean.SimpleResultBean;
import com.jd.yocial.baselib.bean.LabelListBean;
import com.jd.yocial.baselib.interfaces.UserInfoBean;
import com.jd.yocial.baselib.net.NetWorkManager;
import com.jd.yocial.baselib.net.callback.SimpleObsever;
import com.jd.yocial.baselib.net.exception.ApiException;
import com.jd.yocial.baselib.net.response.ResponseTransformer;
import com.jd.yocial.baselib.util.GsonUtils;
import com.jd.yocial.baselib.util.JDMaUtils;
import com.jd.yocial.baselib.viewmodel.ProjectViewModel;
import com.jd.yocial.baselib.widget.view.Toasts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 个人主页ViewModel
 */
public class UserPageViewModel extends ProjectViewModel {
    //个人页信息
    private UserPageApi userPageApi;
    //发帖/点赞/关注接口
    ApiService apiService;
    //关注好友成功
    public static final String KEY_FOCUSED_FRIEND_SUCCESS = "focused_friend_success";
    //关注好友失败
    public static final String KEY_FOCUSED_FRIEND_ERROR = "focused_friend_error";
    //取关好友成功
    public static final String KEY_DELETE_FRIEND_SUCCESS = "delete_friend_success";
    //取关好友失败
    public static final String KEY_DELETE_FRIEND_ERROR = "delete_friend_error";
    //获取等级信息成功
    public static final String KEY_POINT_INFO_SUCCESS = "point_info_success";

    public static final String KEY_EXPERIENCE_INFO_SUCCESS = "experience_info_success";

    public static final String KEY_POSTS_COUNT_SUCCESS = "posts_count_success";

    /**
     * Shared error key: both the single profile load and the batch profile load publish their
     * ApiException code here, so an observer cannot tell which request failed.
     */
    public static String KEY_USER_DETAIL_ERROR = "user_detail_error";
    /**
     * Receives the ApiException code when loading a user's post list fails.
     */
    public static String KEY_USER_POSTS_LIST_ERROR = "user_posts_list_error";
    /**
     * updateUserInfo binds its observer to this key, and on onApiReturnFalse stores the
     * ApiException object itself here, so observers may receive an exception value.
     */
    public static String KEY_UPDATE = "update";
    /**
     * One map reused by the follow-status, follow and unfollow requests; getParamsMap overwrites
     * its single "body" entry on each call, so it always holds the latest target user.
     */
    HashMap<String, String> params = new HashMap<>();

    /**
     * Both services are fetched once here from the network manager, before any request method can
     * run.
     */
    public UserPageViewModel() {
        userPageApi = NetWorkManager.getInstance().getApiService(UserPageApi.class);
        apiService = NetWorkManager.getInstance().getApiService(ApiService.class);
    }

    /**
     * 创建关注相关请求所需的参数
     */
    private HashMap<String, String> getParamsMap(String userId) {
        // Wraps the target id in a FocusedFriendBean, stores its JSON from GsonUtils under "body"
        // in the shared map, and returns that same map rather than a new one.
        FocusedFriendBean bean = new FocusedFriendBean();
        bean.setFocusedUserId(userId);
        params.put("body", GsonUtils.toJson(bean));
        return params;
    }

    /**
     * 获取标签列表信息
     */
    public void getLabelListResult() {
        // Uses SimpleObsever with no override, so a failure gets only its default handling and no
        // error key is published.
        userPageApi.getLabelListResult().compose(ResponseTransformer.handleResult())
                .subscribe(new SimpleObsever(getPageStatus(),
                        getLiveData(LabelListBean.class), true));
    }

    /**
     * 获取个人信息
     */
    public void getShowUserDetailResult() {
        // On error, the base handling runs first and then the dialog is hidden. Only an
        // ApiException publishes its code under KEY_USER_DETAIL_ERROR; other exception types
        // publish nothing there.
        userPageApi.getShowUserDetailResult().compose(ResponseTransformer.handleResult())
                .subscribe(new SimpleObsever<UserInfoBean>(getPageStatus(), getLiveData(UserInfoBean.class), true) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getPageStatus().setValue(PageStatus.DialogHideStatus);
                        if (e instanceof ApiException) {
                            ApiException ex = (ApiException) e;
                            getLiveDataByKey(KEY_USER_DETAIL_ERROR).setValue(ex.getCode());
                        }
                    }
                });
    }

    /**
     * 获取某个用户的动态列表
     */
    public void getUserPostsListResult(String UserID, int currentPage, String lastDate) {
        // This local map is separate from the shared params field. Page size is fixed at the
        // string "10", and lastDate and currentPage are passed through unchanged, so the caller
        // drives paging.
        Map<String, String> params = new HashMap<>();
        BodyBean bodyBean = new BodyBean();
        bodyBean.setUserId(UserID);
        bodyBean.setSize("10");
        bodyBean.setLastDate(lastDate);
        bodyBean.setCurrentPage(currentPage);
        params.put("body", GsonUtils.toJson(bodyBean));
        userPageApi.getUserPostsListResult(params)
                .compose(ResponseTransformer.handleResult())
                .subscribe(new SimpleObsever<DynamicListBean>(getPageStatus(), getLiveData(DynamicListBean.class), false) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getPageStatus().setValue(PageStatus.DialogHideStatus);
                        if (e instanceof ApiException) {
                            ApiException ex = (ApiException) e;
                            getLiveDataByKey(KEY_USER_POSTS_LIST_ERROR).setValue(ex.getCode());
                        }
                    }
                });
    }

    /**
     * 批量获取用户信息
     */
    public void getShowOtherUserDetailResult(ArrayList<String> userList) {
        // All requested ids go in one body as userIdBulkList; a failure reports under the same
        // KEY_USER_DETAIL_ERROR as the single profile load.
        Map<String, String> params = new HashMap<>();
        UserInfoListBean userBean = new UserInfoListBean();
        userBean.setUserIdBulkList(userList);
        params.put("body", GsonUtils.toJson(userBean));
        userPageApi.getShowOtherUserDetailResult(params).compose(ResponseTransformer.handleResult())
                .subscribe(new SimpleObsever<UserInfoListBean>(getPageStatus(),
                        getLiveData(UserInfoListBean.class), false) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getPageStatus().setValue(PageStatus.DialogHideStatus);
                        if (e instanceof ApiException) {
                            ApiException ex = (ApiException) e;
                            getLiveDataByKey(KEY_USER_DETAIL_ERROR).setValue(ex.getCode());
                        }
                    }
                });
    }

    /**
     * 获取他人主页关注状态
     */

    public void getFocusedFriendStatusResult(String otherUserId) {
        // Sends the shared map just rewritten for otherUserId. On failure the dialog is only
        // hidden and no error code is published.
        userPageApi.getFocusedFriendStatusResult(getParamsMap(otherUserId))
                .compose(ResponseTransformer.handleResult())
                .subscribe(new SimpleObsever<FocusedFriendBean>(getPageStatus(), getLiveData(FocusedFriendBean.class), false) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getPageStatus().setValue(PageStatus.DialogHideStatus);
                    }
                });
    }

    /**
     * 关注好友
     */
    public void getFocusedFriendResult(String otherUserId) {
        // Success goes to KEY_FOCUSED_FRIEND_SUCCESS and ApiException codes go to
        // KEY_FOCUSED_FRIEND_ERROR, so a screen watches two keys for this one action.
        userPageApi.getFocusedFriendResult(getParamsMap(otherUserId))
                .compose(ResponseTransformer.handleResult())
                .subscribe(new SimpleObsever<Object>(getPageStatus(), getLiveDataByKey(KEY_FOCUSED_FRIEND_SUCCESS), true) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getPageStatus().setValue(PageStatus.DialogHideStatus);
                        if (e instanceof ApiException) {
                            ApiException ex = (ApiException) e;
                            getLiveDataByKey(KEY_FOCUSED_FRIEND_ERROR).setValue(ex.getCode());
                        }
                    }
                });
    }

    /**
     * 取关好友
     */
    public void getDeleteFriendResult(String otherUserId) {
        // Mirrors the follow call with the delete keys: success goes to KEY_DELETE_FRIEND_SUCCESS
        // and ApiException codes to KEY_DELETE_FRIEND_ERROR.
        userPageApi.getDeleteFriendResult(getParamsMap(otherUserId))
                .compose(ResponseTransformer.handleResult())
                .subscribe(new SimpleObsever<Object>(getPageStatus(), getLiveDataByKey(KEY_DELETE_FRIEND_SUCCESS), true) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getPageStatus().setValue(PageStatus.DialogHideStatus);
                        if (e instanceof ApiException) {
                            ApiException ex = (ApiException) e;
                            getLiveDataByKey(KEY_DELETE_FRIEND_ERROR).setValue(ex.getCode());
                        }
                    }
                });
    }

    /**
     * 获取经验和等级信息
     */
    public void getLoadPointInfoResult() {
        // Failure only hides the dialog and publishes no code; the experience and post-count loads
        // below behave the same way.
        userPageApi.getLoadPointInfoResult().compose(ResponseTransformer.handleResult())
                .subscribe(new SimpleObsever<UserPointInfoBean>(getPageStatus(), getLiveData(UserPointInfoBean.class), true) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getPageStatus().setValue(PageStatus.DialogHideStatus);
                    }
                });
    }

    /**
     * 获取积分经验接口
     */
    public void getLoadExperienceInfoResult() {
        userPageApi.getLoadExperienceInfoResult().compose(ResponseTransformer.handleResult())
                .subscribe(new SimpleObsever<UserExperienceInfoBean>(getPageStatus(), getLiveData(UserExperienceInfoBean.class), true) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getPageStatus().setValue(PageStatus.DialogHideStatus);
                    }
                });
    }

    /**
     * 获取我和他人主页帖子 点赞数/回帖数/活动数接口
     */
    public void getPostsCountResult(String userId) {
        // Unlike the follow calls, this body is fastjson text holding only userId, and it is
        // passed as a string rather than a map.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", userId);
        userPageApi.getPostsCountResult(jsonObject.toString())
                .compose(ResponseTransformer.handleResult())
                .subscribe(new SimpleObsever<UserPointsCountBean>(getPageStatus(), getLiveData(UserPointsCountBean.class), true) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getPageStatus().setValue(PageStatus.DialogHideStatus);
                    }
                });
    }

    /**
     * 我及他人主页 点赞
     *
     * @param bizId 点赞对象
     * @param type  点赞对象的资源类型
     */
    public void getLikeCreateResult(String bizId, String type) {
        // Same key scheme as the list view model: for bizId "42" the success key is "42Create".
        // The error override skips the base handling, and only an ApiException shows a toast;
        // other errors just hide the dialog.
        String key = bizId + "Create";
        JSONObject jsonBody = new JSONObject();
        jsonBody.put("resourceId", bizId);
        jsonBody.put("resourceType", type);
        apiService.getLikeCreateResult(jsonBody.toString())
                .compose(ResponseTransformer.handleResult())
                .subscribe(new SimpleObsever<Object>(getPageStatus(), getLiveDataByKey(key), false) {
                    @Override
                    public void onError(Throwable throwable) {
                        getPageStatus().setValue(PageStatus.DialogHideStatus);
                        if (throwable instanceof ApiException) {
                            ApiException ex = (ApiException) throwable;
                            Toasts.fail(ex.getDisplayMessage());
                        }
                    }
                });
    }


    /**
     * 我及他人主页 取消点赞
     *
     * @param bizId 点赞对象
     * @param type  点赞对象的资源类型
     */
    public void getLikeDeleteResult(String bizId, String type) {
        // For bizId "42" the success key is "42Delete", so it never collides with the like result
        // for the same item.
        String key = bizId + "Delete";
        JSONObject jsonBody = new JSONObject();
        jsonBody.put("resourceId", bizId);
        jsonBody.put("resourceType", type);
        apiService.getLikeDeleteResult(jsonBody.toString())
                .compose(ResponseTransformer.handleResult())
                .subscribe(new SimpleObsever<Object>(getPageStatus(), getLiveDataByKey(key), false) {
                    @Override
                    public void onError(Throwable throwable) {
                        getPageStatus().setValue(PageStatus.DialogHideStatus);
                        if (throwable instanceof ApiException) {
                            ApiException ex = (ApiException) throwable;
                            Toasts.fail(ex.getDisplayMessage());
                        }
                    }
                });
    }


    /**
     * 查询与目标用户关系
     */
    public void getcheckInBlackListResult(String userId) {
        JSONObject jsonBody = new JSONObject();
        // The source side of the relation is the user id read from the UserInfoBean instance; if
        // that instance holds no info, an empty string is sent instead.
        jsonBody.put("resourceId", UserInfoBean.getInstance().getInfo() != null ? UserInfoBean.getInstance().getInfo().getUserId() : "");
        // Together with the fields below, this asks about a user-to-user black_list relation from
        // the id above to userId.
        jsonBody.put("relationType", "black_list");
        jsonBody.put("resourceType", "user");
        jsonBody.put("targetResourceType", "user");
        jsonBody.put("targetResourceId", userId);
        apiService.getCheckInBlackListResult(jsonBody.toString())
                .compose(ResponseTransformer.handleResult())
                .subscribe(new SimpleObsever<VerifyResultBean>(getPageStatus(), getLiveData(VerifyResultBean.class), false) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getPageStatus().setValue(PageStatus.DialogHideStatus);
                        if (e instanceof ApiException) {
                            ApiException ex = (ApiException) e;
                            Toasts.fail(ex.getDisplayMessage());
                        }
                    }
                });
    }

    /**
     * 拉黑/移除黑名单
     */
    public void getApplyBlacklistResult(Context mContext, String userId, boolean forwardVerify) {
        JSONObject jsonBody = new JSONObject();
        // Same relation fields as the check query, plus relationValue below.
        jsonBody.put("resourceId", UserInfoBean.getInstance().getInfo() != null ? UserInfoBean.getInstance().getInfo().getUserId() : "");
        jsonBody.put("relationType", "black_list");
        jsonBody.put("resourceType", "user");
        jsonBody.put("targetResourceType", "user");
        jsonBody.put("targetResourceId", userId);
        // forwardVerify true sends "invoke" and false sends "invalid"; nothing else about the
        // relation changes between the two cases.
        jsonBody.put("relationValue", forwardVerify ? "invoke" : "invalid");
        apiService.applyBlacklist(jsonBody.toString())
                .compose(ResponseTransformer.handleResult())
                .subscribe(new SimpleObsever<SimpleResultBean>(getPageStatus(), getLiveData(SimpleResultBean.class), false) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getPageStatus().setValue(PageStatus.DialogHideStatus);
                        if (e instanceof ApiException) {
                            ApiException ex = (ApiException) e;
                            Toasts.fail(ex.getDisplayMessage());
                            //"点击加入黑名单" 失败 上报
                            Map<String, Object> sparam = new HashMap<>();
                            sparam.put("result", 2);
                            JDMaUtils.sendClickData(
                                    mContext,
                                    "plaza_1564972528989|9",
                                    "person",
                                    "点击加入黑名单",
                                    JSON.toJSONString(sparam));
                        }
                    }
                });
    }

    /**
     * 匹配度
     */
    public void getMatchingIndexResult(String userId) {
        JSONObject jsonBody = new JSONObject();
        // The body holds only the other user's id as relateUserId; no id for the current user is
        // added here.
        jsonBody.put("relateUserId", userId);
        apiService.getMatchingIndexResult(jsonBody.toString())
                .compose(ResponseTransformer.handleResult())
                .subscribe(new SimpleObsever<MatchingIndexBean>(getPageStatus(), getLiveData(MatchingIndexBean.class), false) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getPageStatus().setValue(PageStatus.DialogHideStatus);
                        if (e instanceof ApiException) {
                            ApiException ex = (ApiException) e;
                            Toasts.fail(ex.getDisplayMessage());
                        }
                    }
                });
    }


    /**
     * Serializes the bean with a new Gson instance. Only onApiReturnFalse is overridden, and it
     * writes the ApiException into KEY_UPDATE instead of a result.
     */
    public void updateUserInfo(UpdateUserBean infoBean) {
        String json = new Gson().toJson(infoBean);

        userPageApi.updateUserInfo(json).compose(ResponseTransformer.handleResult())
                .subscribe(new SimpleObsever<Object>(getPageStatus(), getLiveDataByKey(KEY_UPDATE)) {
                    @Override
                    public void onApiReturnFalse(ApiException ex) {
                        getLiveDataByKey(KEY_UPDATE).setValue(ex);
                    }

                });
    }


}
