/*
 * Coordinates in-app updates as a process-wide singleton tied to the Application. observe attaches
 * a lifecycle observer that, on resume, asks AdService for update info and shows
 * DefaultAppUpdateDialog when an update exists. The dialog then calls startUpdate or
 * updateWhenReady, which use ApkManager to find or download the APK. ApkManager calls
 * notifyListeners when an APK is ready, and listeners respond by calling install. install checks
 * that the APK carries this app's package name and signing certificates before launching the
 * system installer.
 */
package com.velnenia.shop.update;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.velnenia.core.format.DisposableUtils;
import com.velnenia.domain.AdService;
import com.velnenia.domain.common.DomainProvider;
import com.velnenia.domain.model.AppUpdateInfo;
import com.velnenia.uicore.dialog.DialogHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.dalmemex.presentation.Lifecycle;
import org.dalmemex.presentation.LifecycleAware;
import org.dalmemex.presentation.LifecycleListener;

/**
 * 应用更新管理类
 */

public class UpdateManager {
    private Application application;
    private ApkManager apkManager;
    private AdService repository;
    /**
     * Listeners are kept in registration order and appear twice if registered twice.
     */
    private List<UpdateListener> listeners = new ArrayList<>();
    /**
     * One-shot listener created by updateWhenReady; non-null means one has been set up.
     */
    private UpdateListener pendingListener;


    private static UpdateManager instance;

    /**
     * Created lazily on the first call; later calls ignore the context and return the same
     * instance.
     */
    public static UpdateManager getInstance(Context context) {
        if (instance == null) {
            instance = new UpdateManager(context);
        }
        return instance;
    }

    private UpdateManager(Context context) {
        // Holding only the application context keeps the singleton from retaining an Activity.
        this.application = (Application) context.getApplicationContext();
        this.apkManager = new ApkManager(application);
        this.repository = DomainProvider.getInstance(context).getAdService();
    }

    public void observe(LifecycleAware lifecycleAware, FragmentManager fragmentManager) {
        // Each call adds a new observer, so each observed screen runs its own check.
        lifecycleAware.addLifecycleListener(new UpdateLifecycleObserver(application, lifecycleAware, fragmentManager));
    }


    public void registerListener(UpdateListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(UpdateListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }


    private void showUpdateDialog(AppUpdateInfo updateInfo, FragmentManager fragmentManager) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("info", updateInfo);
        // Shown under the tag "AppUpdate", with the info packed the way
        // DefaultAppUpdateDialog.onCreate reads it.
        DialogHelper.showDialogFragment(
                new DefaultAppUpdateDialog(),
                fragmentManager,
                arguments,
                "AppUpdate"
        );
    }

    void startUpdate(AppUpdateInfo updateInfo) {
        File apk = apkManager.getLocalApk(updateInfo);
        // An APK already on disk is reported to listeners right away; otherwise ApkManager
        // notifies once its download finishes.
        if (apk != null) {
            //本地有优先使用本地的
            notifyListeners();
        } else {
            apkManager.download(updateInfo);
        }
    }

    /**
     * 当有合适的apk时候自动安装
     */
    void updateWhenReady(AppUpdateInfo updateInfo) {
        File apk = apkManager.getLocalApk(updateInfo);
        if (apk != null) {
            //本地有优先使用本地的
            install(updateInfo);
        } else if (pendingListener == null) {
            // Installs on the first notification and then removes itself.
            pendingListener = new UpdateListener() {
                @Override
                public void onUpdateChanged(UpdateManager manager) {
                    install(updateInfo);
                    unregisterListener(pendingListener);
                }
            };
            registerListener(pendingListener);
            apkManager.download(updateInfo);
        }
    }


    void notifyListeners() {
        // iterate over a copy, listeners may unregister themselves while being notified
        for (UpdateListener listener : new ArrayList<>(listeners)) {
            listener.onUpdateChanged(this);
        }
    }

    public void install(AppUpdateInfo updateInfo) {
        try {
            File apk = apkManager.getLocalApk(updateInfo);
            // Returns quietly both for a missing file and for one that fails the signature check.
            if (apk == null || !isSignedAsThisApp(apk)) {
                return;
            }
            Uri apkUri = apkManager.getApkUri(apk);
            startInstallIntent(apkUri);
        } catch (Exception e) {
        }
    }

    private boolean isSignedAsThisApp(File apk) throws PackageManager.NameNotFoundException {
        PackageManager pm = application.getPackageManager();
        // Parsing yields null for a file that can't be read as a package, which makes this check
        // return false.
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !application.getPackageName().equals(archive.packageName)) {
            return false;
        }
        PackageInfo installed = pm.getPackageInfo(application.getPackageName(), PackageManager.GET_SIGNATURES);
        // Arrays.equals compares the certificates element by element in order, so the same set in
        // a different order would not match.
        return Arrays.equals(installed.signatures, archive.signatures);
    }


    private void startInstallIntent(Uri apkUri) {
        try {
            Intent installIntent = new Intent();
            installIntent.setAction(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Grants the installer access to the FileProvider content URI; setFlags comes
                // first because it replaces all flags, and NEW_TASK is added afterwards.
                installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            // Required because the activity is started from the Application context rather than
            // from an Activity.
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            application.startActivity(installIntent);
        } catch (Exception e) {
        }
    }


    /**
     * Lifecycle listener that runs one update check for its screen and then detaches itself.
     */
    private static class UpdateLifecycleObserver implements LifecycleListener {
        LifecycleAware presenter;
        FragmentManager fragmentManager;
        private Disposable disposable;

        private Context context;

        UpdateLifecycleObserver(Context context, LifecycleAware aware, FragmentManager manager) {
            this.context = context;
            this.presenter = aware;
            this.fragmentManager = manager;
        }

        @Override
        public void onLifecycleChanged(Lifecycle.LifecycleState lifecycleState) {
            switch (lifecycleState) {
                case RESUMED:
                    // Prevents a second request while one is still subscribed, for example on
                    // repeated resumes.
                    if (DisposableUtils.isDisposedOrNull(disposable)) {
                        UpdateManager.getInstance(context)
                                .repository
                                .getAppUpdate()
                                .subscribe(new Observer<AppUpdateInfo>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        // Stored so release can dispose of the subscription.
                                        disposable = d;
                                    }

                                    @Override
                                    public void onNext(AppUpdateInfo updateInfo) {
                                        if (updateInfo.hasUpdate()) {
                                            UpdateManager.getInstance(context)
                                                    .showUpdateDialog(updateInfo, fragmentManager);
                                        }
                                        // After the first result, whether or not a dialog is
                                        // shown, the observer removes itself and disposes, so the
                                        // check runs once per observe call.
                                        release();
                                    }


                                    @Override
                                    public void onError(Throwable e) {
                                        // A failed check also detaches, without showing anything.
                                        release();
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                    }
                    break;
                case DESTROY:
                    // Leaving the screen cancels any request still running.
                    release();
                    break;
                default:
                    break;

            }
        }

        private void release() {
            presenter.removeLifecycleListener(this);
            DisposableUtils.disposeQuietly(disposable);
        }
    }

    /**
     * Callback through which notifyListeners reports that an APK is ready.
     */
    public interface UpdateListener {
        /**
         * 更新变化监听
         *
         * @param manager 当前更新管理类
         */
        void onUpdateChanged(UpdateManager manager);
    }
}
