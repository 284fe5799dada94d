/*
 * Holds the decoded blacklist reply: a list of relation rows, each giving the blocking and blocked
 * user ids plus the blocked user's nickname and image URL for display. Only plain getters and
 * setters; the list stays null until it is set or filled by decoding.
 */
package com.jd.campus.user_plugin.bean;

import java.util.List;

/**
 * The signed-in user's blacklist: one relation per blocked user.
 */
public class BlackListBean {
    /**
     * Null rather than empty when the reply carries no list, so callers check before iterating.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        // resourceId blocks targetResourceId
        private String resourceId;
        private String targetResourceId;
        // the blocked user, as shown in the list
        private String nickName;
        /**
         * The same field name is used by the poster and follow-row beans.
         */
        private String yunSmaImageUrl;

        public String getResourceId() {
            return resourceId;
        }

        public void setResourceId(String resourceId) {
            this.resourceId = resourceId;
        }

        public String getTargetResourceId() {
            return targetResourceId;
        }

        public void setTargetResourceId(String targetResourceId) {
            this.targetResourceId = targetResourceId;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getYunSmaImageUrl() {
            return yunSmaImageUrl;
        }

        public void setYunSmaImageUrl(String yunSmaImageUrl) {
            this.yunSmaImageUrl = yunSmaImageUrl;
        }
    }
}
