/*
 * Keeps one shared instance that starts JPush and ties the push alias to the logged-in user's id.
 * tryPushIfLogin sets the alias straight from the cached profile, or fetches the profile from the
 * server first when none is cached. isSet and disposable guard against setting the alias again or
 * starting a second fetch. loginOut disposes any pending fetch, clears the alias and resets isSet,
 * so the next login sets the alias again.
 */
package com.briraria.buy.push;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.briraria.buy.v2.util.DisposableUtils;
import com.obbemex.shop.repository.data.PersonalProfileBean;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.obbemex.shop.repository.net.ServerField;
import com.obbemex.shop.repository.remote.RemoteMineRepository;
import com.briraria.buy.ServerTaskObserver;
import com.briraria.buy.UserCenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

/**
 * 类描述：推送
 *
 */

public class PushCenter {

    private static PushCenter pushCenter;

    private static final Object mLock = new Object();

    /**
     * Created lazily on the first call; every later call returns the same object, so isSet and
     * disposable are shared by all callers.
     */
    public static synchronized PushCenter getInstance() {
        synchronized (mLock) {
            if (pushCenter == null) {
                pushCenter = new PushCenter();
            }
            return pushCenter;
        }
    }

    /**
     * 初始化
     * @param context
     */
    public void initialize(Context context) {
        // The application context is passed, so the Context argument can come from any component.
        JPushInterface.init(context.getApplicationContext());
        JPushInterface.resumePush(context.getApplicationContext());
    }

    /**
     * Becomes true once an alias is set; only loginOut sets it back to false.
     */
    private boolean isSet = false;

    /**
     * Handle of the profile fetch in flight, stored in onStart and cleared to null on failure or
     * on a success that set the alias.
     */
    private Disposable disposable;

    /**
     * 如果用户已经是登录状态，就需要设置别名
     * @param context
     */
    public void tryPushIfLogin(Context context) {
        if (!isSet && UserCenter.isLogin() && DisposableUtils.isDisposable(disposable)) {
            PersonalProfileBean profile = UserCenter.profile();
            if (profile != null) {
                isSet = true;
                JPushInterface.setAlias(context.getApplicationContext(), profile.getUser_id(), null);
            } else {
                // Only a weak reference crosses into the async callback, so the caller's context
                // can be collected while the request runs. If it has been collected, the result is
                // dropped and isSet stays false.
                final WeakReference<Context> contextWeakReference = new WeakReference<>(context);

                HttpHandler.create(RemoteMineRepository.class)
                        .getLoginUserProfile(ServerField.getAuthorizationHeader())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<PersonalProfileBean>() {
                            @Override
                            public void onSuccess(PersonalProfileBean bean) {
                                if (contextWeakReference.get() != null) {
                                    JPushInterface.setAlias(contextWeakReference.get().getApplicationContext(), bean.getUser_id(), null);
                                    isSet = true;
                                    PushCenter.this.disposable = null;
                                }
                            }

                            @Override
                            public void onFailure(FailureBean bean) {
                                // Clears the handle of the finished request; isSet is still false,
                                // so a later call is not blocked by the flag.
                                PushCenter.this.disposable = null;
                            }

                            @Override
                            public void onStart(Disposable disposable) {
                                PushCenter.this.disposable = disposable;
                            }
                        });
            }
        }
    }

    /**
     * 退出登录，清除别名
     * @param context
     */
    public void loginOut(Context context) {
        DisposableUtils.dispose(disposable);
        JPushInterface.setAlias(context.getApplicationContext(), null, null);
        isSet = false;
    }
}
