package jd.wjlogin_sdk.model;

/**
 * Stand-in for the sign-in SDK's (jd.wjlogin_sdk) FailResult.
 */
public class FailResult {
    private final byte replyCode;
    private final String message;

    public FailResult(byte replyCode, String message) {
        this.replyCode = replyCode;
        this.message = message;
    }

    public byte getReplyCode() {
        return replyCode;
    }

    public String getMessage() {
        return message;
    }
}
