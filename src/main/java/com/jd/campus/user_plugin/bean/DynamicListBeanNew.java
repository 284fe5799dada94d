/*
 * Defines only a nested item type: the outer class has no fields, and paged replies wrap ListBean
 * in ListPage instead. ListBean mirrors DynamicListBean.ListBean but has no type, userId, userName
 * or createdTime, and adds address and coordinate. Its poster is the shared
 * DynamicListBean.PosterBean, so both lists decode the same poster shape.
 */
package com.jd.campus.user_plugin.bean;

import java.util.List;

/**
 * Items of the paged lists of the "me" tab (liked moments / activities, joined / posted
 * activities). A moment has momentId, content, images, location and coordinate ("lat,lng");
 * an activity has activityId, title, beginDate, endDate, location, address and images.
 */
public class DynamicListBeanNew {

    /**
     * With no type field, whether an item is a moment or an activity has to be told from the
     * fields that are filled, such as momentId versus activityId.
     */
    public static class ListBean {
        private String momentId;
        private String activityId;
        private String content;
        private String title;
        private String location;
        /**
         * Only this item type carries address, alongside location.
         */
        private String address;
        /**
         * Kept as one string; splitting it into latitude and longitude is left to the reader, and
         * nothing here checks the format.
         */
        private String coordinate;
        private String beginDate;
        private String endDate;
        /**
         * Null when the reply sends no images field.
         */
        private List<String> images;
        /**
         * Counts are 0 when missing from the reply.
         */
        private int likeCount;
        private int commentCount;
        private boolean selfLiked;
        /**
         * Shared with DynamicListBean, so a change to PosterBean alters both lists.
         */
        private DynamicListBean.PosterBean poster;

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

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getCoordinate() {
            return coordinate;
        }

        public void setCoordinate(String coordinate) {
            this.coordinate = coordinate;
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

        public void setSelfLiked(boolean selfLiked) {
            // Together with setLikeCount, lets a like toggle update the row in place.
            this.selfLiked = selfLiked;
        }

        public DynamicListBean.PosterBean getPoster() {
            return poster;
        }

        public void setPoster(DynamicListBean.PosterBean poster) {
            this.poster = poster;
        }
    }
}
