package org.dalmemex.flight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.briraria.buy.router.DefaultConvertFactory;
import com.velnenia.shop.router.ActivityLauncher;
import com.velnenia.shop.router.ClassNameRoute;
import com.velnenia.shop.router.UrlParser;

import org.dalmemex.flight.component.ActivityPackageComponent;
import org.dalmemex.flight.component.FlightServiceComponent;
import org.dalmemex.flight.exception.RouterPathNotFoundException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The one Flight router in both call styles: app B's Flight.from(...).to(...) with its route
 * tables, and app A's Flight.with(...).path(...) with its component table.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FlightRouterTest {
    private static final String GOODS = "com.velnenia.shop.module.goods.detail.GoodsDetailActivity";
    private static final String LOGIN = "com.velnenia.shop.module.passport.LoginActivity";

    /** Last outcome the global listener saw; the router is process-wide, so it is set up once. */
    static Throwable globalError;
    static int globalSuccess;

    private Activity activity;

    @Before
    public void setUp() {
        // Set up the way AppRouteModule and RouterModule do; later calls have no effect.
        Flight.init(new Initializer() {
            @Override
            public void registerComponents(Registrar registrar) {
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
        Flight.initialize(new FlightModule() {
            @Override
            public void initialize(Flight.Builder builder) {
                builder.addPathConvertFactory(new DefaultConvertFactory());
            }

            @Override
            public void precast(ComponentRegistry registry) {
                registry.register(new ActivityPackageComponent("/goods/home", GOODS));
                registry.register(new ActivityPackageComponent("/passport/login", LOGIN));
                registry.register(new FlightServiceComponent() {
                    @Override
                    public String path() {
                        return "/passport/login/temp";
                    }

                    @NonNull
                    @Override
                    public Request getTarget(@NonNull Request request) {
                        return request.newBuilder().path("/passport/login").withBoolean("isTemp", true).build();
                    }
                });
            }

            @Override
            public void onUnknown(ComponentRegistry registry, String path) {
            }
        });
        globalError = null;
        globalSuccess = 0;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void routeOpensItsActivityWithParameters() {
        Flight.from(activity).to("goods/detail?id=42").with("from", 3).requestCode(7).start();

        ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(7, forResult.requestCode);
        Intent started = forResult.intent;
        assertEquals(GOODS, started.getComponent().getClassName());
        assertEquals("42", started.getStringExtra("id"));
        assertEquals(3, started.getIntExtra("from", 0));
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
        Flight.from(activity).navigate("no/such/page").out(new GlobalResultListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(Throwable throwable) {
                own[0] = throwable;
            }
        });

        assertTrue(globalError instanceof RouterPathNotFoundException);
        assertTrue(own[0] instanceof RouterPathNotFoundException);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, globalSuccess);
    }

    @Test
    public void ticketStyleOpensComponentWithQueryAndExtras() {
        Flight.with(activity).path("/goods/home?id=9").withString("source", "banner").out();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GOODS, started.getComponent().getClassName());
        assertEquals("9", started.getStringExtra("id"));
        assertEquals("banner", started.getStringExtra("source"));
    }

    @Test
    public void ticketServiceComponentForwardsKeepingExtras() {
        final Response[] response = new Response[1];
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
        assertEquals(LOGIN, started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("isTemp", false));
        assertEquals(2, started.getIntExtra("mode", 0));
        assertEquals("/passport/login", response[0].launchPath());
    }

    @Test
    public void ticketUnknownPathFailsWithNotFound() {
        final Throwable[] failure = new Throwable[1];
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
