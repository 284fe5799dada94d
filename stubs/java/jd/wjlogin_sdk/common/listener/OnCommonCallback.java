package jd.wjlogin_sdk.common.listener;

import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.model.FailResult;

/**
 * Stand-in for the sign-in SDK's (jd.wjlogin_sdk) result callback.
 */
public interface OnCommonCallback {
    void onSuccess();

    /**
     * The request could not be made.
     */
    void onError(ErrorResult errorResult);

    /**
     * The server refused.
     */
    void onFail(FailResult failResult);
}
