/*
 * Resolves the app's picture directory, preferring the app-specific external Pictures folder and
 * falling back to a Pictures folder under internal files storage, creating the directory when it
 * is absent.
 */
package com.briraria.android.framework.picture.picker.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 图片文件的存放目录
 */
public class FileManager {

    /**
     * 应用的图片目录（外部存储不可用时为内部目录），不存在时创建
     */
    public static String getImagePath(Context context) {
        // getExternalFilesDir returns null when external storage is not available, and that null
        // selects the internal fallback below.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
