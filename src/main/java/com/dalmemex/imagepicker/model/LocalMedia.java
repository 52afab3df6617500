/*
 * Wraps one local image file path as a serializable value, and two entries with the same path are
 * equal, so the same file picked twice counts once.
 */
package com.dalmemex.imagepicker.model;

import java.io.Serializable;

/**
 * 本地图片，以文件路径表示
 */
public class LocalMedia implements Serializable {
    private String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /**
     * Two entries for the same file are the same pick.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof LocalMedia && path != null && path.equals(((LocalMedia) o).path);
    }

    @Override
    public int hashCode() {
        // The hash is taken from the path, or is 0 when the path is null, which matches equals so
        // a HashSet keeps one entry per file.
        return path != null ? path.hashCode() : 0;
    }
}
