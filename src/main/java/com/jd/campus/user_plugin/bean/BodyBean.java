/*
 * Carries the paging fields of the posts-list request: whose posts, how many per page, the
 * lastDate cursor and the page number.
 */
package com.jd.campus.user_plugin.bean;

/**
 * Request body of the user's posts list (user page).
 */
public class BodyBean {
    private String userId;
    /**
     * Held as a String, not an int, so the page size is sent as text.
     */
    private String size;
    private String lastDate;
    /**
     * A plain int, so it is 0 when never set.
     */
    private int currentPage;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getLastDate() {
        return lastDate;
    }

    public void setLastDate(String lastDate) {
        this.lastDate = lastDate;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }
}
