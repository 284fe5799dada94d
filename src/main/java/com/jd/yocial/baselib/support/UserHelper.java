package com.jd.yocial.baselib.support;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.jd.yocial.baselib.base.bean.UserPointsResultBean;
import com.jd.yocial.baselib.net.NetWorkManager;
import com.jd.yocial.baselib.net.response.BaseResponse;
import com.jd.yocial.baselib.net.response.ResponseTransformer;
import com.jd.yocial.baselib.router.RouterManger;
import com.jd.yocial.baselib.util.UserUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Actions on the signed-in user shared by the screens: completing a points / experience task and
 * checking that the user may act.
 */
public class UserHelper {

    private static final String TAG = "UserHelper";

    public interface OnUserPointsListener {
        /**
         * The task's result; null when the request failed or was refused.
         */
        void onChange(UserPointsResultBean userPointsResultBean);
    }

    interface PointsApi {
        @FormUrlEncoded
        @POST("points/completeTask")
        Observable<BaseResponse<UserPointsResultBean>> completeTask(@Field("body") String body);
    }

    public static void completeUserPointsTask(int type, int pointType, int experienceType) {
        completeUserPointsTask(type, pointType, experienceType, null);
    }

    /**
     * Tells the server the user did the task: pointType names the points task (1 = daily sign-in),
     * experienceType the experience rule (1 sign-in, 7 follow, 10 like, 14 share).
     */
    public static void completeUserPointsTask(int type, int pointType, int experienceType, final OnUserPointsListener listener) {
        JSONObject body = new JSONObject();
        body.put("type", type);
        body.put("pointType", pointType);
        body.put("experienceType", experienceType);
        NetWorkManager.getInstance().getApiService(PointsApi.class).completeTask(body.toString())
                .compose(ResponseTransformer.<UserPointsResultBean>handleResult())
                .subscribe(new Observer<UserPointsResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(UserPointsResultBean result) {
                        if (listener != null) {
                            listener.onChange(result);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.w(TAG, "task not completed: " + e.getMessage());
                        if (listener != null) {
                            listener.onChange(null);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Whether the user may do the action (of the given type, on the given users): only a signed-in
     * user may; otherwise the sign-in screen is opened and false returned.
     */
    public static boolean checkUserAction(Activity activity, int actionType, String[] userIds) {
        if (TextUtils.isEmpty(UserUtil.getWJLoginHelper().getPin())) {
            RouterManger.routeLoginAutoJump(activity);
            return false;
        }
        return true;
    }
}
