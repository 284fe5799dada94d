package com.jd.campus.user_plugin.bean;

/**
 * How well another user matches the signed-in user.
 */
public class MatchingIndexBean {
    private int matchIndexVal;

    public int getMatchIndexVal() {
        return matchIndexVal;
    }

    public void setMatchIndexVal(int matchIndexVal) {
        this.matchIndexVal = matchIndexVal;
    }
}
