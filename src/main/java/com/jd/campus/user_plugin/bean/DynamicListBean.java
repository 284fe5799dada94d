/*
 * Maps one reply of a user's posts list: a total, the lastDate cursor and the items of the page.
 * Each item is a ListBean whose type decides which of its fields are filled, and whose poster is a
 * PosterBean; DynamicListBeanNew reuses PosterBean for its own items. All classes are plain beans,
 * so any field a reply lacks keeps its default: null for objects, 0 for counts, false for
 * selfLiked.
 */
package com.jd.campus.user_plugin.bean;

import java.util.List;

/**
 * One page of a user's posts (moments and activities) on the user page. lastDate is passed back
 * to fetch the next page.
 */
public class DynamicListBean {
    private int total;
    private String lastDate;
    /**
     * Null when the reply omits it, so callers check before iterating.
     */
    private List<ListBean> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getLastDate() {
        return lastDate;
    }

    public void setLastDate(String lastDate) {
        this.lastDate = lastDate;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * A post: type "moment" (momentId, content, images, location) or "activity" (activityId,
     * title, beginDate, endDate, location, images). userName is only set locally, for the
     * "joined" card at the end of the list.
     */
    public static class ListBean {
        /**
         * A plain string compared by value; UserPageBean uses the same "moment" and "activity"
         * values as row types next to its own.
         */
        private String type;
        private String momentId;
        private String activityId;
        /**
         * The item's own userId, kept apart from poster.userId.
         */
        private String userId;
        private String userName;
        private String content;
        private String title;
        private String location;
        private String beginDate;
        private String endDate;
        /**
         * Kept as the string the server sends; nothing here parses or formats it.
         */
        private String createdTime;
        /**
         * Null for posts sent without an images field; no default list is built here.
         */
        private List<String> images;
        /**
         * Both counts are 0 when missing, so an item shows zero likes and comments until set.
         */
        private int likeCount;
        private int commentCount;
        private boolean selfLiked;
        /**
         * Null when the reply has no poster block, so reading its fields needs a check.
         */
        private PosterBean poster;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getMomentId() {
            return momentId;
        }

        public void setMomentId(String momentId) {
            this.momentId = momentId;
        }

        public String getActivityId() {
            return activityId;
        }

        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getBeginDate() {
            return beginDate;
        }

        public void setBeginDate(String beginDate) {
            this.beginDate = beginDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }

        public List<String> getImages() {
            return images;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public boolean isSelfLiked() {
            return selfLiked;
        }

        /**
         * Together with setLikeCount, lets a like or unlike update the item in place.
         */
        public void setSelfLiked(boolean selfLiked) {
            this.selfLiked = selfLiked;
        }

        public PosterBean getPoster() {
            return poster;
        }

        public void setPoster(PosterBean poster) {
            this.poster = poster;
        }
    }

    /**
     * The user who published a post.
     */
    public static class PosterBean {
        private String userId;
        private String nickName;
        private String schoolName;
        /**
         * The same image field name appears in the blacklist and follow-row beans.
         */
        private String yunSmaImageUrl;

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
    }
}
