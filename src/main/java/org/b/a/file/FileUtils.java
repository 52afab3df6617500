package org.b.a.file;

import android.support.annotation.Nullable;

import java.io.File;

/**
 * Null-tolerant file checks; a null file counts as absent rather than throwing.
 */
public class FileUtils {

    public static boolean fileExists(@Nullable File file){
        return file != null && file.exists();
    }

    public static boolean isRegularFile(@Nullable File file){
        return file != null && file.exists() && file.isFile();
    }

    /**
     * Deletes the file, or the folder with everything in it; true when nothing is left.
     */
    public static boolean delete(@Nullable File file){
        if (!fileExists(file)) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

}
