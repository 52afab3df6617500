/*
 * Walks the application from the splash screen to home, building each next activity from the
 * intent the current one starts and printing each step. Each hop polls up to 100 times, moving the
 * clock forward and sleeping briefly. On the guide screen it turns to the last page and taps it.
 * After at most four hops, home must be reached. The home screen's texts and every request the
 * server recorded then go both to standard output and to a text file under target.
 */
package com.velnenia.shop;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.velnenia.shop.module.launch.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import shopapi.ShopApiServer;
import testsupport.ShopAppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start of app B (README, "Starting the apps"): DefaultApplication starts, SplashActivity
 * shows the startup ad and moves on, the guide (first run) is passed, and HomeActivity comes up
 * with its five tabs; what the home screen shows, and the requests the stand-in received, are
 * printed to target/shop-app-start.txt. The API stand-in serves stubs/data/shop. Not a test of its
 * own (no *Test name); run it with -Dtest=ShopAppStart.
 */
@RunWith(ShopAppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ShopAppStart extends ShopJobTestBase {

    @Test
    public void splashToHome() throws Exception {
        say("[app B] API stand-in: " + server.baseUrl() + " (stubs/data/shop)");
        Activity current = Robolectric.buildActivity(SplashActivity.class).setup().get();
        say("[app B] " + current.getClass().getSimpleName());
        // At most four hops keep the walk from looping forever; it also stops as soon as the
        // current screen is HomeActivity.
        for (int hop = 0; hop < 4 && !current.getClass().getSimpleName().equals("HomeActivity"); hop++) {
            Intent next = null;
            // 100 rounds of advancing 100 ms and sleeping 10 ms give each screen up to 10 s of
            // scheduler time and about 1 s of real time to start the next one.
            for (int i = 0; i < 100 && next == null; i++) {
                ShopTestSupport.advance(100);
                Thread.sleep(10);
                next = shadowOf(current).getNextStartedActivity();
                if (next == null && current.getClass().getSimpleName().equals("GuideActivity")) {
                    // The guide's last page shows the start button; tapping the page goes home.
                    ((android.support.v4.view.ViewPager) current.findViewById(R.id.mViewPager)).setCurrentItem(2);
                    ShopTestSupport.advance(100);
                    // The start button is searched only among visible views, so it is found once
                    // the last page is really shown; its sibling background view takes the tap.
                    View start = visibleWithId(current.getWindow().getDecorView(), R.id.startButton);
                    if (start != null) {
                        ((View) start.getParent()).findViewById(R.id.backgroundView).performClick();
                    }
                }
            }
            // No next screen after all rounds ends the walk early, and the HomeActivity check
            // below then fails.
            if (next == null) {
                break;
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            current = Robolectric.buildActivity(type, next).setup().get();
            say("[app B] -> " + type.getSimpleName());
        }
        assertEquals("HomeActivity", current.getClass().getSimpleName());
        final Activity home = current;
        // The wait ends once the content area holds more than five texts, before anything is
        // printed from it.
        ShopTestSupport.waitUntil(() -> HomeJobTest.texts(home.findViewById(R.id.contentContainer)).size() > 5);
        say("[app B] home screen shows:");
        say("  tabs: " + HomeJobTest.texts(home.findViewById(R.id.bottomNavigate)));
        for (String text : HomeJobTest.texts(home.findViewById(R.id.contentContainer))) {
            say("  " + text);
        }
        say("[app B] requests the stand-in received:");
        for (ShopApiServer.RecordedRequest request : server.requests()) {
            say("  " + request);
        }
        File file = new File("target/shop-app-start.txt");
        // Creates target if it is missing so the file can be opened.
        file.getParentFile().mkdirs();
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            out.write(printed.toString());
        }
    }

    /**
     * Holds every line passed to say, written to the file at the end of the walk.
     */
    private final StringBuilder printed = new StringBuilder();

    private void say(String line) {
        System.out.println(line);
        printed.append(line).append('\n');
    }

    /**
     * Depth-first search that skips hidden subtrees: a view that is not VISIBLE returns null
     * before its id or children are checked, so a match under a hidden parent is never returned.
     */
    private static View visibleWithId(View view, int id) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = visibleWithId(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
