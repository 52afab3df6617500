/*
 * Holds the process-wide pair of data sources: a RetrofitRepository for the server APIs and a
 * LocalRepositoryFactory for the device stores, both built over the application. Every static
 * entry goes through get(context), which creates the single instance or replaces it. The named
 * getters then only forward to remote or local. RetrofitClientProvider's interceptor reaches the
 * session through local(context), and init() opens the stores up front.
 */
package com.velnenia.repository.provider;

import android.app.Application;
import android.content.Context;

import com.velnenia.repository.base.RepositoryFactory;
import com.velnenia.repository.core.Repository;
import com.velnenia.repository.local.LocalRepositoryFactory;
import com.velnenia.repository.local.RetrofitRepository;
import com.velnenia.repository.local2.SessionStore;
import com.velnenia.repository.remote.AppApi;
import com.velnenia.repository.remote.BananaApi;
import com.velnenia.repository.remote.CaptchaApi;
import com.velnenia.repository.remote.CouponApi;
import com.velnenia.repository.remote.CustomerServiceApi;
import com.velnenia.repository.remote.DistributeApi;
import com.velnenia.repository.remote.GoodsApi;
import com.velnenia.repository.remote.HomeApi;
import com.velnenia.repository.remote.LoginApi;
import com.velnenia.repository.remote.MemberPayApi;
import com.velnenia.repository.remote.UserApi;

/**
 * The one entry to app B's data: remote(context) gives the server APIs, local(context) the stores
 * on the device. One instance per process, over the application context.
 */
public class RepositoryProvider {

    /**
     * volatile, so a thread that skips the lock in get still sees a fully built instance.
     */
    private static volatile RepositoryProvider instance;

    private final Application application;
    private final Repository remote;
    private final RepositoryFactory local;

    private RepositoryProvider(Application application) {
        this.application = application;
        remote = new RetrofitRepository(application);
        local = new LocalRepositoryFactory(application);
    }

    /**
     * Built again only when the application is another one (a new process under test).
     */
    public static RepositoryProvider get(Context context) {
        Context application = context.getApplicationContext();
        // Checked once without the lock as the fast path, and again inside it, so two threads
        // racing on first use build only one provider.
        if (instance == null || instance.application != application) {
            synchronized (RepositoryProvider.class) {
                if (instance == null || instance.application != application) {
                    // Replacing the instance gives later callers new remote and local objects;
                    // those already handed out keep the old ones.
                    instance = new RepositoryProvider((Application) application);
                }
            }
        }
        return instance;
    }

    public static RepositoryProvider getInstance(Context context) {
        return get(context);
    }

    public static RepositoryProvider from(Context context) {
        return get(context);
    }

    public static RepositoryProvider of(Context context) {
        return get(context);
    }

    public static Repository remote(Context context) {
        return get(context).remote;
    }

    public static RepositoryFactory local(Context context) {
        return get(context).local;
    }

    public static SessionStore getSession(Context context) {
        return local(context).getSessionStore();
    }

    /**
     * Opens the local stores, so the session can be read right after.
     */
    public void init() {
        // The results are discarded; these calls are made only so that each store is opened before
        // the first read.
        local.getSessionStore();
        local.getUserSession();
        local.getCacheStore();
    }

    public DistributeApi getDistributeApi() {
        return remote.getDistributeApi();
    }

    public DistributeApi distributeApi() {
        return getDistributeApi();
    }

    public UserApi userApi() {
        return remote.getUserApi();
    }

    public LoginApi getLoginApi() {
        return remote.getLoginApi();
    }

    public LoginApi loginApi() {
        return getLoginApi();
    }

    public MemberPayApi getMemberPayApi() {
        return remote.getMemberPayApi();
    }

    public GoodsApi getGoodsApi() {
        return remote.getGoodsApi();
    }

    public HomeApi getHomeApi() {
        return remote.getHomeApi();
    }

    public CouponApi getCouponApi() {
        return remote.getCouponApi();
    }

    public BananaApi getBananaRepository() {
        return remote.getBananaApi();
    }

    public AppApi indexRepository() {
        return remote.getAppApi();
    }

    public CaptchaApi verifyRepository() {
        return remote.getCaptchaApi();
    }

    public CustomerServiceApi getChatRepository() {
        return remote.getCustomerServiceApi();
    }
}
