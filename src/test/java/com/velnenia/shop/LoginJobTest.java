/*
 * Drives LoginActivity opened by the "login" route. The happy path enters a phone, requests the
 * SMS code, enters it, logs in, then checks the stored token and that a new user is sent to the
 * baby info screen with skip allowed. A business error from the code request must open the image
 * captcha dialog. A seven-digit phone must leave both the code and login buttons disabled. The
 * server answers are set before the activity is opened.
 */
package com.velnenia.shop;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.velnenia.repository.provider.RepositoryProvider;
import com.velnenia.shop.module.passport.LoginActivity;
import com.velnenia.shop.module.passport.SendMessageByLoginDialog;

import org.dalmemex.flight.Flight;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import shopapi.ShopApiServer;
import testsupport.ShopAppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Login by SMS code: the code is sent, the login stores the session, a new user goes on to
 * the baby info; a business error asks for the image captcha and a wrong phone is refused.
 */
@RunWith(ShopAppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LoginJobTest extends ShopJobTestBase {



    /**
     * Static and taking the Application so that other tests can open the login screen the same
     * way; the activity is built from the intent the route started.
     */
    static LoginActivity openLogin(Application app) {
        Flight.from(app).to("login").start();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    @Test
    public void codeThenLoginStoresTheSessionAndSendsANewUserToBabyInfo() throws Exception {
        final LoginActivity login = openLogin(app);
        ((EditText) login.findViewById(R.id.mobilePhoneEditTextView)).setText("13800000000");
        login.findViewById(R.id.mVerificationCodeTextView).performClick();
        // The code request runs in the background, so the test polls until its toast appears.
        ShopTestSupport.waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // lastRequest checks that the phone typed in was sent as the mobile query parameter.
        assertEquals("13800000000",
                server.lastRequest("POST", "/rest/view/smssend").queryParameters().get("mobile"));

        ((EditText) login.findViewById(R.id.verificationCodeEditTextView)).setText("123456");
        // With an 11-digit phone and a code filled in, the login button has to be enabled before
        // the click.
        assertTrue(login.findViewById(R.id.loginButton).isEnabled());
        login.findViewById(R.id.loginButton).performClick();
        ShopTestSupport.waitUntil(login::isFinishing);

        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // The token read back through RepositoryProvider is the one the server returned, so the
        // login stored its session.
        assertEquals("shop-token-1001", RepositoryProvider.getSession(app).getToken());
        System.out.println("DBG loggedIn=" + com.velnenia.domain.common.DomainProvider.isLoggedIn(app) + " uid=" + RepositoryProvider.local(app).getUserSession().getUserId());
        Intent next = shadowOf(login).getNextStartedActivity();
        System.out.println("DBG next=" + next + " extras=" + next.getExtras());
        assertEquals("com.velnenia.shop.module.mine.baby.CreateOrUpdateBabyInfoActivity",
                next.getComponent().getClassName());
        // false is only the fallback, so the extra must be present and true.
        assertTrue(next.getBooleanExtra("isShowSkip", false));
    }

    @Test
    public void aBusinessErrorOnTheCodeAsksForTheImageCaptcha() throws Exception {
        // HTTP 200 with respCode "2" is a business error, not a transport failure; it is what
        // should bring up the captcha dialog.
        server.fail("POST", "/rest/view/smssend", 200, "2", "请输入图形验证码");
        final LoginActivity login = openLogin(app);
        ((EditText) login.findViewById(R.id.mobilePhoneEditTextView)).setText("13800000000");
        login.findViewById(R.id.mVerificationCodeTextView).performClick();
        // instanceof is false for null, so this one condition waits for the dialog to exist and to
        // be the expected type.
        ShopTestSupport.waitUntil(() -> login.getSupportFragmentManager()
                .findFragmentByTag("ImageVerifyDialog") instanceof SendMessageByLoginDialog);
        assertEquals("请输入图形验证码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWrongPhoneIsRefused() {
        LoginActivity login = openLogin(app);
        ((EditText) login.findViewById(R.id.mobilePhoneEditTextView)).setText("1380000");
        ((EditText) login.findViewById(R.id.verificationCodeEditTextView)).setText("123456");
        assertFalse(login.findViewById(R.id.mVerificationCodeTextView).isEnabled());
        assertFalse(login.findViewById(R.id.loginButton).isEnabled());
    }
}
