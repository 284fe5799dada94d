/*
 * Holds the level reply as a numeric grade and its display name, with plain getters and setters.
 */
package com.jd.campus.user_plugin.bean;

/**
 * The signed-in user's level: gradeType (1, 2, ...) and its name.
 */
public class UserExperienceInfoBean {
    /**
     * 0 when the reply omits it, below the range the class comment gives.
     */
    private int gradeType;
    private String gradeName;

    public int getGradeType() {
        return gradeType;
    }

    public void setGradeType(int gradeType) {
        this.gradeType = gradeType;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }
}
