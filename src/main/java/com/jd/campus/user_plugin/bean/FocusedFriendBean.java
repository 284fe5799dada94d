/*
 * Serves both as the follow request body and as the follow-status reply, so in a given use only
 * one of its two fields matters.
 */
package com.jd.campus.user_plugin.bean;

/**
 * Follow request body (focusedUserId) and follow-status reply (isFocusedFriend).
 */
public class FocusedFriendBean {
    private String focusedUserId;
    private boolean isFocusedFriend;

    public String getFocusedUserId() {
        return focusedUserId;
    }

    public void setFocusedUserId(String focusedUserId) {
        this.focusedUserId = focusedUserId;
    }

    /**
     * The accessors keep the field's is prefix, as isIsFocusedFriend and setIsFocusedFriend.
     */
    public boolean isIsFocusedFriend() {
        return isFocusedFriend;
    }

    public void setIsFocusedFriend(boolean isFocusedFriend) {
        this.isFocusedFriend = isFocusedFriend;
    }
}
