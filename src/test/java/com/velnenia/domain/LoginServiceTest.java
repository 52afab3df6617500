/*
 * Drives WechatService through mobile login against scripted answers. First an SMS request is
 * refused with code 2. It is retried with an image captcha, and then the login answer is stored in
 * the session. A second test checks the local input checks and how other server failure codes
 * reach the caller.
 */
package com.velnenia.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.DomainProvider;
import com.velnenia.domain.exception.BusinessException;
import com.velnenia.domain.model.StatusMessage;
import com.velnenia.repository.provider.RepositoryProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import io.reactivex.observers.TestObserver;
import shopapi.ShopApiServer;
import testsupport.ShopAppTestRunner;

/** Login by SMS code, with the image captcha fallback, as the login screen drives it. */
@RunWith(ShopAppTestRunner.class)
@Config(application = Application.class)
public class LoginServiceTest extends ServiceTestBase {

    /**
     * An 11-digit number that passes the input check, unlike the five-digit one in the second
     * test.
     */
    private static final String MOBILE = "13800138000";

    @Test
    public void smsCodeFallsBackToImageCaptchaThenLoginSavesSessionAndReportsNewUser() {
        WechatService login = services.getWechatService();

        // the server asks for the image captcha first
        server.fail("POST", "/rest/view/smssend", 200, "2", "请输入图片验证码");
        TestObserver<String> plain = login.sendLoginSms(MOBILE).test();
        // Failures reach the caller as ApiError. For code 2 the cause is a BusinessException and
        // the message is the server's, which sets this case apart from the code -1 failure in the
        // second test.
        ApiError error = (ApiError) plain.errors().get(0);
        assertTrue(error.getCause() instanceof BusinessException);
        assertEquals("请输入图片验证码", error.getMessage());

        server.answer("POST", "/rest/view/smssend", "null");
        // The two-argument overload sends the captcha as imgCode next to mobile, and the null body
        // again leaves the confirmation text to the service.
        login.sendLoginSms(MOBILE, "x7k2").test().assertValue("验证码已发送");
        ShopApiServer.RecordedRequest sent = server.lastRequest("POST", "/rest/view/smssend");
        assertEquals(MOBILE, sent.queryParameters().get("mobile"));
        assertEquals("x7k2", sent.queryParameters().get("imgCode"));

        server.answer("POST", "/rest/view/member/V2/login",
                "{\"token\":\"tk-1\",\"ifBabyInfo\":false,\"ifBind\":true,"
                        + "\"member\":{\"id\":\"m-9\",\"nickName\":\"小米\",\"mobile\":\"" + MOBILE + "\"}}");
        // For this answer newUser is true, and the answer's token ends up in the session, after
        // which DomainProvider reports the user as logged in.
        StatusMessage status = login.loginWithMobile(MOBILE, "123456").blockingFirst();

        assertTrue(status.newUser);
        assertEquals("登录成功", status.message);
        ShopApiServer.RecordedRequest loginRequest = server.lastRequest("POST", "/rest/view/member/V2/login");
        // Mobile login is sent as type 1, with the SMS code as captcha.
        assertEquals("1", loginRequest.queryParameters().get("type"));
        assertEquals("123456", loginRequest.queryParameters().get("captcha"));
        assertEquals("tk-1", RepositoryProvider.getSession(app).getToken());
        assertTrue(DomainProvider.isLoggedIn(app));
    }

    @Test
    public void anInvalidNumberOrCaptchaIsRefusedWithoutARequest() {
        WechatService login = services.getWechatService();

        // Both calls fail before any request is made; the single recorded request counted below is
        // the scripted login.
        login.sendLoginSms("12345").test().assertError(ApiError.class);
        login.loginWithMobile(MOBILE, "").test().assertError(ApiError.class);
        // other server failures keep their code and no image captcha is asked for
        server.fail("POST", "/rest/view/member/V2/login", 200, "-1", "验证码错误");
        ApiError error = (ApiError) login.loginWithMobile(MOBILE, "654321").test().errors().get(0);

        assertEquals(1, server.requests().size());
        // Failures other than the captcha code keep the server's code and have no
        // BusinessException cause, and a failed login leaves the user logged out.
        assertEquals("-1", error.getCode());
        assertFalse(error.getCause() instanceof BusinessException);
        assertFalse(DomainProvider.isLoggedIn(app));
    }
}
