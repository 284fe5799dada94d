/*
 * Submits user feedback, uploading any attached photos first. With photos, each one goes through
 * the shared image upload client, and the URL reported for every successful upload is collected.
 * When the client signals the end, the feedback JSON is posted with those URLs. Without photos,
 * the feedback is posted straight away. Either way, the outcome lands in the LiveData keyed by
 * SimpleResultBean: the server result on success, or null when an upload or the request fails.
 * Observers must therefore treat null as failure.
 */
package com.jd.campus.user_plugin.viewModel;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.jd.campus.user_plugin.api.ApiService;
import com.jd.yocial.baselib.base.bean.SimpleResultBean;
import com.jd.yocial.baselib.image.photopicker.model.PhotoInfo;
import com.jd.yocial.baselib.net.NetWorkManager;
import com.jd.yocial.baselib.net.response.ResponseTransformer;
import com.jd.yocial.baselib.util.CollectionUtils;
import com.jd.yocial.baselib.util.DeviceInfo;
import com.jd.yocial.baselib.util.upload.ImageUploadClient;
import com.jd.yocial.baselib.viewmodel.ProjectViewModel;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈功能的ViewModel
 */
public class FeedbackViewModel extends ProjectViewModel {

    /**
     * Resolved once when the view model is constructed; every feedback post made by this class
     * goes through this service.
     */
    ApiService apiService = NetWorkManager.getInstance().getApiService(ApiService.class);


    /**
     * 提交反馈信息
     *
     * @param content       意见反馈的内容
     * @param photoInfoList 照片列表
     */
    public void submitFeedbackData(final Activity activity, final String content, List<PhotoInfo> photoInfoList) {
        // A null or empty photo list skips the upload stage entirely, and the request then carries
        // no images key.
        if (CollectionUtils.isEmpty(photoInfoList)) {
            // 不包含图片的内容
            uploadFeedbackData(activity, content, null);
        } else {
            // 先上传图片
            ImageUploadClient.getInstance().upload(activity, photoInfoList, new ImageUploadClient.UploadCallBack() {
                // Each submission gets its own callback and so its own list, so URLs from separate
                // submissions never mix; URLs are kept in the order the client reports them.
                List<String> images = new ArrayList<>();

                @Override
                public void onStart() {

                }

                // Null in the result LiveData is the failure signal, shared with the request's own
                // error path below.
                @Override
                public void onError(Throwable e) {
                    // 图片上传失败
                    getLiveData(SimpleResultBean.class).setValue(null);
                }

                @Override
                public void onSuccess(String urlForViewing) {
                    images.add(urlForViewing);
                }

                // Sends whatever URLs were gathered; if no upload succeeded the list is empty and
                // uploadFeedbackData leaves the images field out.
                @Override
                public void onFinish() {
                    // 上传反馈信息
                    uploadFeedbackData(activity, content, images);
                }
            });
        }
    }


    /**
     * 上传反馈信息
     *
     * @param content 意见反馈的内容
     * @param images  图片地址列表
     */
    private void uploadFeedbackData(Activity activity, String content, List<String> images) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("appVersion", DeviceInfo.getInstance().getAppVersion());
        jsonObject.put("content", content);
        // images is omitted for both null and empty lists, so the request never carries an empty
        // array.
        if (!CollectionUtils.isEmpty(images)) {
            jsonObject.put("images", images);
        }
        jsonObject.put("model", DeviceInfo.getInstance().getDeviceModel());
        // os is sent as the fixed number 1 on every request.
        jsonObject.put("os", 1);
        jsonObject.put("osVersion", DeviceInfo.getInstance().getOsVersion());
        // The request body is the JSON text of the object built above; both server success and
        // failure end up in the same SimpleResultBean LiveData.
        apiService.submitFeedback(jsonObject.toJSONString())
                .compose(ResponseTransformer.handleResult())
                .subscribe(new Observer<SimpleResultBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(SimpleResultBean result) {
                        getLiveData(SimpleResultBean.class).setValue(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Same null signal as a failed photo upload, so an observer cannot tell
                        // which stage failed.
                        getLiveData(SimpleResultBean.class).setValue(null);
                    }

                    @Override
                    public void onComplete() {
                    }
                });


    }

}
