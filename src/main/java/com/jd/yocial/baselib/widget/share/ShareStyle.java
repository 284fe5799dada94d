package com.jd.yocial.baselib.widget.share;

/**
 * What is shared; names the share panel's title.
 */
public enum ShareStyle {
    MOMENTS("分享动态"),
    ACTIVITY("分享活动"),
    USER("分享主页");

    private final String title;

    ShareStyle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
