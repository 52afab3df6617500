/*
 * Decodes image files downsampled toward a requested size, and writes bitmaps to PNG files.
 */
package com.briraria.android.frameworkbase.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片的解码与保存
 */
public class BitmapUtil {

    /**
     * 按要求的宽高缩小采样解码图片文件
     */
    public static Bitmap decodeBitmapFromFilePath(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Bounds-only pass: fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        // Doubles the sample size while both halved sides stay at least the requested ones.
        // Example: 4000×3000 with a 1000×750 request goes to 2, then to 4 (1000×750), and stops
        // before 8 because 500 < 1000. A request of 0 or less on either side decodes at full size.
        while (reqWidth > 0 && reqHeight > 0
                && (options.outWidth / (inSampleSize * 2) >= reqWidth)
                && (options.outHeight / (inSampleSize * 2) >= reqHeight)) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 保存为PNG文件
     *
     * @param overwrite 为 false 且文件已存在时不保存
     * @return 是否保存成功
     */
    public static boolean saveBitmap(Bitmap bitmap, String filePath, boolean overwrite) {
        if (bitmap == null) {
            return false;
        }
        File file = new File(filePath);
        // Without overwrite, an existing file is left untouched and false is returned.
        if (file.exists() && !overwrite) {
            return false;
        }
        if (file.getParentFile() != null) {
            // Creates any missing parent directories.
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Returns compress's own result. Quality 100 does not change the PNG output, since PNG
            // is lossless.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    // The stream is closed in every case. Close errors are ignored because the
                    // result is already decided.
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
