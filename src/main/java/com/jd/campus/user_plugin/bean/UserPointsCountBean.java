package com.jd.campus.user_plugin.bean;

/**
 * How many records (posts, likes, activities) a user has.
 */
public class UserPointsCountBean {
    private int totalCount;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
