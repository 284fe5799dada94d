package com.jd.campus.user_plugin.bean;

/**
 * One task row of the points home. Its button is enabled while the task is not done yet.
 */
public class PointsItemBean {
    private String title;
    private String description;
    private String enabledTip;
    private String disabledTip;
    private boolean enabled;

    public PointsItemBean(String title, String description, String enabledTip, String disabledTip, boolean done) {
        this.title = title;
        this.description = description;
        this.enabledTip = enabledTip;
        this.disabledTip = disabledTip;
        this.enabled = !done;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getEnabledTip() {
        return enabledTip;
    }

    public String getDisabledTip() {
        return disabledTip;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
