package com.jd.campus.user_plugin.bean;

/**
 * The signed-in user's points balance.
 */
public class UserPointInfoBean {
    private int point;

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }
}
