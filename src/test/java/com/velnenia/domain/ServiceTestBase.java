/*
 * Gives each service test a freshly started local API server, the Robolectric application and the
 * service factory from DomainProvider, and shuts them down afterwards. The io and main-thread
 * schedulers are swapped for trampoline, so blockingFirst and test() see their results on the test
 * thread.
 */
package com.velnenia.domain;

import android.app.Application;

import com.velnenia.domain.base.ServiceFactory;
import com.velnenia.domain.common.DomainProvider;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import shopapi.ShopApiServer;

/**
 * Runs the domain services the way the app gets them (DomainProvider, ServiceFactoryImpl) against
 * the loopback stand-in of the shop API; background and main thread work runs in the test thread.
 */
abstract class ServiceTestBase {

    ShopApiServer server;
    Application app;
    ServiceFactory services;

    @Before
    public void startServices() throws IOException {
        // These hooks are installed before any service is obtained, and trampoline runs the
        // scheduled work right away on the calling thread.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        // useAsApiBase points the app's API base at this server, so the services' requests are
        // recorded here.
        server = ShopApiServer.start(ShopApiServer.App.SHOP).useAsApiBase();
        app = RuntimeEnvironment.getApplication();
        services = DomainProvider.get(app);
    }

    @After
    public void stopServices() {
        server.close();
        // Resetting the hooks keeps the trampoline schedulers from affecting later tests that
        // don't use this base.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }
}
