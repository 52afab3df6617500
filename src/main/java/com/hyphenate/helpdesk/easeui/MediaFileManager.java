/*
 * Builds file locations and URIs for captured media. createImageFile gets a root folder from
 * getImageRootDir, which uses external storage when it is mounted and the app cache otherwise. It
 * creates that folder if needed and names the file from the current time to the second.
 * createMediaUri and createVideoUri turn such a file into a Uri that can be handed to another app.
 */
package com.hyphenate.helpdesk.easeui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MediaFileManager {

    private static final String IMAGE_PATH = File.separator + "biemaile"
            + File.separator + "shop" + File.separator + "image";

    private static final String POSTFIX = ".JPEG";

    public static Uri createMediaUri(Context context, File file){
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.M
                ? Uri.fromFile(file)
                : FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileProvider", file);
    }

    public static Uri createVideoUri(Context context, File file){
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.M
                ? Uri.fromFile(file)
                : FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileProvider", file);
    }

    @SuppressLint("SimpleDateFormat")
    public static File createImageFile(Context context) {
        // The name has one-second resolution, like IMAGE_yyyyMMdd_HHmmss, so two calls within the
        // same second return the same File.
        String imageFileName = "IMAGE_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        File path = getImageRootDir(context);
        if (!path.exists()){
            // Missing parent folders are created here so the returned file can be written to
            // straight away.
            path.mkdirs();
        }
        return new File(path, imageFileName + POSTFIX);
    }



    private static File getImageRootDir(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {// 优先保存到SD卡中
            return new File(Environment.getExternalStorageDirectory() + IMAGE_PATH);
        } else {// 如果SD卡不存在就保存到本应用的目录下
            return new File(context.getCacheDir() + IMAGE_PATH);
        }
    }

}
