package com.jd.campus.user_plugin.bean;

/**
 * Posted by the "following me" list when the user follows (or unfollows) one of its rows, so the
 * "I follow" list can update or add that row.
 */
public class FocusedMeChangeEvent {
    private FocusedUserInfoBean bean;
    private boolean follow;

    public FocusedMeChangeEvent(FocusedUserInfoBean bean, boolean follow) {
        this.bean = bean;
        this.follow = follow;
    }

    public FocusedUserInfoBean getBean() {
        return bean;
    }

    public boolean isFollow() {
        return follow;
    }
}
