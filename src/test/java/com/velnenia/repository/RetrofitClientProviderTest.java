/*
 * Calls the repository's user and app APIs from RepositoryProvider against a local shop API
 * server, using the session store to log in and out. Checks cover the X-Auth-Token header with and
 * without a saved token and on a public endpoint. They also cover the ServerResponseException
 * raised for a non-zero respCode, with its ApiError mapping, and the user_efficacy local broadcast
 * sent on a 401.
 */
package com.velnenia.repository;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.ErrorMapper;
import com.velnenia.repository.error.ServerResponseException;
import com.velnenia.repository.local2.SessionStore;
import com.velnenia.repository.provider.RepositoryProvider;
import com.velnenia.repository.remote.data.UserProfileEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import shopapi.ShopApiServer;
import testsupport.ShopAppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * App B's API client against the loopback stand-in: the session's token goes with the request,
 * server failures reach the caller with the server's message, and an invalid token is broadcast.
 */
@RunWith(ShopAppTestRunner.class)
@Config(application = Application.class)
public class RetrofitClientProviderTest {

    /**
     * Endpoint used by most tests; setUp gives it a profile answer, which single tests then
     * replace.
     */
    private static final String MEMBER_INFO = "/rest/member/getMemberInfo";

    private ShopApiServer server;
    private Application app;
    private SessionStore session;

    @Before
    public void setUp() throws Exception {
        server = ShopApiServer.start(ShopApiServer.App.SHOP).useAsApiBase();
        app = RuntimeEnvironment.getApplication();
        // This is the store the client reads the token from, so saveToken and clear here change
        // what the next request carries.
        session = RepositoryProvider.local(app).getSessionStore();
        server.answer("GET", MEMBER_INFO, "{\"nickName\":\"小明\",\"mobile\":\"13800000000\",\"gender\":1}");
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void requestCarriesTokenWhenLoggedInAndNoneWhenLoggedOut() {
        session.saveToken("tk-123");
        // No scheduler hooks are set in this class, so blockingFirst waits for the real request.
        UserProfileEntity profile = RepositoryProvider.remote(app).getUserApi().fetchUserInfo().blockingFirst();
        assertEquals("小明", profile.getNickName());
        ShopApiServer.RecordedRequest request = server.lastRequest("GET", MEMBER_INFO);
        assertEquals("tk-123", request.header("X-Auth-Token"));
        // On this call only the token header is set; user_access_mode stays absent.
        assertNull(request.header("user_access_mode"));

        // After clear, the same call goes out with no token header at all.
        session.clear();
        RepositoryProvider.remote(app).getUserApi().fetchUserInfo().blockingFirst();
        assertNull(server.lastRequest("GET", MEMBER_INFO).header("X-Auth-Token"));
    }

    @Test
    public void publicEndpointSendsNoTokenEvenWhenLoggedIn() {
        session.saveToken("tk-123");
        server.answer("GET", "/rest/view/appupdate/checkAndroidVersion", "{}");
        // Even with a token saved, the version check goes without it.
        RepositoryProvider.remote(app).getAppApi().checkAppVersion("1.0").blockingFirst();
        assertNull(server.lastRequest("GET", "/rest/view/appupdate/checkAndroidVersion").header("X-Auth-Token"));
    }

    @Test
    public void nonZeroRespCodeReachesCallerWithServerMessage() {
        // fail answers with HTTP 200 but respCode -1 and a message; the client still throws, so
        // the HTTP status alone does not decide success.
        server.fail("GET", MEMBER_INFO, 200, "-1", "用户不存在");
        try {
            RepositoryProvider.remote(app).getUserApi().fetchUserInfo().blockingFirst();
            fail("expected the server's error");
        } catch (ServerResponseException e) {
            assertEquals("用户不存在", e.getErrorMessage());
            assertEquals("-1", e.getErrorCode());
            // the domain turns it into the error the screens show
            ApiError error = ErrorMapper.toApiError(e);
            assertEquals("用户不存在", error.getMessage());
            assertEquals("-1", error.getCode());
        }
    }

    @Test
    public void nonZeroRespCodeWithoutMessageGetsFallbackText() {
        // answerRaw sends the body exactly as written, here a non-zero respCode with no message,
        // and the client supplies its own fallback text.
        server.answerRaw("GET", MEMBER_INFO, 200, "{\"respCode\":\"5\",\"data\":null}");
        try {
            RepositoryProvider.remote(app).getUserApi().fetchUserInfo().blockingFirst();
            fail("expected the server's error");
        } catch (ServerResponseException e) {
            assertEquals("服务器似乎出了问题", e.getErrorMessage());
        }
    }

    @Test
    public void invalidTokenSendsUserEfficacyBroadcast() {
        final List<Intent> received = new ArrayList<>();
        // Listens on the application's LocalBroadcastManager for the user_efficacy action only.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("user_efficacy"));
        session.saveToken("expired");
        // A 401 with an empty body while a token is saved. LocalBroadcastManager delivers through
        // the main looper, so the broadcast is counted only after idle().
        server.answerRaw("GET", MEMBER_INFO, 401, "");
        try {
            RepositoryProvider.remote(app).getUserApi().fetchUserInfo().blockingFirst();
            fail("expected an HTTP error");
        } catch (RuntimeException expected) {
            // the 401 itself reaches the caller as well
        }
        shadowOf(Looper.getMainLooper()).idle();
        // One 401 produces exactly one broadcast.
        assertEquals(1, received.size());
    }

    @Test
    public void unauthorizedWithoutTokenSendsNoBroadcast() {
        final List<Intent> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("user_efficacy"));
        session.clear();
        // The same 401 without a saved token must produce no broadcast, even after the looper has
        // run.
        server.answerRaw("GET", MEMBER_INFO, 401, "");
        try {
            RepositoryProvider.remote(app).getUserApi().fetchUserInfo().blockingFirst();
        } catch (RuntimeException expected) {
            // not logged in: nothing to invalidate
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(received.isEmpty());
    }
}
