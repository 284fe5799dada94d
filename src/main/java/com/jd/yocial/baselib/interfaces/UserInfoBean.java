/*
 * Gson maps the server's profile JSON onto the fields. The same Gson also makes a deep copy of any
 * profile by writing it to JSON and reading it back. The one shared instance uses only its info
 * field, and its own profile fields stay unset. Screens that edit the profile work on a copy from
 * getInfo() and hand it back through update().
 */
package com.jd.yocial.baselib.interfaces;

import com.google.gson.Gson;
import com.jd.yocial.baselib.bean.LabelMenuBean;

import java.util.ArrayList;

/**
 * A user's profile, as the server sends it. getInstance() is the holder of the signed-in user's
 * profile: getInfo() returns a copy of it (null until it was loaded) and update() replaces it with
 * a copy, so that the held profile changes only through update().
 * version is filled in locally with the match index when another user's page is shown.
 */
public class UserInfoBean {
    /**
     * Built eagerly when the class loads; being static, Gson never writes it into a profile's
     * JSON.
     */
    private static final UserInfoBean INSTANCE = new UserInfoBean();

    /**
     * Transient, so Gson skips it: a copy never carries a nested profile, and copying the shared
     * instance would not include the held one.
     */
    private transient UserInfoBean info;

    private String userId;
    /**
     * Has no getter here, but Gson reads and writes the field directly, so copies keep it.
     */
    private String jdPin;
    private String nickName;
    private String gender;
    private String birthday;
    /**
     * Gson leaves primitive fields such as this at 0, and booleans at false, when the reply lacks
     * them.
     */
    private int age;
    private String starSign;
    private String province;
    private String city;
    private int joiningDay;
    private String schoolName;
    private String entranceYear;
    private String education;
    private boolean studentAuthPass;
    private String yunSmaImageUrl;
    private String yunDefImageUrl;
    private ArrayList<LabelMenuBean.LabelBean> tags;
    private int version;

    public static UserInfoBean getInstance() {
        return INSTANCE;
    }

    /**
     * Builds a new object on each call, so edits to the result never reach the held profile until
     * they are passed to update(); returns null before the first update or after update(null).
     */
    public UserInfoBean getInfo() {
        return copy(info);
    }

    /**
     * Stores a copy, so later edits to the caller's object leave the held profile unchanged;
     * passing null clears it.
     */
    public void update(UserInfoBean profile) {
        info = copy(profile);
    }

    private static UserInfoBean copy(UserInfoBean profile) {
        Gson gson = new Gson();
        // The round trip duplicates every non-static, non-transient field into new objects,
        // including the tags list and its entries; a null profile skips Gson and yields null.
        return profile == null ? null : gson.fromJson(gson.toJson(profile), UserInfoBean.class);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setJdPin(String jdPin) {
        this.jdPin = jdPin;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getGender() {
        return gender;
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

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getStarSign() {
        return starSign;
    }

    public void setStarSign(String starSign) {
        this.starSign = starSign;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getJoiningDay() {
        return joiningDay;
    }

    public void setJoiningDay(int joiningDay) {
        this.joiningDay = joiningDay;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getEntranceYear() {
        return entranceYear;
    }

    public void setEntranceYear(String entranceYear) {
        this.entranceYear = entranceYear;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public boolean isStudentAuthPass() {
        return studentAuthPass;
    }

    public void setStudentAuthPass(boolean studentAuthPass) {
        this.studentAuthPass = studentAuthPass;
    }

    public String getYunSmaImageUrl() {
        return yunSmaImageUrl;
    }

    public void setYunSmaImageUrl(String yunSmaImageUrl) {
        this.yunSmaImageUrl = yunSmaImageUrl;
    }

    public String getYunDefImageUrl() {
        return yunDefImageUrl;
    }

    public void setYunDefImageUrl(String yunDefImageUrl) {
        this.yunDefImageUrl = yunDefImageUrl;
    }

    public ArrayList<LabelMenuBean.LabelBean> getTags() {
        return tags;
    }

    public void setTags(ArrayList<LabelMenuBean.LabelBean> tags) {
        this.tags = tags;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
