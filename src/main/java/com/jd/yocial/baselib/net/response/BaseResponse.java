package com.jd.yocial.baselib.net.response;

/**
 * The server's reply envelope: {"code":"0","message":"ok","data":...}. Code "0" is success, any
 * other code a refusal with the reason in message.
 */
public class BaseResponse<T> {
    public static final String CODE_SUCCESS = "0";

    private String code;
    private String message;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
