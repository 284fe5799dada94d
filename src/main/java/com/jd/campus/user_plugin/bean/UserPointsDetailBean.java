/*
 * Holds one points record: its description, the point amount and when it happened.
 */
package com.jd.campus.user_plugin.bean;

/**
 * One record of the points detail list.
 */
public class UserPointsDetailBean {
    private String desc;
    /**
     * A plain int that can hold any sign; nothing here checks it.
     */
    private int point;
    /**
     * The time string as sent; no parsing or formatting happens here.
     */
    private String dateTime;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }
}
