/*
 * Runs the launch from SplashActivity under Robolectric with the manifest's DefaultApplication and
 * checks where the splash goes. On a first start it opens the guide, and the guide's start button
 * leads home. On a later start it opens BannerActivity when the banner list has a carousel, and
 * home after the banner wait when it has none. setUp grants storage before every test, and only
 * the permission test denies it. controlTheClock installs a TestScheduler as the computation
 * scheduler before each test. releaseTheClock resets all RxJava hooks afterwards, which also
 * clears the io scheduler and error handler that the banner cache test installs.
 */
package com.briraria.buy.module.splash;

import static com.briraria.buy.BuyTestSupport.nextStarted;
import static com.briraria.buy.BuyTestSupport.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.briraria.buy.BuyAppTest;
import com.briraria.buy.DefaultApplication;
import com.briraria.buy.R;
import com.briraria.buy.module.home.HomeActivity;
import com.briraria.buy.module.passport.LoginActivity;
import com.briraria.buy.module.splash.guide.GuideActivity;
import com.google.gson.Gson;
import com.obbemex.shop.repository.data.BannerItemBean;
import com.obbemex.shop.repository.impl.LocalBannerRepositoryImpl;
import com.obbemex.shop.repository.local.config.AppConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplicationPackageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

/** The launch from SplashActivity, with app A's own DefaultApplication (from the manifest). */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends BuyAppTest {

    @Before
    public void setUp() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void firstStartOpensTheGuideOnce() throws Exception {
        // The application is the one the manifest names, not a plain test application.
        assertTrue(app instanceof DefaultApplication);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent intent = nextStarted(app, 3000);
        assertEquals("com.briraria.buy.module.splash.guide.GuideActivity", intent.getComponent().getClassName());
        // The first start is already recorded as done by the time the guide opens, so the guide is
        // shown once only.
        assertEquals(false, AppConfigManager.getInstance(app).getBasicConfig().isFirstStart());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
        View start = guide.findViewById(R.id.action_start);
        // The start button stays hidden until the pager is moved to index 4.
        assertEquals(View.GONE, start.getVisibility());
        ((ViewPager) guide.findViewById(R.id.mViewPager)).setCurrentItem(4);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertEquals("com.briraria.buy.module.home.HomeActivity", nextStarted(app, 2000).getComponent().getClassName());
    }

    @Test
    public void storageDeniedForGoodClosesTheSplash() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The results are delivered for the same permissions the splash requested, with request
        // code 1.
        String[] storage = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        ShadowApplicationPackageManager packages = Shadow.extract(app.getPackageManager());
        // denied once, the user may still be asked: the splash asks again
        for (String permission : storage) {
            // With a rationale allowed for every permission, the denial is not final, so the
            // splash stays open and asks again.
            packages.setShouldShowRequestPermissionRationale(permission, true);
        }
        splash.onRequestPermissionsResult(1, storage, denied);
        assertFalse(splash.isFinishing());
        // denied with never ask again
        packages.setShouldShowRequestPermissionRationale(storage[0], false);
        splash.onRequestPermissionsResult(1, storage, denied);
        // Turning off the rationale for just the first permission is enough to close the splash.
        assertTrue(splash.isFinishing());
    }

    /** The splash's 1200 ms wait for the banner runs on this scheduler, advanced by the tests. */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void controlTheClock() throws Exception {
        // Every use of the computation scheduler gets clock, so timed steps on it wait until
        // advanceTimeBy moves it.
        RxJavaPlugins.setComputationSchedulerHandler(new Function<Scheduler, Scheduler>() {
            @Override
            public Scheduler apply(Scheduler scheduler) {
                return clock;
            }
        });
    }

    @After
    public void releaseTheClock() {
        RxJavaPlugins.reset();
    }

    @Test
    public void laterStartWithABannerOpensTheBanner() throws Exception {
        // Marks the first start as done, so the splash takes the later-start path.
        AppConfigManager.getInstance(app).getBasicConfig().firstStartComplete();
        server.answer("GET", "/index/banner-list", "{\"carousels\":[{\"pic\":\"http://127.0.0.1/b.png\",\"link\":\"/goods/home\"}]}");
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent intent = nextStarted(app, 5000);
        assertEquals("com.briraria.buy.module.splash.BannerActivity", intent.getComponent().getClassName());
        // The banner request asks for type 4.
        assertEquals("4", server.lastRequest("GET", "/index/banner-list").queryParameters().get("type"));
    }

    @Test
    public void laterStartWithoutBannerOpensHome() throws Exception {
        AppConfigManager.getInstance(app).getBasicConfig().firstStartComplete();
        server.answer("GET", "/index/banner-list", "{\"carousels\":[],\"ads\":[]}");
        // The count is taken before the splash starts, so the wait ends on this splash's own
        // request.
        final int before = server.requests("GET", "/index/banner-list").size();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(waitFor(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.requests("GET", "/index/banner-list").size() > before;
            }
        }));
        // The clock has not moved yet, so the banner wait has not ended and nothing has started
        // within 500 ms.
        assertNull(nextStarted(app, 500));
        // Advancing exactly the 1200 ms wait lets the splash go on to home.
        clock.advanceTimeBy(1200, TimeUnit.MILLISECONDS);
        Intent intent = nextStarted(app, 3000);
        assertEquals("com.briraria.buy.module.home.HomeActivity", intent.getComponent().getClassName());

        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        HomeActivity home = controller.get();
        ViewPager pager = home.findViewById(R.id.mViewPager);
        // Five pages. The mine tab selects the last one, index 4.
        assertEquals(5, pager.getAdapter().getCount());
        assertTrue(home.findViewById(R.id.tab_index).isSelected());
        home.findViewById(R.id.tab_mine).performClick();
        assertEquals(4, pager.getCurrentItem());
        assertTrue(home.findViewById(R.id.tab_mine).isSelected());
        // The shop cart tab needs a user: logged out, it opens the login screen instead.
        home.findViewById(R.id.tab_shopcart).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(app, 2000).getComponent().getClassName());
        // The shop cart click opened login instead, so the pager stays on the mine page.
        assertEquals(4, pager.getCurrentItem());
        // Closed, so that the index tab's load, which this test leaves unwatched, ends with it and
        // does not fill its list during a later test.
        controller.pause().stop().destroy();
    }

    @Test
    public void bannerCacheThatCannotBeWrittenDoesNotCrash() {
        final List<Throwable> undelivered = new ArrayList<>();
        // The trampoline runs io work on the calling thread, so the save has finished, and any
        // error has been raised, by the time saveBannerList returns.
        RxJavaPlugins.setIoSchedulerHandler(new Function<Scheduler, Scheduler>() {
            @Override
            public Scheduler apply(Scheduler scheduler) {
                return Schedulers.trampoline();
            }
        });
        // Errors that no subscriber receives go to this handler, which collects them instead of
        // letting RxJava's default handling throw.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                undelivered.add(e);
            }
        });
        // A directory with the cache file's name makes the file impossible to write. mkdirs
        // returns true only when it created the directory.
        assertTrue(new File(app.getFilesDir(), "spread_banner.json").mkdirs());
        BannerItemBean[] banners = new Gson().fromJson("[{\"pic\":\"http://127.0.0.1/b.png\",\"link\":\"/goods/home\"}]",
                BannerItemBean[].class);
        new LocalBannerRepositoryImpl(app).saveBannerList(Arrays.asList(banners));
        // An empty list means the failed write left no undelivered error behind.
        assertEquals(new ArrayList<Throwable>(), undelivered);
    }
}
