/*
 * Provides a singleton facade over the local user repository. Each call looks the repository up
 * again through RepositoryFactoryClient rather than caching it, and the stored context is always
 * the application context.
 */
package com.obbemex.shop.repository.main;

import android.content.Context;

import com.obbemex.shop.repository.core.RepositoryFactoryClient;
import com.obbemex.shop.repository.local.LocalUserRepository;

public class LocalUserCenter {
    private static LocalUserCenter mInstance;
    private final static Object mLock = new Object();
    private Context context;

    private LocalUserCenter(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean isLogin() {
        // True when the local user repository reports a logged-in user; the check is delegated on
        // every call.
        return RepositoryFactoryClient.getLocalRepositoryFactory(context).userRepository().isLogin();
    }

    public LocalUserRepository getLocalUserRepository(){
        return RepositoryFactoryClient.getLocalRepositoryFactory(context).userRepository();
    }

    /**
     * 单例
     * @param context context
     * @return LocalUserCenter
     */
    public synchronized static LocalUserCenter getInstance(Context context) {
        // Only the context from the first call is used; later callers' contexts are ignored.
        synchronized (mLock) {
            if (mInstance == null) {
                mInstance = new LocalUserCenter(context);
            }
            return mInstance;
        }
    }
}
