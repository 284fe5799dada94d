package com.jd.campus.user_plugin.bean;

import com.jd.yocial.baselib.interfaces.UserInfoBean;

/**
 * One row of the user page list. itemType: "USER_HEADER" (headerData), "moment" / "activity"
 * (itemBean), "INIT_ITEM" (itemBean holds name and join date), "EMPTY".
 */
public class UserPageBean {
    private String itemType;
    private UserInfoBean headerData;
    private DynamicListBean.ListBean itemBean;

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public UserInfoBean getHeaderData() {
        return headerData;
    }

    public void setHeaderData(UserInfoBean headerData) {
        this.headerData = headerData;
    }

    public DynamicListBean.ListBean getItemBean() {
        return itemBean;
    }

    public void setItemBean(DynamicListBean.ListBean itemBean) {
        this.itemBean = itemBean;
    }
}
