/*
 * Pairs the id list of a bulk lookup with the users returned for it, both through plain getters
 * and setters.
 */
package com.jd.campus.user_plugin.bean;

import com.jd.yocial.baselib.interfaces.UserInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Bulk user lookup: the request sends userIdBulkList, the reply holds userBulkList.
 */
public class UserInfoListBean {
    /**
     * Declared as ArrayList rather than List, so the setter needs that concrete type.
     */
    private ArrayList<String> userIdBulkList;
    /**
     * Null until decoded from a reply or set.
     */
    private List<UserInfoBean> userBulkList;

    public ArrayList<String> getUserIdBulkList() {
        return userIdBulkList;
    }

    public void setUserIdBulkList(ArrayList<String> userIdBulkList) {
        this.userIdBulkList = userIdBulkList;
    }

    public List<UserInfoBean> getUserBulkList() {
        return userBulkList;
    }

    public void setUserBulkList(List<UserInfoBean> userBulkList) {
        this.userBulkList = userBulkList;
    }
}
