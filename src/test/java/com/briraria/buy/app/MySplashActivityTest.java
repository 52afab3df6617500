/*
 * Drives the v1 splash screens under Robolectric's paused looper. The first test runs the intro
 * for nine seconds of looper time. It then checks that the guide was started, that the first-start
 * flag is cleared and that the guide's pager has five pages. The second test backs out of the
 * second splash and destroys it, then checks that no activity was started.
 */
package com.briraria.buy.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.briraria.buy.BuyAppTest;
import com.briraria.buy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

/** The v1 splash plays its intro video (a raw resource kept at its number) and, on the first start, opens the guide. */
@RunWith(RobolectricTestRunner.class)
public class MySplashActivityTest extends BuyAppTest {

    @Test
    public void firstStartOpensTheGuideAfterTheIntro() {
        // Pins R.raw.v1other_splash to a fixed resource id; the test fails if resource numbering
        // moves it.
        assertEquals(2131165185, R.raw.v1other_splash);

        MySplashActivity splash = Robolectric.buildActivity(MySplashActivity.class).setup().get();
        // Nine seconds of looper time covers the intro's delayed posts, and no real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(9, TimeUnit.SECONDS);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyGuideActivity.class.getName(), next.getComponent().getClassName());
        // The flag is read after the guide has started, so the test requires it to be cleared by
        // the time the splash moves on.
        assertEquals(false, SpDao.isFirstTimeStartApp(splash));

        MyGuideActivity guide = Robolectric.buildActivity(MyGuideActivity.class, next).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.mViewPager);
        assertEquals(5, pager.getAdapter().getCount());
    }

    @Test
    public void backingOutOfTheSecondSplashOpensNoLogin() {
        ActivityController<MySecSplashActivity> splash = Robolectric.buildActivity(MySecSplashActivity.class).setup();
        splash.get().onBackPressed();
        // The screen is torn down before the looper runs, so any delayed start it posted would
        // fire during the two seconds below and be caught by the null check.
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
