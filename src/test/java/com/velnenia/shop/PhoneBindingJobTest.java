/*
 * Tests two phone-binding flows against the recorded API server. The first opens the bind screen
 * with a login key in its route, asks for an SMS code, and submits phone and code. It then checks
 * that the bind request carried all three values and that the token from the reply is now stored.
 * The second seeds a login and releases the old phone with a code. It catches the intent to the
 * new-phone screen, builds it and binds a new number, then checks the result code and the replaced
 * token.
 */
package com.velnenia.shop;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.velnenia.domain.common.DomainProvider;
import com.velnenia.repository.provider.RepositoryProvider;
import com.velnenia.shop.module.passport.BindNewPhoneActivity;
import com.velnenia.shop.module.passport.BindPhoneActivity;
import com.velnenia.shop.module.passport.ChangeBindPhoneActivity;

import org.dalmemex.flight.Flight;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import shopapi.ShopApiServer;
import testsupport.ShopAppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Binding a phone after a WeChat login, and changing the bound phone in two steps (the old
 * phone's code releases it, then the new phone is bound).
 */
@RunWith(ShopAppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PhoneBindingJobTest extends ShopJobTestBase {

    /**
     * Starts a route with one string extra and returns the intent it produced; the router starts
     * from the application, so the intent comes from the application's shadow, and null comes back
     * if the route started nothing.
     */
    private Intent route(String path, String key, String value) {
        Flight.from(app).to(path).put(key, value).start();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void bindPhoneAfterWeChatLoginLogsIn() throws Exception {
        Intent intent = route("login/bindPhone", "code", "wx-key-1");
        final BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();
        ((EditText) bind.findViewById(R.id.mobilePhoneEditTextView)).setText("13900000000");
        bind.findViewById(R.id.mVerificationCodeButton).performClick();
        // The code request is not taken as sent by the time the click returns, so the server log
        // is polled until it shows up.
        ShopTestSupport.waitUntil(() -> !server.requests("POST", "/rest/view/smssend/bindMobile").isEmpty());

        ((EditText) bind.findViewById(R.id.verificationCodeEditTextView)).setText("654321");
        bind.findViewById(R.id.bindPhoneButton).performClick();
        // The screen finishing marks the bind reply as handled; only after that are the recorded
        // request and the stored session read.
        ShopTestSupport.waitUntil(bind::isFinishing);
        ShopApiServer.RecordedRequest request = server.lastRequest("POST", "/rest/view/member/V2/bindMobile");
        assertEquals("13900000000", request.queryParameters().get("mobile"));
        assertEquals("654321", request.queryParameters().get("captcha"));
        assertEquals("wx-key-1", request.queryParameters().get("wxKey"));
        // No login was seeded in this test, so a stored token and a logged-in state can only come
        // from handling the bind reply.
        assertEquals("shop-token-2002", RepositoryProvider.getSession(app).getToken());
        assertTrue(DomainProvider.isLoggedIn(app));
    }

    @Test
    public void changeTheBoundPhoneInTwoSteps() throws Exception {
        SettingsJobTest.logIn(app);
        Intent intent = route("login/changeBindPhone", "mobile", "13800000000");
        final ChangeBindPhoneActivity change = Robolectric.buildActivity(ChangeBindPhoneActivity.class, intent).setup().get();
        change.findViewById(R.id.mVerificationCodeTv).performClick();
        ShopTestSupport.waitUntil(() -> "验证码已发送至原手机".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) change.findViewById(R.id.mVerificationCodeEt)).setText("111111");
        change.findViewById(R.id.bindNewPhoneBtn).performClick();
        // A one-element array lets the lambda keep the intent it finds, since captured locals must
        // be effectively final.
        final Intent[] started = new Intent[1];
        ShopTestSupport.waitUntil(() -> {
            // Each poll takes one started intent off the queue; intents for other screens are
            // dropped, so the wait ends only once the new-phone screen has been started.
            Intent next = shadowOf(change).getNextStartedActivity();
            if (next != null && BindNewPhoneActivity.class.getName().equals(next.getComponent().getClassName())) {
                started[0] = next;
            }
            return started[0] != null;
        });
        // The release check is read only after the new-phone screen starts, so the request is
        // already recorded and holds the code typed on the first screen.
        assertEquals("111111", server.lastRequest("POST", "/rest/member/releaseBindMobileCheck")
                .queryParameters().get("captcha"));
        Intent step2 = started[0];

        final BindNewPhoneActivity bindNew = Robolectric.buildActivity(BindNewPhoneActivity.class, step2).setup().get();
        ((EditText) bindNew.findViewById(R.id.mMobilePhoneEt)).setText("13700000000");
        bindNew.findViewById(R.id.mVerificationCodeTv).performClick();
        ShopTestSupport.waitUntil(() -> !server.requests("POST", "/rest/smssend/replaceBindMobile").isEmpty());
        assertEquals("13700000000", server.lastRequest("POST", "/rest/smssend/replaceBindMobile")
                .queryParameters().get("mobile"));

        ((EditText) bindNew.findViewById(R.id.mVerificationCodeEt)).setText("222222");
        bindNew.findViewById(R.id.mBindPhoneBtn).performClick();
        ShopTestSupport.waitUntil(bindNew::isFinishing);
        // The new-phone screen must finish with RESULT_OK, and the stored token must now differ
        // from the one logIn seeded.
        assertEquals(Activity.RESULT_OK, shadowOf(bindNew).getResultCode());
        assertEquals("shop-token-1001-new", RepositoryProvider.getSession(app).getToken());
    }
}
