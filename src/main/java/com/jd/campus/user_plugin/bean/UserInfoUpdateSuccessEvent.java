package com.jd.campus.user_plugin.bean;

/**
 * Posted (sticky) after the signed-in user's profile has changed; subscribers re-read
 * UserInfoBean.getInstance().getInfo().
 */
public class UserInfoUpdateSuccessEvent {
}
