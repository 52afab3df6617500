/*
 * Thin static entry points that pass their arguments straight to MediaFileManager. One creates the
 * image file, and the other builds a Uri for a given file.
 */
package org.dalmemex.mediapicker;

import android.content.Context;
import android.net.Uri;

import com.dalmemex.imagepicker.util.MediaFileManager;

import java.io.File;

/**
 * 拍照用的图片文件及其 Uri，同 {@link MediaFileManager}
 */
public class ImageFileUtils {

    public static File createImageFile(Context context) {
        return MediaFileManager.createImageFile(context);
    }

    public static Uri getUriForFile(Context context, File file) {
        return MediaFileManager.createMediaUri(context, file);
    }
}
