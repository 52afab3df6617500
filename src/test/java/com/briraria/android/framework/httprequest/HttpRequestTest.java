/*
 * Runs HttpRequest against a local HTTP server started for each test, checking what arrives at the
 * server and what reaches the callbacks. Volley completes requests off the main thread and
 * delivers results through the main looper. Each test therefore starts a request and polls with
 * await, which idles the looper until a Recorder reports it is done. Recorder keeps the parsed
 * item or the error number and message. The last test goes through TestListFragment to follow the
 * list path from request to adapter.
 */
package com.briraria.android.framework.httprequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.briraria.android.baseuicomponent.TestItem;
import com.briraria.android.baseuicomponent.TestListFragment;
import com.briraria.android.baseuicomponent.TestNetwork;
import com.briraria.android.framework.httprequest.responsecallbacks.DataRequestListener;
import com.briraria.android.framework.httprequest.responsecallbacks.ListDataRequestCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import shopapi.ShopApiServer;

/** The Volley request layer against the loopback API stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpRequestTest {
    /**
     * Started fresh in setUp and closed in tearDown, so answers set up in one test never carry
     * over to the next.
     */
    private ShopApiServer server;
    private Application app;

    /** Records what a DataRequestListener hands on. */
    static class Recorder extends DataRequestListener<TestItem> {
        Object data;
        boolean success;
        /**
         * Boxed so that null means no failure has arrived yet. done() depends on this.
         */
        Integer errorNo;
        String errorMsg;

        Recorder() {
            super(TestItem.class);
        }

        @Override
        public void onSuccess(TestItem item) {
            super.onSuccess(item);
            data = item;
            success = true;
        }

        @Override
        public void onFailure(Throwable throwable, int errorNo, String strMsg) {
            super.onFailure(throwable, errorNo, strMsg);
            this.errorNo = errorNo;
            this.errorMsg = strMsg;
        }

        boolean done() {
            // A request counts as finished on either outcome, so await never waits for a success
            // that cannot come.
            return success || errorNo != null;
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = ShopApiServer.start(ShopApiServer.App.BUY);
    }

    @After
    public void tearDown() {
        server.close();
    }

    static void await(Callable<Boolean> done) throws Exception {
        // Ten-second deadline, measured on the wall clock.
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                // fail throws an AssertionError, which ends the loop.
                fail("no answer from the request layer");
            }
            // Runs the callbacks the request layer has posted to the main looper. Without it the
            // recorder would never change.
            shadowOf(Looper.getMainLooper()).idle();
            // The short pause gives the network threads time between checks.
            Thread.sleep(10);
        }
    }

    @Test
    public void getAndPostReachServerWithParamsAndDeliverParsedData() throws Exception {
        server.answerRaw("GET", "/v1/goods/detail", 200, "{\"code\":0,\"message\":\"ok\",\"data\":{\"id\":7,\"name\":\"婴儿车\"}}");
        final Recorder get = new Recorder();
        // The space inside the keyword checks that values are encoded on the way out and arrive at
        // the server decoded as "婴儿 车".
        UrlParams params = new UrlParams().put("id", "7").put("keyword", "婴儿 车");
        new HttpRequest(app).get(server.baseUrl() + "v1/goods/detail", params, get);
        await(get::done);

        assertEquals("7", server.lastRequest("GET", "/v1/goods/detail").queryParameters().get("id"));
        assertEquals("婴儿 车", server.lastRequest("GET", "/v1/goods/detail").queryParameters().get("keyword"));
        assertEquals("婴儿车", ((TestItem) get.data).name);

        server.answerRaw("POST", "/v1/order/cancel", 200, "{\"code\":0,\"message\":\"ok\",\"data\":{\"id\":12,\"name\":\"已取消\"}}");
        final Recorder post = new Recorder();
        // POST sends the params as a form body. That is why the server side reads formParameters
        // and not queryParameters.
        new HttpRequest(app).post(server.baseUrl() + "v1/order/cancel", new UrlParams().put("orderId", "12"), post);
        await(post::done);

        assertEquals("12", server.lastRequest("POST", "/v1/order/cancel").formParameters().get("orderId"));
        assertEquals(12, ((TestItem) post.data).id);
    }

    @Test
    public void errorAnswersReachFailureCallback() throws Exception {
        // HTTP error with {code, message}: a known server code keeps its message.
        server.fail("GET", "/v1/user/info", 400, "REST/BAD_REQUEST", "手机号格式不正确");
        Recorder badRequest = new Recorder();
        new HttpRequest(app).get(server.baseUrl() + "v1/user/info", new UrlParams(), badRequest);
        await(badRequest::done);
        // The HTTP status 400 itself becomes the error number, and the message from the body is
        // kept.
        assertEquals(Integer.valueOf(400), badRequest.errorNo);
        assertEquals("手机号格式不正确", badRequest.errorMsg);

        // Any other server code is reported as an unknown error.
        server.fail("GET", "/v1/user/info", 500, "REST/UNAUTHORIZED", "登录已过期");
        Recorder unknown = new Recorder();
        new HttpRequest(app).get(server.baseUrl() + "v1/user/info", new UrlParams(), unknown);
        await(unknown::done);
        // With status 500 the body's own message is dropped and replaced by the fixed text.
        assertEquals(Integer.valueOf(DataRequestListener.ERR_CODE_INTERNAL_SERVER), unknown.errorNo);
        assertEquals("未知错误", unknown.errorMsg);

        // HTTP 200 whose code is not 0: the code and message of the body.
        server.answerRaw("GET", "/v1/user/info", 200, "{\"code\":1001,\"message\":\"库存不足\"}");
        Recorder refused = new Recorder();
        new HttpRequest(app).get(server.baseUrl() + "v1/user/info", new UrlParams(), refused);
        await(refused::done);
        assertEquals(Integer.valueOf(1001), refused.errorNo);
        assertEquals("库存不足", refused.errorMsg);
        // data stays null because onSuccess is never reached on this path.
        assertNull(refused.data);

        // No server at all: the network error.
        String closedUrl = server.baseUrl() + "v1/user/info";
        // The URL is built while the server is open, then the server is closed, so the request
        // finds nothing listening.
        server.close();
        Recorder offline = new Recorder();
        new HttpRequest(app).get(closedUrl, new UrlParams(), offline);
        await(offline::done);
        assertEquals(Integer.valueOf(DataRequestListener.ERR_CODE_INVALID_NET), offline.errorNo);
        assertEquals("网络不可用，请检查网络", offline.errorMsg);
    }

    @Test
    public void nonJsonAnswerReachesFailureCallbackAsParseError() throws Exception {
        // Status 200 with an HTML body cannot be read as JSON, so the failure is ERR_CODE_PARSE
        // rather than a success with empty data.
        server.answerRaw("GET", "/v1/goods/detail", 200, "<html>系统维护中</html>");
        Recorder malformed = new Recorder();
        new HttpRequest(app).get(server.baseUrl() + "v1/goods/detail", new UrlParams(), malformed);
        await(malformed::done);
        assertEquals(Integer.valueOf(DataRequestListener.ERR_CODE_PARSE), malformed.errorNo);
        assertNull(malformed.data);
    }

    @Test
    public void pagedListComesThroughListDataRequestCallBack() throws Exception {
        // Page 1 of 3, holding ids 1 to 4.
        server.answerRaw("GET", "/v1/goods/list", 200, TestItem.page(1, 3, 1, 4));
        TestListFragment.sUrl = server.baseUrl() + "v1/goods/list";
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat);
        final TestListFragment fragment = new TestListFragment();
        final List<List<?>> pages = new ArrayList<>();
        fragment.callback = new ListDataRequestCallBack() {
            @Override
            public void onRequestSuccess(List<?> list) {
                pages.add(list);
            }
        };
        // commitNow attaches the fragment synchronously, so its views exist before loading starts.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // Wi-Fi is made the active network first, so any connectivity check on the list path sees
        // a connection.
        TestNetwork.wifi(app);
        fragment.startLoading();
        // Polls the list that the callback fills, since the fragment gives no other signal that
        // loading has finished.
        await(() -> !pages.isEmpty());

        assertEquals("1", server.lastRequest("GET", "/v1/goods/list").queryParameters().get("page"));
        assertEquals(4, pages.get(0).size());
        // Index 2 is the third item, id 3, so its name is 商品3.
        assertEquals("商品3", ((TestItem) pages.get(0).get(2)).name);
        assertEquals(4, fragment.getAdapter().getDataCount());
        // After data arrives, the list view and its ancestors are visible.
        assertTrue(fragment.getDataView().isShown());
    }
}
