/*
 * Keeps one shared login helper. refreshA2 saves the signed-in pin and then refreshes the stored
 * user profile from the server.
 */
package com.jd.yocial.baselib.util;

import android.text.TextUtils;
import android.util.Log;

import com.jd.campus.user_plugin.bean.UserInfoUpdateSuccessEvent;
import com.jd.yocial.baselib.config.BaseLibSpKeys;
import com.jd.yocial.baselib.interfaces.UserInfoBean;
import com.jd.yocial.baselib.net.BaseApi;
import com.jd.yocial.baselib.net.NetWorkManager;
import com.jd.yocial.baselib.net.response.ResponseTransformer;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import jd.wjlogin_sdk.common.WJLoginHelper;

/**
 * The signed-in user.
 */
public class UserUtil {
    /**
     * One instance for the whole app, so every caller of getWJLoginHelper reads the same login
     * state.
     */
    private static final WJLoginHelper HELPER = new WJLoginHelper();

    public static WJLoginHelper getWJLoginHelper() {
        return HELPER;
    }

    /**
     * When signed in: remembers the pin and loads the signed-in user's profile into
     * UserInfoBean.getInstance() (asynchronously; a failure leaves the profile as it was), then
     * tells the screens that show it (a sticky UserInfoUpdateSuccessEvent).
     */
    public static void refreshA2() {
        String pin = HELPER.getPin();
        // When no one is signed in, nothing is saved and no request is made.
        if (TextUtils.isEmpty(pin)) {
            return;
        }
        // Saved before the request, so the pin stays stored even when the profile fails to load.
        SPUtils.put(BaseLibSpKeys.KEY_PIN, pin);
        NetWorkManager.getInstance().getApiService(BaseApi.class).getUserDetail()
                .compose(ResponseTransformer.<UserInfoBean>handleResult())
                .subscribe(new Observer<UserInfoBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(UserInfoBean profile) {
                        UserInfoBean.getInstance().update(profile);
                        // The event is sticky, so a screen that registers with EventBus after the
                        // profile has loaded still receives the last event.
                        EventBus.getDefault().postSticky(new UserInfoUpdateSuccessEvent());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error is only logged: no event is posted and UserInfoBean keeps its
                        // earlier values.
                        Log.e("UserUtil", "profile not loaded: " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
