/*
 * Backs the settings screens with one request method per action. Each method sends its call
 * through UserPageApi or ApiService, unwraps it with ResponseTransformer and publishes the result
 * on a LiveData of the base view model. Results are told apart by a class key (UserInfoBean,
 * UserPushReminderBean, SimpleResultBean, BlackListBean, Object) or by the string keys KEY_UPDATE
 * and KEY_AVATAR. Avatar upload uses ImageUploadClient instead of these APIs and reports failure
 * only as a toast.
 */
package com.jd.campus.user_plugin.viewModel;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.jd.yocial.baselib.util.GsonUtils;
import com.jd.campus.user_plugin.api.ApiService;
import com.jd.campus.user_plugin.api.UserPageApi;
import com.jd.campus.user_plugin.bean.BlackListBean;
import com.jd.campus.user_plugin.bean.UpdateUserBean;
import com.jd.campus.user_plugin.bean.UserPushReminderBean;
import com.jd.yocial.baselib.base.bean.SimpleResultBean;
import com.jd.yocial.baselib.image.photopicker.model.PhotoInfo;
import com.jd.yocial.baselib.interfaces.UserInfoBean;
import com.jd.yocial.baselib.net.NetWorkManager;
import com.jd.yocial.baselib.net.callback.SimpleObsever;
import com.jd.yocial.baselib.net.exception.ApiException;
import com.jd.yocial.baselib.net.response.ResponseTransformer;
import com.jd.yocial.baselib.util.upload.ImageUploadClient;
import com.jd.yocial.baselib.viewmodel.ProjectViewModel;
import com.jd.yocial.baselib.widget.view.Toasts;

import java.util.Collections;
import java.util.Map;

/**
 * 设置相关页面的ViewModel: 资料修改、头像上传、推送提醒、黑名单
 */
public class UserSetUpViewModel extends ProjectViewModel {
    /**
     * Result of updateUserInfo: an ApiException on refusal, anything else on success. Same key as
     * UserPageViewModel.KEY_UPDATE, so the user page observes its own update results with it.
     */
    public static final String KEY_UPDATE = "update";
    //头像上传成功, 值为图片的相对路径
    public static final String KEY_AVATAR = "avatar";

    /**
     * Both API clients come from NetWorkManager.getInstance() once per view model instance, when
     * it is constructed.
     */
    private UserPageApi userPageApi = NetWorkManager.getInstance().getApiService(UserPageApi.class);
    private ApiService apiService = NetWorkManager.getInstance().getApiService(ApiService.class);

    /**
     * 获取当前用户信息, null on failure
     */
    public void getUserInfo() {
        userPageApi.getShowUserDetailResult().compose(ResponseTransformer.handleResult())
                .subscribe(new SimpleObsever<UserInfoBean>(getPageStatus(), getLiveData(UserInfoBean.class), false));
    }

    /**
     * 修改个人资料
     */
    public void updateUserInfo(UpdateUserBean infoBean) {
        // The bean is serialised with Gson, and that JSON string is the whole request body.
        String json = GsonUtils.toJson(infoBean);
        userPageApi.updateUserInfo(json).compose(ResponseTransformer.handleResult())
                .subscribe(new SimpleObsever<Object>(getPageStatus(), getLiveDataByKey(KEY_UPDATE)) {
                    @Override
                    public void onApiReturnFalse(ApiException ex) {
                        getLiveDataByKey(KEY_UPDATE).setValue(ex);
                    }
                });
    }

    /**
     * 上传头像, the uploaded image's path goes to KEY_AVATAR
     */
    public void uploadImage(PhotoInfo photoInfo) {
        // Uploads a single photo with a null first argument; onStart and onFinish do nothing, so
        // this method never touches the page status.
        ImageUploadClient.getInstance().upload(null, Collections.singletonList(photoInfo), new ImageUploadClient.UploadCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(Throwable e) {
                // Failure shows only a toast; KEY_AVATAR receives no value, so its observers see
                // nothing on error.
                Toasts.fail("头像上传失败");
            }

            @Override
            public void onSuccess(String urlForViewing) {
                // Posted with setValue, which LiveData allows only on the main thread, so this
                // callback must arrive there.
                getLiveDataByKey(KEY_AVATAR).setValue(urlForViewing);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 获取推送提醒设置
     */
    public void getUserPushResult() {
        apiService.getUserPushResult().compose(ResponseTransformer.handleResult())
                .subscribe(new SimpleObsever<UserPushReminderBean>(getPageStatus(), getLiveData(UserPushReminderBean.class), false));
    }

    /**
     * 修改推送提醒设置
     *
     * @param messagePushType activity / interact_comment / interact_interest / interact_praise
     * @param status          1 开启, 0 关闭
     */
    public void getUpdateUserPushResult(String messagePushType, int status) {
        // For example, type "activity" with status 0 gives a body carrying messagePushType
        // "activity" and status 0; only that one switch is sent.
        JSONObject jsonBody = new JSONObject();
        jsonBody.put("messagePushType", messagePushType);
        jsonBody.put("status", status);
        apiService.updateUserPush(jsonBody.toString()).compose(ResponseTransformer.handleResult())
                .subscribe(new SimpleObsever<SimpleResultBean>(getPageStatus(), getLiveData(SimpleResultBean.class), true));
    }

    /**
     * 获取黑名单列表
     */
    public void getBlackListResult(Map<String, String> params) {
        // The params map goes to ApiService unchanged; the caller chooses its keys.
        apiService.getBlackListResult(params).compose(ResponseTransformer.handleResult())
                .subscribe(new SimpleObsever<BlackListBean>(getPageStatus(), getLiveData(BlackListBean.class), true));
    }

    /**
     * 解除黑名单, the result goes to the Object LiveData
     */
    public void getRemoveBlackListResult(Activity activity, String resourceId, String targetResourceId) {
        // Describes a user-to-user black_list relation and sets its relationValue to "invalid";
        // resourceId and targetResourceId are its two ends.
        JSONObject jsonBody = new JSONObject();
        jsonBody.put("resourceId", resourceId);
        jsonBody.put("relationType", "black_list");
        jsonBody.put("resourceType", "user");
        jsonBody.put("targetResourceType", "user");
        jsonBody.put("targetResourceId", targetResourceId);
        jsonBody.put("relationValue", "invalid");
        apiService.applyBlacklist(jsonBody.toString()).compose(ResponseTransformer.handleResult())
                .subscribe(new SimpleObsever<Object>(getPageStatus(), getLiveData(Object.class), true) {
                    // The screen takes any value on this LiveData as success, so a refusal only
                    // shows its message.
                    @Override
                    public void onApiReturnFalse(ApiException ex) {
                        Toasts.fail(ex.getDisplayMessage());
                    }
                });
    }
}
