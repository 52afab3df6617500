/*
 * Locates, downloads and exposes an update APK kept under the app's external downloads folder.
 * getLocalApk checks a cached file or the versioned path built by getApkRelativePath. When no APK
 * is present and no download is pending, download enqueues a DownloadManager request to that same
 * path and registers a DownloadReceiver. When the matching download completes, the receiver stores
 * the resulting file in apkFile and tells UpdateManager to notify its listeners, so later
 * getLocalApk calls find it. getApkUri turns the file into a URI an installer can read.
 */
package com.velnenia.shop.update;

import android.app.Application;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.velnenia.domain.model.AppUpdateInfo;

import org.b.a.file.FileUtils;

import java.io.File;
import java.net.URI;

/**
 * apk 管理类
 */

class ApkManager {
    private Application application;
    private DownloadManager downloadManager;
    /**
     * Id of the enqueued download; null means nothing has been enqueued yet, and download uses
     * that to avoid a second request.
     */
    private Long downloadId;
    /**
     * Last known APK file, set either by getLocalApk from disk or by the receiver after a
     * download.
     */
    private File apkFile;

    ApkManager(Application application) {
        this.application = application;
        downloadManager = (DownloadManager) application.getSystemService(Context.DOWNLOAD_SERVICE);

    }

    public File getLocalApk(AppUpdateInfo info) {
        // With nothing cached, the path itself carries the version (for version 2.1.0 it is
        // exampleShop/exampleshop_2.1.0), so finding that file counts as a match without further
        // checks.
        if (apkFile == null) {
            File file = new File(application.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), getApkRelativePath(info));
            if (FileUtils.isRegularFile(file)) {
                this.apkFile = file;
                return apkFile;
            }
        }
        if (FileUtils.isRegularFile(apkFile)) {
            // A cached file is reused only when the version parsed from its name equals the
            // requested one; otherwise null tells callers to download.
            if (TextUtils.equals(getApkVersion(), info.getVersionName())) {
                return apkFile;
            }
        }
        return null;
    }

    public void download(AppUpdateInfo info) {
        File apk = getLocalApk(info);
        if (FileUtils.isRegularFile(apk)) {
            UpdateManager.getInstance(application).notifyListeners();
        } else if (downloadId == null) {
            Uri uri = Uri.parse(info.getDownloadUrl());
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setTitle("示例商城更新");
            request.setDescription("");
            request.setMimeType("application/vnd.android.package-archive");
            request.setAllowedOverRoaming(false);
            request.setVisibleInDownloadsUi(true);
            request.setDestinationInExternalFilesDir(application, Environment.DIRECTORY_DOWNLOADS, getApkRelativePath(info));
            downloadId = downloadManager.enqueue(request);
            IntentFilter downloadFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            downloadFilter.addAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
            // The receiver unregisters itself once it sees its own download id.
            application.registerReceiver(new DownloadReceiver(), downloadFilter);
        }
    }

    private String getApkVersion() {
        if (apkFile != null) {
            // For a name like exampleshop_2.1.0 this yields 2.1.0; a name without an underscore
            // gives null.
            String[] array = apkFile.getName().split("_");
            if (array.length > 1) {
                return array[1];
            }
        }
        return null;
    }

    private String getApkFileName(AppUpdateInfo updateInfo) {
        return  "exampleshop_" +  updateInfo.getVersionName();
    }

    private String getApkRelativePath(AppUpdateInfo updateInfo) {
        return "exampleShop" + File.separator + getApkFileName(updateInfo);
    }

    Uri getApkUri(File apk) {
        String provider = application.getPackageName() + ".fileProvider";
        // From Android N on, plain file URIs can't be handed to other apps, so a FileProvider
        // content URI is used; its authority must match the provider declared for this package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(application, provider, apk);
        } else {
            return Uri.fromFile(apk);
        }
    }

    private String queryLocalUri(long downId) {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downId); //筛选下载任务，传入任务ID，可变参数
        Cursor c = downloadManager.query(query);
        String uriString = null;
        // Keeps the local URI of the last matching row; with no row the result stays null.
        while (c.moveToNext()) {
            uriString = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
        }
        c.close();
        return uriString;
    }


    public class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // Other completions, and intents without the extra (read as -1), are ignored.
            if (downloadId.longValue() == downId) {
                try {
                    // The column holds a file URI string, which java.net.URI and File turn back
                    // into a path.
                    apkFile = new File(new URI(queryLocalUri(downloadId)));
                    UpdateManager.getInstance(application).notifyListeners();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached whether or not the file lookup failed, so the receiver is removed once
                // its download finishes.
                application.unregisterReceiver(this);
            }
        }
    }

}
