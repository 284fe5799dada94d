package com.jd.campus.user_plugin.bean;

/**
 * One row of the "I follow" / "following me" lists. meFocused: I follow this user (first tab);
 * focused: I follow back a user who follows me (second tab).
 */
public class FocusedUserInfoBean {
    private String userId;
    private String nickName;
    private String schoolName;
    private String yunSmaImageUrl;
    private boolean meFocused;
    private boolean focused;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getYunSmaImageUrl() {
        return yunSmaImageUrl;
    }

    public void setYunSmaImageUrl(String yunSmaImageUrl) {
        this.yunSmaImageUrl = yunSmaImageUrl;
    }

    public boolean isMeFocused() {
        return meFocused;
    }

    public void setMeFocused(boolean meFocused) {
        this.meFocused = meFocused;
    }

    public boolean isFocused() {
        return focused;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }
}
