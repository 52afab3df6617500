/*
 * Tests the settings and about screens, opening settings through its route each time. A static
 * logIn helper, also used by the other job tests, writes a token and member straight into local
 * storage, so screens see a logged-in user without a login request. The cache test writes a file
 * into the cache directory so the shown size is not zero, then clears it. The logout test listens
 * for the local logout broadcast and checks that the session is gone and the screen finishes.
 */
package com.velnenia.shop;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velnenia.domain.common.DomainProvider;
import com.velnenia.repository.provider.RepositoryProvider;
import com.velnenia.repository.remote.data.MemberEntity;
import com.velnenia.shop.module.app.AboutActivity;
import com.velnenia.shop.module.app.SettingsActivity;

import org.dalmemex.flight.Flight;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import shopapi.ShopApiServer;
import testsupport.ShopAppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings and about: the cache size is shown and cleared, a logged-in user logs out, and
 * the about page shows the version.
 */
@RunWith(ShopAppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SettingsJobTest extends ShopJobTestBase {



    /** A session as a login leaves it: the token and the member. */
    static void logIn(Application app) {
        // Only storage is written and no request is made; other tests expect these values, such as
        // the mobile shown on the user center and the nickname on the profile.
        RepositoryProvider.local(app).getSessionStore().saveToken("shop-token-1001");
        RepositoryProvider.local(app).getUserSession().saveMember(new Gson().fromJson(
                "{\"id\":\"1001\",\"mobile\":\"13800000000\",\"nickName\":\"香蕉妈妈\"}", MemberEntity.class));
    }

    /**
     * Checks that the route resolved to settings before building it, so a route that leads
     * elsewhere fails here and not later in a view lookup.
     */
    private SettingsActivity openSettings() {
        Flight.from(app).to("settings").start();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    }

    @Test
    public void cacheSizeIsShownAndCleared() throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "image_cache.bin"))) {
            // 40 KB of zeros, enough that the shown size differs from 0 B.
            out.write(new byte[40 * 1024]);
        }
        SettingsActivity settings = openSettings();
        final TextView size = settings.findViewById(R.id.cacheSizeTextView);
        // The size text may be filled after setup, so the test waits for any text before
        // comparing.
        ShopTestSupport.waitUntil(() -> size.getText().length() > 0);
        assertNotEquals("0 B", size.getText().toString());
        // No session is seeded in this test, so the logout button must be hidden.
        assertEquals(View.GONE, settings.findViewById(R.id.logoutButton).getVisibility());

        settings.findViewById(R.id.clearCacheView).performClick();
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        assertEquals("0 B", size.getText().toString());
        // The toast and the 0 B label are checked straight after the click, while the file's
        // removal is waited for, since it may happen later.
        ShopTestSupport.waitUntil(() -> !new File(app.getCacheDir(), "image_cache.bin").exists());
    }

    @Test
    public void loggedInUserLogsOut() throws Exception {
        logIn(app);
        final List<String> broadcasts = new ArrayList<>();
        // Registered before the screen opens so the logout broadcast is not missed; the list
        // records each action received.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, new IntentFilter("logout"));
        SettingsActivity settings = openSettings();
        View logout = settings.findViewById(R.id.logoutButton);
        assertEquals(View.VISIBLE, logout.getVisibility());

        logout.performClick();
        // Lets the work queued by the click run before the session and toast are checked.
        ShopTestSupport.advance(0);
        assertFalse(DomainProvider.isLoggedIn(app));
        // A cleared token may be null or empty: null becomes "null" through valueOf and then ""
        // through replace, so both pass.
        assertEquals("", String.valueOf(RepositoryProvider.getSession(app).getToken()).replace("null", ""));
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        assertTrue(broadcasts.contains("logout"));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void aboutShowsTheVersion() {
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.aboutView).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        String version = ((TextView) about.findViewById(R.id.versionTextView)).getText().toString();
        // Only the prefix is checked, since the version number comes from the build.
        assertTrue(version, version.startsWith("当前版本：V"));
    }
}
