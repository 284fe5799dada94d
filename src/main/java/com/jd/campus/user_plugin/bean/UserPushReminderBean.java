/*
 * Plain data holder for four reminder switches, read and written only through its getters and
 * setters. The underscored names are used as declared, and a new instance has every switch at 0.
 */
package com.jd.campus.user_plugin.bean;

/**
 * Push settings of the signed-in user: 1 on, 0 off.
 */
public class UserPushReminderBean {
    private int activity;
    /**
     * These field names match the messagePushType values listed for
     * UserSetUpViewModel.getUpdateUserPushResult.
     */
    private int interact_comment;
    private int interact_interest;
    private int interact_praise;

    public int getActivity() {
        return activity;
    }

    public void setActivity(int activity) {
        this.activity = activity;
    }

    public int getInteract_comment() {
        return interact_comment;
    }

    public void setInteract_comment(int interact_comment) {
        this.interact_comment = interact_comment;
    }

    public int getInteract_interest() {
        return interact_interest;
    }

    public void setInteract_interest(int interact_interest) {
        this.interact_interest = interact_interest;
    }

    public int getInteract_praise() {
        return interact_praise;
    }

    public void setInteract_praise(int interact_praise) {
        this.interact_praise = interact_praise;
    }
}
