/*
 * Tests SplashActivity across a first and a later run. Time is driven by advancing the main
 * looper, so the skip countdown and the move on are checked at exact points. The first run must
 * reach GuideActivity. Within the same test a second SplashActivity must then treat the app as
 * already run, and skipping goes to HomeActivity. A failing startup page request must leave the
 * skip hidden and still move to the guide.
 */
package com.velnenia.shop;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velnenia.shop.module.launch.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

import shopapi.ShopApiServer;
import testsupport.ShopAppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launch: SplashActivity shows the startup ad with its skip countdown and then opens the
 * guide on the first run, or the home screen on later runs.
 */
@RunWith(ShopAppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LaunchJobTest extends ShopJobTestBase {



    @Test
    public void adWithSkipCountdownThenGuideOnFirstRunThenHomeOnTheNext() throws Exception {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        final TextView skip = splash.findViewById(R.id.skipTextView);
        // The skip view becomes visible only after the ad is shown, which may happen after setup,
        // so it is polled.
        ShopTestSupport.waitUntil(() -> skip.getVisibility() == View.VISIBLE);
        // After 1000 ms of looper time the countdown label still starts with "跳过" and nothing has
        // been started.
        ShopTestSupport.advance(1000);
        assertTrue(skip.getText().toString(), skip.getText().toString().startsWith("跳过"));
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Another 3000 ms, 4000 ms in all, is past the countdown, so the splash has started the
        // guide and is finishing.
        ShopTestSupport.advance(3000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals("com.velnenia.shop.module.launch.GuideActivity", next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The next start is no longer the first run: skipping the ad goes straight home.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The second instance reads the first-run state left by the first, so a skip from here
        // must go home rather than to the guide.
        final TextView skipAgain = again.findViewById(R.id.skipTextView);
        ShopTestSupport.waitUntil(() -> skipAgain.getVisibility() == View.VISIBLE);
        skipAgain.performClick();
        assertEquals("com.velnenia.shop.module.home.HomeActivity",
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutAnAdTheDefaultImageStaysAndTheAppMovesOn() throws Exception {
        // The startup page answers with HTTP 200 but a failing respCode, so the app takes the
        // no-ad path.
        server.fail("GET", "/rest/view/index/startupPage", 200, "500", "服务器异常");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waits until the request has actually reached the server before moving the clock.
        ShopTestSupport.waitUntil(() -> !server.requests("GET", "/rest/view/index/startupPage").isEmpty());
        // The real-time sleep lets work on other threads run, since advancing the looper clock
        // only runs main-thread tasks.
        Thread.sleep(200);
        ShopTestSupport.advance(100);
        assertEquals(View.GONE, splash.findViewById(R.id.skipTextView).getVisibility());
        // 100 + 1300 = 1400 ms of looper time after setup, the splash has moved on to the guide
        // even without an ad.
        ShopTestSupport.advance(1300);
        assertEquals("com.velnenia.shop.module.launch.GuideActivity",
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
