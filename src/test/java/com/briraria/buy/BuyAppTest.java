/*
 * Shared base for the screen tests. One ShopApiServer per test class serves app BUY and is made
 * the API base before any test builds its client. Before each test, the Robolectric application is
 * fetched, the app's singletons are cleared and the user is logged out. Subclasses log a user in
 * with loginUser, open screens with route and check the started intent with assertTarget.
 */
package com.briraria.buy;

import static com.briraria.buy.BuyTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;
import com.obbemex.shop.repository.data.PersonalProfileBean;
import com.obbemex.shop.repository.core.RepositoryFactoryClient;
import com.obbemex.shop.repository.data.TokenInfo;
import com.obbemex.shop.repository.local.config.AppConfigManager;

import org.dalmemex.flight.Flight;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import shopapi.ShopApiServer;

/**
 * Base of app A's screen tests: the API stand-in starts before app A's own DefaultApplication
 * (the manifest's application) builds its API client; screens are opened by route, as the app does.
 */
public abstract class BuyAppTest {
    /**
     * Static, so one server spans every test of the class: it is started in startServer and closed
     * in stopServer.
     */
    protected static ShopApiServer server;
    protected Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs in @BeforeClass, ahead of the @Before that clears the repository factories, so
        // factories rebuilt during a test use this server as their base.
        server = ShopApiServer.start(ShopApiServer.App.BUY).useAsApiBase();
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    /**
     * App A keeps its user store in process-wide singletons, which outlive one test's application
     * under Robolectric; each test starts logged out.
     */
    @Before
    public void setUpApp() throws Exception {
        // Robolectric gives each test a new application, so this field is refreshed before every
        // test.
        app = RuntimeEnvironment.getApplication();
        // Bugly (started by DefaultApplication) handles uncaught exceptions by ending the process,
        // which would end the test JVM; a crash fails the test instead.
        Thread.setDefaultUncaughtExceptionHandler(null);
        // The repository factories keep the API client of the first test that made them.
        BuyTestSupport.resetSingleton(RepositoryFactoryClient.class, "remoteRepositoryFactory");
        // Both factories are cleared, not just one; either one left over would still hold the
        // previous test's client.
        BuyTestSupport.resetSingleton(RepositoryFactoryClient.class, "mainRepositoryFactory");
        // The config manager is cleared too, so state such as BuyAppStart's firstStartComplete
        // does not carry into the next test.
        BuyTestSupport.resetSingleton(AppConfigManager.class, "appConfigManager");
        UserCenter.loginOut(app);
    }

    /** Logs a user in the way LoginActivity does, with the profile the mine tab would save. */
    protected void loginUser(String profileJson) {
        Gson gson = new Gson();
        // Fixed token fields: access token tok-1, mac key k, user id 7. Login runs before
        // saveProfile, so the profile is stored for a logged-in user.
        UserCenter.login(app, gson.fromJson("{\"access_token\":\"tok-1\",\"mac_key\":\"k\",\"user_id\":\"7\"}", TokenInfo.class));
        UserCenter.saveProfile(app, gson.fromJson(profileJson, PersonalProfileBean.class));
    }

    /** Opens a route from a plain host activity and returns the intent the router started. */
    protected Intent route(String path) throws Exception {
        // Each call builds a new host activity for the router to start from. The routed intent is
        // then taken from the application's started-activity queue within 3000 ms, or null if
        // nothing started.
        Flight.with(host()).path(path).out();
        return nextStarted(app, 3000);
    }

    protected Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    protected static void assertTarget(Class<?> expected, Intent intent) {
        // Only class names are compared. A null intent, which nextStarted returns when nothing
        // started, throws here before any comparison.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }
}
