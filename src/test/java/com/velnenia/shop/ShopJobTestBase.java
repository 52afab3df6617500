/*
 * Each Robolectric test of the shop app is set up in a fixed order. Process-wide static fields are
 * cleared by reflection. Then a ShopApiServer for the SHOP app is started and made the API base,
 * and only after that is the application fetched, which the lazy application loading creates on
 * that first access. Subclasses use the inherited server and app fields, and the server is closed
 * after every test.
 */
package com.velnenia.shop;

import android.app.Application;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import shopapi.ShopApiServer;

/**
 * Starts the API stand-in before app B's DefaultApplication is created (the test classes load the
 * application lazily), so the app's clients are built against the stand-in from the start.
 */
public abstract class ShopJobTestBase {
    protected ShopApiServer server;
    protected Application app;

    @Before
    public void startServerThenApp() throws Exception {
        forgetProcessSingletons();
        // This must run before getApplication(): the application is created on that call, and its
        // clients take whatever API base is in force at that moment.
        server = ShopApiServer.start(ShopApiServer.App.SHOP).useAsApiBase();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Robolectric gives every test a new Application in the same class loader, while the app keeps
     * some process-wide singletons that it sets up once per process (the router, the activity
     * stack, the update manager, the web view pool, the local broadcasts); they are cleared so that each test's
     * application sets them up again.
     */
    private static void forgetProcessSingletons() throws Exception {
        // Flight keeps both an instance and an initialized flag, so both go back to their unset
        // values; clearing only one would leave the next application's setup half skipped.
        reset("org.dalmemex.flight.Flight", "instance", null);
        reset("org.dalmemex.flight.Flight", "initialized", false);
        reset("com.velnenia.shop.config.ActivityStack", "instance", null);
        reset("com.velnenia.shop.update.UpdateManager", "instance", null);
        reset("com.velnenia.shop.module.webv2.WebViewPool", "instance", null);
        reset("android.support.v4.content.LocalBroadcastManager", "mInstance", null);
    }

    /**
     * Writes a static field by name, so the value must suit the field's type (false for a
     * boolean); a missing class or field throws and fails the setup before the server starts.
     */
    private static void reset(String className, String field, Object value) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    @After
    public void stopServer() {
        server.close();
    }
}
