package jd.wjlogin_sdk.common;

import jd.wjlogin_sdk.common.listener.OnCommonCallback;

/**
 * Stand-in for the sign-in SDK's WJLoginHelper (jd.wjlogin_sdk, not served by any registry):
 * signed in as the user that the system property "yocial.login.pin" names (default "u1001";
 * an empty value means nobody is signed in).
 */
public class WJLoginHelper {
    public static final String KEY_LOGIN_PIN = "yocial.login.pin";
    public static final String DEFAULT_PIN = "u1001";

    public String getPin() {
        return System.getProperty(KEY_LOGIN_PIN, DEFAULT_PIN);
    }

    /**
     * Signs out: from now on nobody is signed in (the setting is emptied).
     */
    public void exitLogin(OnCommonCallback callback) {
        System.setProperty(KEY_LOGIN_PIN, "");
        callback.onSuccess();
    }
}
