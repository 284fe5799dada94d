/*
 * Builds the profile-update request, a wrapper whose single user field holds the editable profile.
 * The copying constructor fills it from a UserInfoBean, taking the nickname, gender, birthday,
 * region names, two image URLs, the student flag and the tag ids; the no-argument one leaves every
 * field empty except the tag list. Fields are then changed through the UserBean setters before the
 * object is sent.
 */
package com.jd.campus.user_plugin.bean;

import com.jd.yocial.baselib.bean.LabelMenuBean;
import com.jd.yocial.baselib.interfaces.UserInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of the profile update: {"user": {...}}, the editable part of the signed-in user's profile.
 * provinceId and cityId stay null (left out of the JSON) unless a city was picked.
 */
public class UpdateUserBean {
    /**
     * Created eagerly, so getUser has a user to return and setters can be called at once.
     */
    private UserBean user = new UserBean();

    public UpdateUserBean() {
    }

    /**
     * Starts from the given profile (no profile: an empty user).
     */
    public UpdateUserBean(UserInfoBean info) {
        // A null profile leaves the user at its defaults instead of throwing.
        if (info != null) {
            user.nickName = info.getNickName();
            user.gender = info.getGender();
            user.birthday = info.getBirthday();
            user.province = info.getProvince();
            user.city = info.getCity();
            user.yunSmaImageUrl = info.getYunSmaImageUrl();
            user.yunDefImageUrl = info.getYunDefImageUrl();
            // Copied as is and only readable afterwards: UserBean has no setter for it.
            user.studentAuthPass = info.isStudentAuthPass();
            // Tags are optional. Each one gives only its tagId, so names and selection flags are
            // dropped; tags with ids "3" and "7" give tagIds ["3", "7"].
            if (info.getTags() != null) {
                for (LabelMenuBean.LabelBean tag : info.getTags()) {
                    user.tagIds.add(tag.getTagId());
                }
            }
        }
    }

    public UserBean getUser() {
        return user;
    }

    public static class UserBean {
        private String nickName;
        private String gender;
        private String birthday;
        private String province;
        /**
         * Boxed so that it can be null. setProvinceId takes an int, so once set, the id cannot be
         * cleared through a setter; cityId behaves the same.
         */
        private Integer provinceId;
        private String city;
        private Integer cityId;
        private String yunSmaImageUrl;
        private String yunDefImageUrl;
        /**
         * The mid and big image URLs are never copied from the profile; only their setters fill
         * them.
         */
        private String yunMidImageUrl;
        private String yunBigImageUrl;
        /**
         * Created up front so the constructor can add to it directly. getTagIds returns this same
         * list, so edits made through it change the request.
         */
        private List<String> tagIds = new ArrayList<>();
        private boolean studentAuthPass;

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setProvinceId(int provinceId) {
            this.provinceId = provinceId;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCityId(int cityId) {
            this.cityId = cityId;
        }

        public void setYunSmaImageUrl(String yunSmaImageUrl) {
            this.yunSmaImageUrl = yunSmaImageUrl;
        }

        public void setYunDefImageUrl(String yunDefImageUrl) {
            this.yunDefImageUrl = yunDefImageUrl;
        }

        public void setYunMidImageUrl(String yunMidImageUrl) {
            this.yunMidImageUrl = yunMidImageUrl;
        }

        public void setYunBigImageUrl(String yunBigImageUrl) {
            this.yunBigImageUrl = yunBigImageUrl;
        }

        public List<String> getTagIds() {
            return tagIds;
        }

        public boolean isStudentAuthPass() {
            return studentAuthPass;
        }
    }
}
