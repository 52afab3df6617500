/*
 * Checks the two ways a session is ended from outside the screens. A local "user_efficacy"
 * broadcast must show the toast, log the user out and start LoginActivity with mode 1, and a
 * second broadcast once logged out must start nothing. A request answered with HTTP 401 must end
 * the session the same way and open the login screen. Every test first logs in through
 * SettingsJobTest.logIn.
 */
package com.velnenia.shop;

import android.app.Application;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.velnenia.domain.common.DomainProvider;
import com.velnenia.repository.provider.RepositoryProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import shopapi.ShopApiServer;
import testsupport.ShopAppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Forced logout: the "user_efficacy" broadcast shows the toast, logs out and opens the
 * login screen in its forced mode; once logged out, a repeated broadcast does nothing.
 */
@RunWith(ShopAppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ForcedLogoutJobTest extends ShopJobTestBase {



    @Test
    public void userEfficacyLogsOutAndOpensLogin() {
        SettingsJobTest.logIn(app);
        assertTrue(DomainProvider.isLoggedIn(app));

        // LocalBroadcastManager.sendBroadcast delivers through the main looper rather than inline,
        // so advance(0) is needed to run the receiver before asserting.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("user_efficacy"));
        ShopTestSupport.advance(0);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(DomainProvider.isLoggedIn(app));
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals("com.velnenia.shop.module.passport.LoginActivity", login.getComponent().getClassName());
        // 0 is only the fallback when the extra is missing, so a login started without mode 1
        // fails here.
        assertEquals(1, login.getIntExtra("mode", 0));

        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("user_efficacy"));
        ShopTestSupport.advance(0);
        // The earlier getNextStartedActivity already consumed the login intent, so null here means
        // the repeated broadcast started nothing new.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aRejectedTokenOnARequestEndsTheSessionTheSameWay() throws Exception {
        SettingsJobTest.logIn(app);
        // answerRaw sets the HTTP status itself, so the 401 comes from the status line and not
        // just from respCode in the body.
        server.answerRaw("GET", "/rest/member/getMemberInfo", 401, "{\"respCode\":\"401\",\"message\":\"token失效\"}");
        // The call runs on the io scheduler with empty handlers; the test only watches for the
        // session to end, so the error reaching subscribe is ignored.
        RepositoryProvider.remote(app).getUserApi().fetchUserInfo()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(v -> { }, e -> { });
        // The logout follows a background request, so the test polls for it instead of advancing
        // the looper once.
        ShopTestSupport.waitUntil(() -> !DomainProvider.isLoggedIn(app));
        assertEquals("com.velnenia.shop.module.passport.LoginActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
