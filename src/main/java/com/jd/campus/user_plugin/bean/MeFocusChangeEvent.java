package com.jd.campus.user_plugin.bean;

/**
 * Posted by the "I follow" list when the user follows or unfollows someone, so the "following me"
 * list can update that user's row.
 */
public class MeFocusChangeEvent {
    private String userId;
    private boolean follow;

    public MeFocusChangeEvent(String userId, boolean follow) {
        this.userId = userId;
        this.follow = follow;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isFollow() {
        return follow;
    }
}
