package com.jd.yocial.baselib.net.exception;

/**
 * A failed request: a refusal with the server's code and message, or CODE_NETWORK when no usable
 * reply came (no connection, HTTP error, unreadable reply).
 */
public class ApiException extends Exception {
    public static final String CODE_NETWORK = "-1";

    private final String code;
    private final String displayMessage;

    public ApiException(String code, String displayMessage) {
        super(displayMessage);
        this.code = code;
        this.displayMessage = displayMessage;
    }

    public String getCode() {
        return code;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }
}
