/*
 * Decodes the points home reply: the current balance plus four tasks (sign-in, profile completion,
 * student verification, interest test), each given as a reward amount and a done flag. The flags
 * are booleans that default to false, so a reply that leaves one out makes that task look not
 * done. PointsItemBean takes such a done flag and keeps its button enabled only while it is false.
 */
package com.jd.campus.user_plugin.bean;

/**
 * Points home: the balance and, per task, its reward and whether it is done already.
 */
public class UserPointsHomeBean {
    /**
     * The balance itself, separate from the per-task rewards below.
     */
    private int point;
    /**
     * Each task is a point and status pair; adding a task means adding both fields and their
     * accessors.
     */
    private int signPoint;
    /**
     * False when absent, which reads as sign-in not done yet.
     */
    private boolean signStatus;
    private int completeInfoPoint;
    private boolean completeInfoStatus;
    private int studentAuthPoint;
    private boolean studentAuthStatus;
    private int interestTestPoint;
    /**
     * Like the other status flags, false unless the reply sets it.
     */
    private boolean interestTestStatus;

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public int getSignPoint() {
        return signPoint;
    }

    public void setSignPoint(int signPoint) {
        this.signPoint = signPoint;
    }

    public boolean isSignStatus() {
        return signStatus;
    }

    public void setSignStatus(boolean signStatus) {
        this.signStatus = signStatus;
    }

    public int getCompleteInfoPoint() {
        return completeInfoPoint;
    }

    public void setCompleteInfoPoint(int completeInfoPoint) {
        this.completeInfoPoint = completeInfoPoint;
    }

    public boolean isCompleteInfoStatus() {
        return completeInfoStatus;
    }

    public void setCompleteInfoStatus(boolean completeInfoStatus) {
        this.completeInfoStatus = completeInfoStatus;
    }

    public int getStudentAuthPoint() {
        return studentAuthPoint;
    }

    public void setStudentAuthPoint(int studentAuthPoint) {
        this.studentAuthPoint = studentAuthPoint;
    }

    public boolean isStudentAuthStatus() {
        return studentAuthStatus;
    }

    public void setStudentAuthStatus(boolean studentAuthStatus) {
        this.studentAuthStatus = studentAuthStatus;
    }

    public int getInterestTestPoint() {
        return interestTestPoint;
    }

    public void setInterestTestPoint(int interestTestPoint) {
        this.interestTestPoint = interestTestPoint;
    }

    public boolean isInterestTestStatus() {
        return interestTestStatus;
    }

    public void setInterestTestStatus(boolean interestTestStatus) {
        this.interestTestStatus = interestTestStatus;
    }
}
