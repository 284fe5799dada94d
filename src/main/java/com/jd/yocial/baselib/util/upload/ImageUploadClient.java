/*
 * upload sends each photo as its own request, in list order, and reports each outcome to an
 * UploadCallBack. Each reply passes through ResponseTransformer, then materialize turns its
 * success or failure into a Notification item, so one failed photo does not stop the rest. With
 * three photos where the second fails, the callbacks are onStart, onSuccess(path1), onError(e2),
 * onSuccess(path3), then onFinish. An empty list gives onStart and then onFinish.
 */
package com.jd.yocial.baselib.util.upload;

import android.app.Activity;

import com.jd.yocial.baselib.config.AppConfigLib;
import com.jd.yocial.baselib.image.photopicker.model.PhotoInfo;
import com.jd.yocial.baselib.net.BaseApi;
import com.jd.yocial.baselib.net.NetWorkManager;
import com.jd.yocial.baselib.net.response.ResponseTransformer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Notification;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Uploads photos to the server ("image/upload", one multipart file part each), one after the
 * other. The server answers the stored image's path; IMAGE_HOST + path is where it can be viewed.
 */
public class ImageUploadClient {
    /**
     * Where stored images are served; NetWorkManager.init() sets it for the current server.
     */
    public static String IMAGE_HOST = AppConfigLib.getServerUrl() + "image/";

    private static final ImageUploadClient INSTANCE = new ImageUploadClient();

    public static ImageUploadClient getInstance() {
        return INSTANCE;
    }

    /**
     * Callbacks arrive on the main thread: onStart, then per photo onSuccess(path) or onError,
     * then onFinish.
     */
    public interface UploadCallBack {
        void onStart();

        void onError(Throwable e);

        void onSuccess(String urlForViewing);

        void onFinish();
    }

    /**
     * Reply of an upload.
     */
    public static class UploadResult {
        /**
         * Read only through getPath.
         */
        private String path;

        public String getPath() {
            return path;
        }
    }

    public void upload(Activity activity, List<PhotoInfo> photos, final UploadCallBack callBack) {
        final BaseApi api = NetWorkManager.getInstance().getApiService(BaseApi.class);
        // Called on the calling thread, before any request starts.
        callBack.onStart();
        // The photos are copied, so the caller's list can change after the call without changing
        // which photos are sent.
        Observable.fromIterable(new ArrayList<>(photos))
                .concatMap(new Function<PhotoInfo, ObservableSource<Notification<UploadResult>>>() {
                    @Override
                    public ObservableSource<Notification<UploadResult>> apply(PhotoInfo photo) {
                        File file = new File(photo.getAbsolutePath());
                        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                                RequestBody.create(MediaType.parse("image/*"), file));
                        return api.uploadImage(part)
                                .compose(ResponseTransformer.<UploadResult>handleResult())
                                .materialize()
                                .filter(new Predicate<Notification<UploadResult>>() {
                                    @Override
                                    public boolean test(Notification<UploadResult> notification) {
                                        // Each upload's own completion is dropped here. The
                                        // observer therefore sees one item per photo, either a
                                        // value or an error, and only the whole chain's completion
                                        // ends it.
                                        return !notification.isOnComplete();
                                    }
                                });
                    }
                })
                .subscribe(new Observer<Notification<UploadResult>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Notification<UploadResult> notification) {
                        if (notification.isOnNext()) {
                            // The server's path is passed on as is; IMAGE_HOST is not added here.
                            callBack.onSuccess(notification.getValue().getPath());
                        } else {
                            callBack.onError(notification.getError());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached only by errors outside the per-photo materialize, such as one
                        // thrown while building a request. The remaining photos are then not sent,
                        // and onFinish still follows.
                        callBack.onError(e);
                        callBack.onFinish();
                    }

                    @Override
                    public void onComplete() {
                        // Called after the last photo's notification, whether that photo succeeded
                        // or failed.
                        callBack.onFinish();
                    }
                });
    }
}
