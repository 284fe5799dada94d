package com.jd.yocial.baselib.base.bean;

/**
 * Reply of a completed points task.
 */
public class UserPointsResultBean {
    private boolean resultOk;

    public boolean isResultOk() {
        return resultOk;
    }

    public void setResultOk(boolean resultOk) {
        this.resultOk = resultOk;
    }
}
