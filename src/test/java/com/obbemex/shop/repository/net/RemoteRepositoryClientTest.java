/*
 * Drives repository interfaces made by HttpHandler against a local ShopApiServer and inspects both
 * sides of each call. Most tests log in through UserCenter with a token and MAC key, then answer
 * or fail one endpoint on the server. They then check either the request the server recorded or
 * the failure the caller sees through FailureBean, ServerTaskObserver or SingleDomainObserver.
 * setUp points the API base at the server before HttpHandler.initialize, and tearDown drops the
 * saved token so the next test starts logged out.
 */
package com.obbemex.shop.repository.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.briraria.buy.ServerTaskObserver;
import com.briraria.buy.UserCenter;
import com.obbemex.shop.domain.core.SingleDomainObserver;
import com.obbemex.shop.domain.exception.DomainException;
import com.obbemex.shop.repository.data.PersonalProfileBean;
import com.obbemex.shop.repository.data.TokenInfo;
import com.obbemex.shop.repository.main.LocalUserCenter;
import com.obbemex.shop.repository.remote.RemoteAddressRepository;
import com.obbemex.shop.repository.remote.RemoteMineRepository;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import io.reactivex.disposables.Disposable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopapi.ShopApiServer;

/**
 * App A's API client against the loopback API stand-in, with app A's own Application: the MAC
 * authorization of logged-in requests, the logout on 403, and server failures reaching the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteRepositoryClientTest {
    private ShopApiServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // useAsApiBase runs before HttpHandler.initialize, so services created afterwards send
        // their requests to this server.
        server = ShopApiServer.start(ShopApiServer.App.BUY).useAsApiBase();
        HttpHandler.initialize(app);
    }

    @After
    public void tearDown() {
        // Dropping the token here keeps one test's login from leaking into the next; the last test
        // calls no login at all.
        LocalUserCenter.getInstance(app).getLocalUserRepository().dropToken();
        server.close();
    }

    /**
     * Stores the access token and MAC key through UserCenter.login. The first test shows that the
     * Authorization header is then built from exactly these two values.
     */
    private void login(String accessToken, String macKey) {
        TokenInfo token = new TokenInfo();
        token.setAccess_token(accessToken);
        token.setMac_key(macKey);
        UserCenter.login(app, token);
    }

    @Test
    public void loggedInRequestCarriesMacComputedFromSavedToken() throws Exception {
        login("token-1", "mac-key-1");
        server.answer("GET", "/user", "{\"user_id\":\"7\",\"nick_name\":\"小明\"}");

        PersonalProfileBean profile = HttpHandler.create(RemoteMineRepository.class)
                .getLoginUserProfile(ServerField.getAuthorizationHeader())
                .blockingFirst();

        assertEquals("小明", profile.getNick_name());
        String header = server.lastRequest("GET", "/user").header("Authorization");
        // The header must be exactly MAC id="<access token>",nonce="<digits>:<8 word
        // characters>",mac="<value>". Group 1 captures the nonce and group 2 the MAC.
        Matcher matcher = Pattern.compile("MAC id=\"token-1\",nonce=\"(\\d+:\\w{8})\",mac=\"(.+)\"").matcher(header);
        assertTrue(header, matcher.matches());
        // Rebuilds the signed text from the nonce, the method, the path and the server's host:port
        // authority, each followed by a newline. For example:
        // "<nonce>\nGET\n/user\n<host:port>\n". This text is signed with HMAC-SHA256 under the
        // UTF-8 MAC key and Base64 encoded, and the result must equal group 2.
        String signed = matcher.group(1) + "\nGET\n/user\n" + new URL(server.baseUrl()).getAuthority() + "\n";
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec("mac-key-1".getBytes(StandardCharsets.UTF_8), "HMACSHA256"));
        assertEquals(Base64.getEncoder().encodeToString(mac.doFinal(signed.getBytes(StandardCharsets.UTF_8))),
                matcher.group(2));
    }

    @Test
    public void onlyRequestsMarkedForAuthorizationAreSigned() {
        login("token-1", "mac-key-1");
        server.answer("GET", "/rentOrder/mall-address", "{\"receiver\":\"售后部\"}");

        // getCompanyAddress takes no header argument, unlike getLoginUserProfile, and the
        // assertion shows that no Authorization header goes out even while a user is logged in.
        HttpHandler.create(RemoteAddressRepository.class).getCompanyAddress().blockingFirst();

        assertNull(server.lastRequest("GET", "/rentOrder/mall-address").header("Authorization"));
    }

    @Test
    public void forbiddenAnswerPostsUserExpiredAndLogsOut() {
        login("token-1", "mac-key-1");
        assertTrue(UserCenter.isLogin());
        // The server answers HTTP 403 with the code "403"; the client has to turn this into an
        // expired-user failure rather than a plain server error.
        server.fail("GET", "/user", 403, "403", "forbidden");

        // The one-element array lets the anonymous observer pass its result out. blockingSubscribe
        // returns only after the observer has been called, so failure[0] is set before the asserts
        // read it.
        final FailureBean[] failure = new FailureBean[1];
        HttpHandler.create(RemoteMineRepository.class)
                .getLoginUserProfile(ServerField.getAuthorizationHeader())
                .blockingSubscribe(new ServerTaskObserver<PersonalProfileBean>() {
                    @Override
                    public void onStart(Disposable d) {
                    }

                    @Override
                    public void onSuccess(PersonalProfileBean bean) {
                    }

                    @Override
                    public void onFailure(FailureBean bean) {
                        failure[0] = bean;
                    }
                });

        assertTrue(failure[0].isUserExpire());
        assertEquals("登录失效，请重新登录", failure[0].failureMessage(app));
        // The 403 alone logs the user out: isLogin turns false without the test calling any
        // logout.
        assertFalse(UserCenter.isLogin());
    }

    @Test
    public void serverErrorMessageReachesTheCaller() {
        login("token-1", "mac-key-1");
        server.fail("POST", "/user/checkin", 400, "REST/BAD_REQUEST", "今天已经签到过了");

        // awaitDone waits up to 10 seconds for the call to end. errors().get(0) throws if the call
        // succeeded instead, which fails the test.
        Throwable error = HttpHandler.create(RemoteMineRepository.class)
                .checkIn(ServerField.getAuthorizationHeader())
                .test().awaitDone(10, TimeUnit.SECONDS).errors().get(0);

        // Wrapping the raw throwable shows that a 400 with a body counts as a server failure. It
        // keeps the server's code, and the message shown to the user is the server's own text.
        FailureBean failure = new FailureBean(error);
        assertTrue(failure.isServerFailure());
        assertEquals("REST/BAD_REQUEST", failure.getServerFailureBean().getCode());
        assertEquals("今天已经签到过了", failure.failureMessage(app));
        assertFalse(failure.isUserExpire());

        // Repeats the same call through SingleDomainObserver: the DomainException it receives
        // carries the same server text through message().
        final DomainException[] domainFailure = new DomainException[1];
        HttpHandler.create(RemoteMineRepository.class)
                .checkIn(ServerField.getAuthorizationHeader())
                .blockingSubscribe(new SingleDomainObserver<String>() {
                    @Override
                    public void onStart(Disposable d) {
                    }

                    @Override
                    public void onSuccess(String s) {
                    }

                    @Override
                    public void onFailure(DomainException e) {
                        domainFailure[0] = e;
                    }
                });
        assertEquals("今天已经签到过了", domainFailure[0].message());
    }

    @Test
    public void overlongOrMissingServerMessageShowsGenericText() {
        // No login here. The server sends a long exception text with HTTP 500, and failureMessage
        // replaces it with the generic network error text instead of showing it.
        server.fail("POST", "/user/checkin", 500, "500",
                "java.lang.IllegalStateException: connection pool exhausted while serving");

        Throwable error = HttpHandler.create(RemoteMineRepository.class)
                .checkIn(ServerField.getAuthorizationHeader())
                .test().awaitDone(10, TimeUnit.SECONDS).errors().get(0);

        assertEquals("网络错误", new FailureBean(error).failureMessage(app));
    }
}
