package com.jd.yocial.baselib.net;

import com.jd.yocial.baselib.interfaces.UserInfoBean;
import com.jd.yocial.baselib.net.response.BaseResponse;
import com.jd.yocial.baselib.util.upload.ImageUploadClient;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Requests the base library makes itself.
 */
public interface BaseApi {

    /**
     * Profile of the signed-in user.
     */
    @POST("user/showUserDetail")
    Observable<BaseResponse<UserInfoBean>> getUserDetail();

    /**
     * Stores an image; answers its path on the server.
     */
    @Multipart
    @POST("image/upload")
    Observable<BaseResponse<ImageUploadClient.UploadResult>> uploadImage(@Part MultipartBody.Part file);
}
