/*
 * Measures and clears the app's cache directories, the internal one always and the external one
 * only while external storage is mounted. Both public methods apply the same mount check, so the
 * size reported is the size that clearCache would remove.
 */
package com.obbemex.shop.repository.local;

import android.content.Context;
import android.os.Environment;

import org.b.a.file.FileUtils;

import java.io.File;

public class CacheManager {
    private Context mContext;

    public CacheManager(Context context) {
        mContext = context;
    }

    public boolean clearCache() {
        boolean result = FileUtils.delete(mContext.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // The non-short-circuit & makes the external delete run even when the internal one
            // already failed, and the result is true only when both succeed.
            result = result & FileUtils.delete(mContext.getExternalCacheDir());
        }
        return result;
    }

    public long getCacheSize() {
        long cacheSize = 0;
        cacheSize += getFolderSize(mContext.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(mContext.getExternalCacheDir());
        }
        return cacheSize;
    }

    /**
     * Recursively sums File.length() in bytes: a folder holding a 10-byte file and a subfolder
     * with a 5-byte file gives 15. If listFiles returns null, the exception is caught and the
     * total summed so far is returned.
     */
    public long getFolderSize(File file) {
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);

                } else {
                    size = size + fileList[i].length();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return size;
    }
}
