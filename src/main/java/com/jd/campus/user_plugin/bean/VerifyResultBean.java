package com.jd.campus.user_plugin.bean;

/**
 * Relation check: forwardVerify is true when the signed-in user has blacklisted the other user.
 */
public class VerifyResultBean {
    private boolean forwardVerify;

    public boolean isForwardVerify() {
        return forwardVerify;
    }

    public void setForwardVerify(boolean forwardVerify) {
        this.forwardVerify = forwardVerify;
    }
}
