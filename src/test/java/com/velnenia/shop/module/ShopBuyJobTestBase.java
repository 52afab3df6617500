/*
 * Before each test the app's process-wide singletons are cleared, the ShopApiServer is started as
 * the API base, the application is created, and a token and member are saved so that screens open
 * for a logged-in member. Tests open screens through Flight routes, build the started activity
 * with next, and poll the main looper with waitUntil. They then read or drive the view tree with
 * findText, find, texts and confirmAlert. The server is closed after each test.
 */
package com.velnenia.shop.module;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velnenia.repository.provider.RepositoryProvider;
import com.velnenia.repository.remote.data.MemberEntity;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import testsupport.Conditions;
import testsupport.Wechat;

import org.dalmemex.flight.Flight;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import shopapi.ShopApiServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the shopping job tests: the API stand-in starts before app B's DefaultApplication is
 * created, a member is logged in, and screens are opened by their routes as the app does.
 */
public abstract class ShopBuyJobTestBase {
    protected ShopApiServer server;
    protected Application app;

    @Before
    public void startServerThenApp() throws Exception {
        // Each test gets a new Application in the same class loader, so these statics must be null
        // (and Flight uninitialized) for that application to set them up again.
        reset("org.dalmemex.flight.Flight", "instance", null);
        reset("org.dalmemex.flight.Flight", "initialized", false);
        reset("com.velnenia.shop.config.ActivityStack", "instance", null);
        reset("com.velnenia.shop.update.UpdateManager", "instance", null);
        reset("com.velnenia.shop.module.webv2.WebViewPool", "instance", null);
        reset("android.support.v4.content.LocalBroadcastManager", "mInstance", null);
        // The server becomes the API base before getApplication() creates the lazily loaded
        // application, so the app's clients point at it from the start.
        server = ShopApiServer.start(ShopApiServer.App.SHOP).useAsApiBase();
        app = RuntimeEnvironment.getApplication();
        // Saved after the application exists, because RepositoryProvider.local needs it; screens
        // opened later find member 1001 logged in with this token.
        RepositoryProvider.local(app).getSessionStore().saveToken("shop-token-1001");
        RepositoryProvider.local(app).getUserSession().saveMember(new Gson().fromJson(
                "{\"id\":\"1001\",\"mobile\":\"13800000000\",\"nickName\":\"香蕉妈妈\"}", MemberEntity.class));
    }

    private static void reset(String className, String field, Object value) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    @After
    public void stopServer() {
        server.close();
    }

    /** Starts the route from the application and builds the activity it resolved to. */
    protected <T extends Activity> T open(String route, Class<T> screen) {
        // Robolectric records the started intent instead of launching anything, so next has to
        // pick the intent up and build the activity itself.
        Flight.from(app).to(route).start();
        return next(app, screen);
    }

    /** Builds the activity last started from the given context, checking its class. */
    protected static <T extends Activity> T next(android.content.Context from, Class<T> screen) {
        // Takes and removes the newest intent recorded on the activity's or the application's
        // shadow, so an intent started from another context is not seen. If nothing was started
        // the intent is null and the component lookup throws.
        Intent intent = from instanceof Activity ? shadowOf((Activity) from).getNextStartedActivity()
                : shadowOf((Application) from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible, so the screen is
        // laid out before it is returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Idles the main looper until the condition holds, for at most five seconds. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Each pass moves the looper clock on by 20 ms and so runs short delayed posts. After the
        // five seconds a last direct check decides the outcome.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            // Frames (layout passes) are posted with a delay, so the clock moves on a little.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (Conditions.holds(condition)) {
                return;
            }
            Thread.sleep(20);
        }
        if (condition.call()) {
            return;
        }
        throw new AssertionError("condition not met in time");
    }

    protected void installWechat() throws Exception {
        Wechat.install(app);
    }

    /** Presses the positive button of the alert the activity shows (tag "AlertDialog"). */
    protected static void confirmAlert(android.support.v4.app.FragmentActivity activity) throws Exception {
        // The dialog may be added by a posted transaction, so its fragment is waited for before
        // the cast; a fragment with this tag that is not a DialogFragment would throw here.
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("AlertDialog") != null);
        android.support.v4.app.DialogFragment dialog = (android.support.v4.app.DialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("AlertDialog");
        // Takes the first DialogPositiveButton in the dialog's views, depth first; if there is
        // none, performClick throws a NullPointerException.
        View button = find(dialog.getView(), com.velnenia.uicore.dialog.view.DialogPositiveButton.class);
        button.performClick();
    }

    /** The visible text view under the root showing exactly this text, or null. */
    protected static TextView findText(View root, String text) {
        // A hidden or gone view is skipped together with all its children. The text must match
        // exactly, so a search for "120" does not match a view showing "120.00".
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view of the type under the root, depth first, or null. */
    protected static <V extends View> V find(View root, Class<V> type) {
        // Unlike findText, visibility is not checked, so views inside hidden containers are found
        // too; the root itself is returned when it matches.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                V found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** All the text shown under the view, joined by new lines. */
    protected static String texts(View view) {
        // For example, two visible labels showing A and B, in tree order, give "A\nB\n"; tests
        // then check for contained text rather than equality.
        StringBuilder builder = new StringBuilder();
        collect(view, builder);
        return builder.toString();
    }

    private static void collect(View view, StringBuilder builder) {
        // Stops at hidden views so that text in gone rows or collapsed containers never shows up
        // in the result.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            builder.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), builder);
            }
        }
    }
}
