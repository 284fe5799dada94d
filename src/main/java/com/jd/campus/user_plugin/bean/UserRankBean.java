/*
 * Carries the whole level page as one object: the user's name and image, current grade and
 * experience, plus two nested lists, one row per grade and one per way to earn experience. It has
 * no logic of its own. UserRankTabLayout.setValue passes it to the tab strip, which returns the
 * index of the grade reached. Every field starts at 0 or null until set, so either list is null
 * when the data leaves it out.
 */
package com.jd.campus.user_plugin.bean;

import java.util.List;

/**
 * The signed-in user's level page: who, current grade and experience, all grades (ascending, each
 * from smallValue to maxValue experience) and the ways to earn experience.
 */
public class UserRankBean {
    private String nickName;
    private String yunSmaImageUrl;
    /**
     * An int code of the current grade, of the same kind as GradeTypeListBean.type.
     */
    private int gradeType;
    /**
     * Total experience, read against a grade's smallValue and maxValue; for example, 150 in a
     * grade from 100 to 200 is halfway through it.
     */
    private int experience;
    private int joinDay;
    private int beatScale;
    /**
     * The setter keeps the reference it is given, not a copy, so later changes to the caller's
     * list show through the getter; the same holds for experienceTypeList.
     */
    private List<GradeTypeListBean> gradeTypeList;
    private List<ExperienceTypeListBean> experienceTypeList;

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

    public int getGradeType() {
        return gradeType;
    }

    public void setGradeType(int gradeType) {
        this.gradeType = gradeType;
    }

    public int getExperience() {
        return experience;
    }

    public void setExperience(int experience) {
        this.experience = experience;
    }

    public int getJoinDay() {
        return joinDay;
    }

    public void setJoinDay(int joinDay) {
        this.joinDay = joinDay;
    }

    public int getBeatScale() {
        return beatScale;
    }

    public void setBeatScale(int beatScale) {
        this.beatScale = beatScale;
    }

    public List<GradeTypeListBean> getGradeTypeList() {
        return gradeTypeList;
    }

    public void setGradeTypeList(List<GradeTypeListBean> gradeTypeList) {
        this.gradeTypeList = gradeTypeList;
    }

    public List<ExperienceTypeListBean> getExperienceTypeList() {
        return experienceTypeList;
    }

    public void setExperienceTypeList(List<ExperienceTypeListBean> experienceTypeList) {
        this.experienceTypeList = experienceTypeList;
    }

    /**
     * One grade row: its code, label, experience range and two image URLs, lighten and unLighten.
     */
    public static class GradeTypeListBean {
        private int type;
        private String desc;
        /**
         * Plain ints with no ordering check between them; with smallValue 100 and maxValue 200, an
         * experience of 150 lies inside this grade.
         */
        private int smallValue;
        private int maxValue;
        private String lightenImageUrl;
        private String unLightenImageUrl;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getSmallValue() {
            return smallValue;
        }

        public void setSmallValue(int smallValue) {
            this.smallValue = smallValue;
        }

        public int getMaxValue() {
            return maxValue;
        }

        public void setMaxValue(int maxValue) {
            this.maxValue = maxValue;
        }

        public String getLightenImageUrl() {
            return lightenImageUrl;
        }

        public void setLightenImageUrl(String lightenImageUrl) {
            this.lightenImageUrl = lightenImageUrl;
        }

        public String getUnLightenImageUrl() {
            return unLightenImageUrl;
        }

        public void setUnLightenImageUrl(String unLightenImageUrl) {
            this.unLightenImageUrl = unLightenImageUrl;
        }
    }

    /**
     * A way to earn experience: experience per time, at most dayLimit times a day.
     */
    public static class ExperienceTypeListBean {
        private String desc;
        /**
         * Experience earned each time this way is used; with experience 5 and dayLimit 3, it
         * yields at most 15 experience in one day.
         */
        private int experience;
        private int dayLimit;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getExperience() {
            return experience;
        }

        public void setExperience(int experience) {
            this.experience = experience;
        }

        public int getDayLimit() {
            return dayLimit;
        }

        public void setDayLimit(int dayLimit) {
            this.dayLimit = dayLimit;
        }
    }
}
