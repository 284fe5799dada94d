package jd.wjlogin_sdk.model;

/**
 * Stand-in for the sign-in SDK's (jd.wjlogin_sdk) ErrorResult.
 */
public class ErrorResult {
    private final String errorMsg;

    public ErrorResult(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    @Override
    public String toString() {
        return errorMsg;
    }
}
