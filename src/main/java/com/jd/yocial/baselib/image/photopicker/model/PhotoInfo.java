/*
 * Mutable bean that Java serialization can write as a whole; the no-argument constructor leaves
 * the path null until setAbsolutePath fills it.
 */
package com.jd.yocial.baselib.image.photopicker.model;

import java.io.Serializable;

/**
 * A picked photo: the absolute path of its file.
 */
public class PhotoInfo implements Serializable {
    private String absolutePath;

    public PhotoInfo() {
    }

    public PhotoInfo(String absolutePath) {
        this.absolutePath = absolutePath;
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }
}
