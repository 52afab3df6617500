/*
 * Starts WeChat and Alipay login through PlatformAuthorization on a Robolectric activity and
 * records every observer callback as a string. Each test then compares the whole ordered event
 * list. WeChat reports before getInfo returns, while the Alipay results arrive later through the
 * main looper, so those tests poll with awaitEvents. AuthTask.setNextResultForTest picks the
 * Alipay answer for the next call; without it the call ends in cancel.
 */
package com.obbemex.shop.third_party;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alipay.sdk.app.AuthTask;
import com.briraria.socialization.AuthDisposable;
import com.briraria.socialization.auth.AuthorizationObserver;
import com.briraria.socialization.auth.PlatformAuthorization;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Third-party login hands the platform's answer to the AuthorizationObserver, with app A's own
 * Application (which sets the platforms up through ThirdPartCore).
 */
@RunWith(RobolectricTestRunner.class)
public class AuthorizationTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Keeps every callback as "event:platform[:detail]". */
    private static class RecordingObserver implements AuthorizationObserver {
        /**
         * Synchronized so that the size read in awaitEvents and the adds made from a callback
         * thread do not race.
         */
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        /**
         * Kept from onStart so the dispose test can cancel the authorization that is still
         * pending.
         */
        AuthDisposable task;

        @Override
        public void onStart(AuthDisposable task, String platform) {
            this.task = task;
            events.add("start:" + platform);
        }

        @Override
        public void onSuccess(String platform, Map<String, String> data) {
            // Only authCode is recorded from the data map. In the success case it must be AC123,
            // taken from auth_code in the result string.
            events.add("success:" + platform + ":" + data.get("authCode"));
        }

        @Override
        public void onError(String platform, String msg) {
            events.add("error:" + platform + ":" + msg);
        }

        @Override
        public void onCancel(String platform) {
            events.add("cancel:" + platform);
        }
    }

    /**
     * Polls for up to 10 seconds until count events are recorded, idling the main looper each pass
     * so posted callbacks run. On timeout it returns quietly and leaves the following assert to
     * fail with the list it saw.
     */
    private static void awaitEvents(RecordingObserver observer, int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (observer.events.size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void wechatLoginFailureReachesTheObserver() {
        RecordingObserver observer = new RecordingObserver();

        PlatformAuthorization.get(activity).getInfo(activity, "weixin", observer);

        assertNotNull(observer.task);
        // start and error must arrive in that order and both before getInfo returns, since nothing
        // here waits or idles the looper.
        assertEquals(java.util.Arrays.asList("start:weixin", "error:weixin:错误"), observer.events);
    }

    @Test
    public void alipayLoginCancelAndSuccessReachTheObserver() throws Exception {
        RecordingObserver cancelled = new RecordingObserver();
        // No result is set for this first call, and the expected outcome is cancel.
        PlatformAuthorization.get(activity).alipayAuth(activity, "apiname=auth", cancelled);
        awaitEvents(cancelled, 2);
        assertEquals(java.util.Arrays.asList("start:alipay", "cancel:alipay"), cancelled.events);

        Map<String, String> granted = new HashMap<>();
        granted.put("resultStatus", "9000");
        // The result string holds auth_code="AC123" with quotes, but the observer must receive
        // AC123 without them.
        granted.put("result", "success=true&auth_code=\"AC123\"&result_code=200&user_id=2088");
        // Set before alipayAuth, because it supplies the answer for the next call only.
        AuthTask.setNextResultForTest(granted);
        RecordingObserver succeeded = new RecordingObserver();
        PlatformAuthorization.get(activity).alipayAuth(activity, "apiname=auth", succeeded);
        awaitEvents(succeeded, 2);
        assertEquals(java.util.Arrays.asList("start:alipay", "success:alipay:AC123"), succeeded.events);
    }

    @Test
    public void disposedAuthorizationIsNotReported() throws Exception {
        RecordingObserver observer = new RecordingObserver();
        PlatformAuthorization.get(activity).alipayAuth(activity, "apiname=auth", observer);
        // Disposes right after start, before any result can arrive. The later isDisposed check
        // shows that disposing the wrapper reaches the original task.
        new CompatAuthDisposable(observer.task).dispose();

        // Sleeping and then idling gives any late callback time to be posted and run; the list
        // must still hold only the start event.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(observer.task.isDisposed());
        assertEquals(java.util.Collections.singletonList("start:alipay"), observer.events);
    }
}
