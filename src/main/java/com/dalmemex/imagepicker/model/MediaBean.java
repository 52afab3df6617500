/*
 * Carries one previewable item, a network address or a local path, plus an int type, as an
 * immutable serializable value with no equality of its own.
 */
package com.dalmemex.imagepicker.model;

import java.io.Serializable;

/**
 * 供预览的图片：网络地址或本地路径，以及类型（0 为图片）
 */
public class MediaBean implements Serializable {
    private String path;
    private int type;

    public MediaBean(String path, int type) {
        this.path = path;
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public int getType() {
        return type;
    }
}
