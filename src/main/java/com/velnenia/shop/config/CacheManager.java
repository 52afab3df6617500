/*
 * Clears and measures the app's internal and external cache directories on an RxJava io thread.
 * Both methods read the directories from the application context, include the external cache only
 * when external storage is mounted, and walk the directory trees recursively. clearCache starts
 * its own work and reports nothing. getCacheSize returns an Observable that does nothing until
 * subscribed, then emits one byte total on the main thread.
 */
package com.velnenia.shop.config;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/**
 * <p>Description : 程序各项数据缓存</p>
 */
public class CacheManager {

    public static void clearCache(@Nullable final Context context) {
        // A null context means nothing is scheduled.
        if (context == null) {
            return;
        }
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                Context appContext = context.getApplicationContext();
                deleteRecursive(appContext.getCacheDir());
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    deleteRecursive(appContext.getExternalCacheDir());
                }
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }



    /**
     * 检查缓存大小
     */
    @MainThread
    public static Observable<Long> getCacheSize(@Nullable final Context context) {
        if (context == null) {
            // A null context yields 0 at once, without switching threads.
            return Observable.just(0L);
        }

        return Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) {
                Context appContext = context.getApplicationContext();
                // The total is the sum of file lengths in bytes. Example: files of 100 and 300
                // bytes, one of them in a subfolder, give 400.
                long size = computeSize(appContext.getCacheDir());
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    size += computeSize(appContext.getExternalCacheDir());
                }
                emitter.onNext(size);
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    private static long computeSize(File file) {
        long size = 0;
        // Any exception, including a directory whose listing comes back null, ends the walk early
        // and returns the partial total.
        try {
            File[] childFiles = file.listFiles();
            for (File child : childFiles) {
                if (child.isDirectory()) {
                    size += computeSize(child);
                } else {
                    size += child.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return size;
    }

    /**
     * Deletes depth first and stops at the first failed child, returning false. A null directory
     * counts as success, which covers an absent external cache.
     */
    private static boolean deleteRecursive(File dir) {
        if (dir == null) {
            return true;
        }
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (String child : children) {
                boolean success = deleteRecursive(new File(dir, child));
                if (!success) {
                    return false;
                }
            }
        }
        // Removes the directory itself after its children, or removes a plain file directly.
        return dir.delete();
    }
}
