/*
 * Declares the Retrofit endpoints for likes, the blacklist, the match index, follow lists,
 * activity lists, feedback, push settings, points and rank, each returning an RxJava Observable of
 * the BaseResponse envelope. Most calls are form-encoded POSTs that send their whole request as
 * one string field named body. The blacklist list sends a field map instead, and three calls send
 * no fields at all. Paged replies wrap their item bean in ListPage.
 */
package com.jd.campus.user_plugin.api;

import com.jd.campus.user_plugin.bean.BlackListBean;
import com.jd.campus.user_plugin.bean.DynamicListBeanNew;
import com.jd.campus.user_plugin.bean.FocusedUserInfoBean;
import com.jd.campus.user_plugin.bean.MatchingIndexBean;
import com.jd.campus.user_plugin.bean.UserPointsDetailBean;
import com.jd.campus.user_plugin.bean.UserPointsHomeBean;
import com.jd.campus.user_plugin.bean.UserPushReminderBean;
import com.jd.campus.user_plugin.bean.UserRankBean;
import com.jd.campus.user_plugin.bean.VerifyResultBean;
import com.jd.yocial.baselib.base.bean.ListPage;
import com.jd.yocial.baselib.base.bean.SimpleResultBean;
import com.jd.yocial.baselib.net.response.BaseResponse;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 点赞/关注/黑名单/活动/反馈/推送/积分接口
 */
public interface ApiService {

    /**
     * The caller builds the body string; Retrofit form-encodes it under the key body. Create and
     * delete both return Object, so no typed payload is parsed from them.
     */
    @FormUrlEncoded
    @POST("like/create")
    Observable<BaseResponse<Object>> getLikeCreateResult(@Field("body") String body);

    @FormUrlEncoded
    @POST("like/delete")
    Observable<BaseResponse<Object>> getLikeDeleteResult(@Field("body") String body);

    /**
     * Liked posts come back as DynamicListBeanNew.ListBean items, the same item type as the two
     * activity lists further down.
     */
    @FormUrlEncoded
    @POST("like/likePostsList")
    Observable<BaseResponse<ListPage<DynamicListBeanNew.ListBean>>> getLikePostsList(@Field("body") String body);

    /**
     * The check and the apply calls use different result beans, VerifyResultBean and
     * SimpleResultBean.
     */
    @FormUrlEncoded
    @POST("relation/checkInBlackList")
    Observable<BaseResponse<VerifyResultBean>> getCheckInBlackListResult(@Field("body") String body);

    @FormUrlEncoded
    @POST("relation/applyBlacklist")
    Observable<BaseResponse<SimpleResultBean>> applyBlacklist(@Field("body") String body);

    /**
     * Unlike its neighbours, this call sends each map entry as its own form field rather than one
     * body string.
     */
    @FormUrlEncoded
    @POST("relation/blackList")
    Observable<BaseResponse<BlackListBean>> getBlackListResult(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("user/matchingIndex")
    Observable<BaseResponse<MatchingIndexBean>> getMatchingIndexResult(@Field("body") String body);

    /**
     * Both follow lists return pages of FocusedUserInfoBean rows; the two differ only in path.
     */
    @FormUrlEncoded
    @POST("follow/mineFollowList")
    Observable<BaseResponse<ListPage<FocusedUserInfoBean>>> getMineFollowList(@Field("body") String body);

    @FormUrlEncoded
    @POST("follow/followMeList")
    Observable<BaseResponse<ListPage<FocusedUserInfoBean>>> getFollowMeList(@Field("body") String body);

    /**
     * Follow and unfollow return Object, so callers get no typed payload beyond the envelope.
     */
    @FormUrlEncoded
    @POST("follow/followUser")
    Observable<BaseResponse<Object>> followUser(@Field("body") String body);

    @FormUrlEncoded
    @POST("follow/unFollowUser")
    Observable<BaseResponse<Object>> unFollowUser(@Field("body") String body);

    @FormUrlEncoded
    @POST("activity/joinEventsList")
    Observable<BaseResponse<ListPage<DynamicListBeanNew.ListBean>>> getJoinEventsList(@Field("body") String body);

    @FormUrlEncoded
    @POST("activity/postEventsList")
    Observable<BaseResponse<ListPage<DynamicListBeanNew.ListBean>>> getPostEventsList(@Field("body") String body);

    /**
     * Feedback returns SimpleResultBean, like applyBlacklist and updateUserPush.
     */
    @FormUrlEncoded
    @POST("feedback/submit")
    Observable<BaseResponse<SimpleResultBean>> submitFeedback(@Field("body") String body);

    @POST("push/userPush")
    Observable<BaseResponse<UserPushReminderBean>> getUserPushResult();

    @FormUrlEncoded
    @POST("push/updateUserPush")
    Observable<BaseResponse<SimpleResultBean>> updateUserPush(@Field("body") String body);

    /**
     * Parameterless like getUserPushResult, so it also carries no form encoding.
     */
    @POST("points/homeItemStatus")
    Observable<BaseResponse<UserPointsHomeBean>> getPointsHomeItemStatus();

    @FormUrlEncoded
    @POST("points/consumptionRecords")
    Observable<BaseResponse<ListPage<UserPointsDetailBean>>> getPointsConsumptionRecords(@Field("body") String body);

    /**
     * The third parameterless call; its reply decodes into UserRankBean.
     */
    @POST("user/rank")
    Observable<BaseResponse<UserRankBean>> getUserRankData();
}
