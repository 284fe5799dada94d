package com.jd.yocial.baselib.base.bean;

/**
 * Reply of a request that only reports whether it worked.
 */
public class SimpleResultBean {
    private boolean resultOk;
    private String message;

    public boolean isResultOk() {
        return resultOk;
    }

    public void setResultOk(boolean resultOk) {
        this.resultOk = resultOk;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
