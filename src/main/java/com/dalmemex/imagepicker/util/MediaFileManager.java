/*
 * Prepares the file a camera should write a photo into and the Uri to hand to the camera. The
 * app's external pictures folder is used when it exists, and a FileProvider Uri is used on N and
 * above.
 */
package com.dalmemex.imagepicker.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 拍照用的图片文件及其 Uri
 */
public class MediaFileManager {

    /**
     * 在应用的图片目录下新建一个以时间命名的 jpg 文件路径（文件本身由相机写入）
     */
    public static File createImageFile(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when shared storage is unavailable, so the internal
        // files folder takes its place under the same subfolder name.
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Millisecond precision keeps two shots taken within the same second from getting the same
        // name, and Locale.US keeps the digits ASCII whatever the device language.
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
        return new File(dir, name);
    }

    /**
     * 交给相机的 Uri：N 及以上通过应用的 FileProvider（包名 + ".fileProvider"）
     */
    public static Uri createMediaUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
        }
        return Uri.fromFile(file);
    }
}
