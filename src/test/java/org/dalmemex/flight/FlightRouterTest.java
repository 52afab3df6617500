/*
 * Checks the Flight router in its two call styles. from(...) with to, path or navigate is
 * configured here with class-name routes, a URL rewriter, an interceptor, an Activity launcher and
 * a global result listener. with(...).path(...).out relies on the table RouterModule.initialize
 * installs. Flight keeps a process-wide instance and an initialized flag, so both are cleared by
 * reflection before and after each test and the router is then configured again. Each test makes
 * one navigation from a plain activity and checks what the activity started: the extras, the
 * request code and what reached the global or per-call listener.
 */
package org.dalmemex.flight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.briraria.buy.router.RouterModule;
import com.velnenia.shop.router.ActivityLauncher;
import com.velnenia.shop.router.ClassNameRoute;
import com.velnenia.shop.router.UrlParser;

import org.dalmemex.exception.ModelException;
import org.dalmemex.flight.exception.RouterPathNotFoundException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;

/**
 * The one Flight router in both call styles: app B's Flight.from(...).to(...) with its route
 * tables, and app A's Flight.with(...).path(...) with its component table.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FlightRouterTest {
    private static final String GOODS = "com.velnenia.shop.module.goods.detail.GoodsDetailActivity";
    private static final String LOGIN = "com.velnenia.shop.module.passport.LoginActivity";
    private static final String APP_A_LOGIN = "com.briraria.buy.module.passport.LoginActivity";

    /** What the global listener saw in the current test. */
    static Throwable globalError;
    /**
     * Counts onSuccess calls, while globalError above holds the last error; both are static
     * because the anonymous listener writes them, and both are reset in setUp.
     */
    static int globalSuccess;

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // The router is process-wide and other tests' applications may have set it up already.
        resetFlight();
        // App B's set-up as AppRouteModule does it, with its own route and launcher classes.
        Flight.init(new Initializer() {
            @Override
            public void registerComponents(Registrar registrar) {
                // Routes map a path to a class name string, so the launched intent's component is
                // compared with these same constants.
                registrar.addResolver(ClassNameRoute.create("goods/detail", GOODS));
                registrar.addResolver(ClassNameRoute.create("login", LOGIN));
            }

            @Override
            public void onFlightInit(Flight flight) {
                flight.addRewriter(new UrlParser());
                // A login gate: order pages need login, so the request is swapped for the login one.
                flight.addInterceptor(new Interceptor() {
                    @Override
                    public boolean intercept(Chain chain) {
                        // The match is on the path prefix, so order/sale/detail is redirected. The
                        // replacement request is built fresh and carries none of the original
                        // extras, as the null orderNo check shows.
                        if (chain.getRequest().getPath().startsWith("order")) {
                            return chain.proceed(new Request2.Builder().setPath("login").build());
                        }
                        return chain.proceed(chain.getRequest());
                    }
                });
                flight.registerValidator(Activity.class, new ActivityLauncher());
                flight.setOnGlobalResultListener(new GlobalResultListener() {
                    @Override
                    public void onSuccess() {
                        globalSuccess++;
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        globalError = throwable;
                    }
                });
            }
        });
        // App A's own route table, login gate and path converter.
        RouterModule.initialize(RuntimeEnvironment.getApplication());
        // The listener fields are cleared only after both routers are set up, so any result
        // reported during set-up does not leak into the test.
        globalError = null;
        globalSuccess = 0;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        resetFlight();
    }

    private static void resetFlight() throws Exception {
        // Reaches the private static fields instance and initialized. If either is renamed,
        // getDeclaredField throws NoSuchFieldException and every test fails in set-up.
        Field instance = Flight.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field initialized = Flight.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
    }

    @Test
    public void routeOpensItsActivityWithParameters() {
        // with adds an int extra, and requestCode(7) turns the start into startActivityForResult,
        // so the code is read from the for-result record.
        Flight.from(activity).to("goods/detail?id=42").with("from", 3).requestCode(7).start();

        ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(7, forResult.requestCode);
        Intent started = forResult.intent;
        assertEquals(GOODS, started.getComponent().getClassName());
        assertEquals("42", started.getStringExtra("id"));
        assertEquals(3, started.getIntExtra("from", 0));
        // A successful launch is reported to the global listener exactly once, and no error
        // alongside it.
        assertEquals(1, globalSuccess);
        assertNull(globalError);
    }

    @Test
    public void interceptorSwapsTheRequestForLogin() {
        Flight.from(activity).path("order/sale/detail").put("orderNo", "A1").go();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LOGIN, started.getComponent().getClassName());
        assertNull(started.getStringExtra("orderNo"));
    }

    @Test
    public void unknownPathReachesGlobalListenerAsNotFound() {
        final Throwable[] own = new Throwable[1];
        // The per-call listener passed to out and the global listener both receive the failure as
        // a ModelException.
        Flight.from(activity).navigate("no/such/page").out(new GlobalResultListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(Throwable throwable) {
                own[0] = throwable;
            }
        });

        assertTrue(globalError instanceof ModelException);
        assertTrue(own[0] instanceof ModelException);
        // A failed lookup starts nothing and counts no success.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, globalSuccess);
    }

    @Test
    public void ticketStyleOpensComponentWithQueryAndExtras() {
        // The leading slash and query resolve through RouterModule's table. id=9 from the query
        // and the withString value both arrive as string extras.
        Flight.with(activity).path("/goods/home?id=9").withString("source", "banner").out();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.briraria.buy.module.goods.GoodsDetailActivity", started.getComponent().getClassName());
        assertEquals("9", started.getStringExtra("id"));
        assertEquals("banner", started.getStringExtra("source"));
    }

    @Test
    public void ticketServiceComponentForwardsKeepingExtras() {
        final Response[] response = new Response[1];
        // This path forwards to the login component: the intent gains isTemp true and keeps the
        // mode extra, and the response reports /passport/login as the launched path.
        Flight.with(activity).path("/passport/login/temp").withInt("mode", 2).out(new OnFeedBack() {
            @Override
            public void onPost(Response r) {
                response[0] = r;
            }

            @Override
            public void onFail(Throwable e) {
            }
        });

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(APP_A_LOGIN, started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("isTemp", false));
        assertEquals(2, started.getIntExtra("mode", 0));
        assertEquals("/passport/login", response[0].launchPath());
    }

    @Test
    public void ticketLoginGateSwapsThePageForLogin() {
        // RouterModule's login gate replaces this page with its login component.
        Flight.with(activity).path("/mine/profile").out();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(APP_A_LOGIN, started.getComponent().getClassName());
    }

    @Test
    public void ticketUnknownPathFailsWithNotFound() {
        final Throwable[] failure = new Throwable[1];
        // In this style an unknown path arrives at onFail as RouterPathNotFoundException, where
        // the other style reports a ModelException.
        Flight.with(activity).path("/no/such").out(new OnFeedBack() {
            @Override
            public void onPost(Response response) {
            }

            @Override
            public void onFail(@Nullable Throwable e) {
                failure[0] = e;
            }
        });

        assertTrue(failure[0] instanceof RouterPathNotFoundException);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
