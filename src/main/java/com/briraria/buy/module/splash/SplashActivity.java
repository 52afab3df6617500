/*
 * Launch screen that holds back startup until storage permissions are granted, and on API level 23
 * exactly, until the app may write system settings. Request code 1 serves both the settings screen
 * and the permission request. onActivityResult checks write access again and then either asks
 * again or moves on to the storage permissions, while onRequestPermissionsResult calls start once
 * they are granted. On a first launch start opens the guide after one second. Otherwise it races a
 * banner request against a 1200 ms timer: a loaded banner opens the banner page, and the timer
 * opens home unless the banner has already won.
 */
package com.briraria.buy.module.splash;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;

import com.obbemex.shop.core.rx.CombineDisposable;
import com.obbemex.shop.domain.core.SingleDomainObserver;
import com.obbemex.shop.domain.exception.DomainException;
import com.obbemex.shop.repository.core.RepositoryFactoryClient;
import com.obbemex.shop.repository.data.BannerItemBean;
import com.obbemex.shop.repository.local.config.AppConfigManager;
import com.briraria.buy.R;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.view.GlobalToast;
import com.briraria.buy.view.dialog.DialogFactory;
import com.briraria.buy.view.dialog.DialogInterface;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.dalmemex.flight.Flight;
import org.dalmemex.permission.PermissionResult;
import org.utils.base.PermissionUtils;

public class SplashActivity extends BaseV2Activity {
    private Handler handler = new Handler();
    /**
     * Read before the view is created and used only by start to choose between the guide and the
     * banner-or-home path.
     */
    private boolean mIsFirstStart;
    private CombineDisposable mDisposable = new CombineDisposable();
    /**
     * Set by a successful banner load so the timer does not also open home.
     */
    private AtomicBoolean atomicBoolean = new AtomicBoolean(false);

    @Override
    protected void onCreateViewBefore(Bundle savedInstanceState) {
        mIsFirstStart = AppConfigManager.getInstance(this).getBasicConfig().isFirstStart();
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        // The check is for equality, so only API 23 gets the write-settings step; every other
        // version goes straight to the storage permissions.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(this)) {
                new DialogFactory.AlertBuilder(this)
                        .setMessage("当前手机版本需要你支持写入设置，才能使用客服功能")
                        .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                            @TargetApi(Build.VERSION_CODES.M)
                            @Override
                            public void onClick(DialogInterface dialog) {
                                dialog.dismiss();
                                // ACTION_MANAGE_WRITE_SETTINGS with a "package:" URI opens this
                                // app's write-settings page; its result comes back to
                                // onActivityResult with code 1.
                                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                intent.setData(Uri.parse("package:" + getPackageName()));
                                startActivityForResult(intent, 1);
                            }
                        }).setNegativeButton(null, null)
                        .show();
            } else {
                PermissionUtils.requestPermission(this, 1,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        } else {
            PermissionUtils.requestPermission(this, 1,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    /**
     * Runs only after the storage permissions are granted.
     */
    private void start() {
            if (mIsFirstStart) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Flight.with(SplashActivity.this).path("/guide")
                                .transition(android.R.anim.fade_in, android.R.anim.fade_out)
                                .out();
                        // The first-start flag is cleared only once the delayed guide step
                        // actually runs. If the activity is destroyed within that second,
                        // onDestroy removes the callback and the guide is offered again on the
                        // next launch.
                        AppConfigManager.getInstance(SplashActivity.this).getBasicConfig().firstStartComplete();
                        finish();
                    }
                }, 1000);
            } else {
                // Unlike BannerActivity, which reads the banner through getLocalRepositoryFactory,
                // this request goes through geRepositoryFactory.
                RepositoryFactoryClient.geRepositoryFactory(this).bannerRepository().getBanner()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleDomainObserver<BannerItemBean>() {
                            @Override
                            public void onStart(Disposable d) {
                                mDisposable.addDisposable("banner",d);
                            }

                            @Override
                            public void onSuccess(BannerItemBean bannerItemBean) {
                                // The flag is set before navigating, so a timer that fires
                                // afterwards sees it and does not open home.
                                atomicBoolean.set(true);
                                Flight.with(SplashActivity.this).path("/banner")
                                        .transition(android.R.anim.fade_in, android.R.anim.fade_out)
                                        .out();
                                finish();
                            }

                            @Override
                            public void onFailure(DomainException e) {
                            }
                        });
                // Emits once after 1200 ms. For example, a banner loaded at 800 ms wins, and the
                // timer then finds the flag set and does nothing; with no banner by 1200 ms, home
                // opens.
                Observable.timer(1200, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Long>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                mDisposable.addDisposable("countDown",d);
                            }

                            @Override
                            public void onNext(Long value) {
                                if (!atomicBoolean.get()) {
                                    Flight.with(SplashActivity.this).path("/home")
                                            .transition(android.R.anim.fade_in, android.R.anim.fade_out)
                                            .out();
                                    finish();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1 here comes back from the write-settings screen. If access is still missing the
        // dialog is shown again, and once it is given the storage permissions are requested. On
        // other API levels this code is not expected from that screen and is ignored.
        if (requestCode == 1) {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                if (!Settings.System.canWrite(this)) {
                    new DialogFactory.AlertBuilder(this)
                            .setMessage("当前手机版本需要你支持写入设置，才能使用客服功能")
                            .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                @TargetApi(Build.VERSION_CODES.M)
                                @Override
                                public void onClick(DialogInterface dialog) {
                                    dialog.dismiss();
                                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                    intent.setData(Uri.parse("package:" + getPackageName()));
                                    startActivityForResult(intent, 1);
                                }
                            }).setNegativeButton(null, null)
                            .show();
                } else {
                    PermissionUtils.requestPermission(this, 1,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE);
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == 1) {
            if (PermissionUtils.isGranted(permissions, grantResults)) {
                // Startup goes on only when PermissionUtils reports the request as granted.
                start();
            } else {
                GlobalToast.show("我们需要这些权限");
                // Denied with never ask again, a new request is refused at once, so the splash
                // closes instead of asking again in a loop.
                if (new PermissionResult(this, permissions, grantResults).isDeniedForever()) {
                    finish();
                } else {
                    // The same request code is reused so the next answer also arrives in this
                    // branch.
                    PermissionUtils.requestPermission(this, 1,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE);
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes both the "banner" and the "countDown" subscriptions.
        // removeCallbacksAndMessages(null) drops the pending guide runnable, so none of them can
        // navigate after the activity is gone.
        mDisposable.dispose();
        handler.removeCallbacksAndMessages(null);
    }
}
