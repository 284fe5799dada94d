/*
 * Declares the Retrofit endpoints behind the user page: the label catalogue, the signed-in and
 * other users' details, a user's posts, follow status, follow and unfollow, points, experience,
 * post counts and the profile update. Calls that take arguments are form-encoded POSTs, some
 * sending a field map and others a single body string, while the parameterless ones leave form
 * encoding out. Each call returns an RxJava Observable of the BaseResponse envelope.
 */
package com.jd.campus.user_plugin.api;

import com.jd.campus.user_plugin.bean.DynamicListBean;
import com.jd.campus.user_plugin.bean.FocusedFriendBean;
import com.jd.campus.user_plugin.bean.UserExperienceInfoBean;
import com.jd.campus.user_plugin.bean.UserInfoListBean;
import com.jd.campus.user_plugin.bean.UserPointInfoBean;
import com.jd.campus.user_plugin.bean.UserPointsCountBean;
import com.jd.yocial.baselib.bean.LabelListBean;
import com.jd.yocial.baselib.interfaces.UserInfoBean;
import com.jd.yocial.baselib.net.response.BaseResponse;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 个人主页接口: profile, posts, follow relation, points and experience of a user.
 */
public interface UserPageApi {

    @POST("user/labelList")
    Observable<BaseResponse<LabelListBean>> getLabelListResult();

    @POST("user/showUserDetail")
    Observable<BaseResponse<UserInfoBean>> getShowUserDetailResult();

    /**
     * Each map entry becomes its own form field, so the paging values travel as separate fields
     * rather than one body.
     */
    @FormUrlEncoded
    @POST("user/userPostsList")
    Observable<BaseResponse<DynamicListBean>> getUserPostsListResult(@FieldMap Map<String, String> params);

    /**
     * The reply is a UserInfoListBean, which carries a list of users rather than a single one.
     */
    @FormUrlEncoded
    @POST("user/showOtherUserDetail")
    Observable<BaseResponse<UserInfoListBean>> getShowOtherUserDetailResult(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("user/focusedFriendStatus")
    Observable<BaseResponse<FocusedFriendBean>> getFocusedFriendStatusResult(@FieldMap Map<String, String> params);

    /**
     * Follow and unfollow return Object, so no typed payload is parsed.
     */
    @FormUrlEncoded
    @POST("user/focusedFriend")
    Observable<BaseResponse<Object>> getFocusedFriendResult(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("user/deleteFriend")
    Observable<BaseResponse<Object>> getDeleteFriendResult(@FieldMap Map<String, String> params);

    @POST("user/loadPointInfo")
    Observable<BaseResponse<UserPointInfoBean>> getLoadPointInfoResult();

    @POST("user/loadExperienceInfo")
    Observable<BaseResponse<UserExperienceInfoBean>> getLoadExperienceInfoResult();

    /**
     * Returns UserPointsCountBean; its totalCount is the number read.
     */
    @FormUrlEncoded
    @POST("user/postsCount")
    Observable<BaseResponse<UserPointsCountBean>> getPostsCountResult(@Field("body") String body);

    /**
     * Sends the edited profile as one body string and returns an untyped payload.
     */
    @FormUrlEncoded
    @POST("user/updateUserInfo")
    Observable<BaseResponse<Object>> updateUserInfo(@Field("body") String body);
}
