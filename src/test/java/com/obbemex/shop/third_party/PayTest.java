/*
 * Checks the two payment paths from server to pay SDK and back to a PayObserver. For Alipay,
 * RemotePayRepository fetches an order string that Alipay.pay consumes;
 * PayTask.setNextResultForTest then decides the outcome, and without it the outcome is a cancel.
 * For WeChat, the fetched WechatPayBean is turned by payConvert into the parameter map that
 * WeChatApi.request takes, and the failure comes back through the attached WeChatCallBack. Each
 * test gets a fresh server that is the API base, with HttpHandler initialized after it and closed
 * in tearDown.
 */
package com.obbemex.shop.third_party;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.obbemex.shop.repository.data.OrderAliPayInfoBean;
import com.obbemex.shop.repository.data.WechatPayBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.obbemex.shop.repository.net.ServerField;
import com.obbemex.shop.repository.remote.RemotePayRepository;
import com.obbemex.shop.third_party.pay.Alipay;
import com.obbemex.shop.third_party.pay.PayDisposable;
import com.obbemex.shop.third_party.pay.PayObserver;

import org.dalmemex.opensdkhelper.wechat.WeChatApi;
import org.dalmemex.opensdkhelper.wechat.WeChatApiFactory;
import org.dalmemex.opensdkhelper.wechat.WeChatCallBack;
import org.dalmemex.opensdkhelper.wechat.WeChatResult;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopapi.ShopApiServer;

/**
 * Paying an order: the server's pay parameters go to WeChat, the server's order string to Alipay,
 * and the outcome reaches the PayObserver.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private ShopApiServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // The server must be the API base before HttpHandler.initialize so the pay requests reach
        // it.
        server = ShopApiServer.start(ShopApiServer.App.BUY).useAsApiBase();
        HttpHandler.initialize(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** Records the one outcome a PayObserver hears, as "success:", "cancel:" or "failure:". */
    private static class RecordingPayObserver implements PayObserver {
        /**
         * AtomicReference because the outcome may be set on another thread than the one polling
         * it; null means nothing has been heard yet.
         */
        final AtomicReference<String> outcome = new AtomicReference<>();
        /**
         * Set in onSubscribe; the first test asserts that pay hands one over.
         */
        PayDisposable disposable;

        @Override
        public void onSubscribe(PayDisposable disposable) {
            this.disposable = disposable;
        }

        @Override
        public void onSuccess(String message) {
            outcome.set("success:" + message);
        }

        @Override
        public void onCancel(String message) {
            outcome.set("cancel:" + message);
        }

        @Override
        public void onFailure(String message) {
            outcome.set("failure:" + message);
        }
    }

    /**
     * Polls for up to 10 seconds, idling the main looper so posted callbacks run. If nothing
     * arrives it returns null, and the caller's assert then fails showing null.
     */
    private static String awaitOutcome(RecordingPayObserver observer) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (observer.outcome.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return observer.outcome.get();
    }

    @Test
    public void alipayGetsTheServersOrderStringAndReportsNotPaid() throws Exception {
        // The path carries the pay type and the order number in the same order as the arguments
        // given to paySaleByAlipay below: 0 and SO1001.
        server.answer("GET", "/app/alipay/0/SO1001", "{\"order_string\":\"app_id=2017&biz_content=SO1001\"}");

        OrderAliPayInfoBean info = HttpHandler.create(RemotePayRepository.class)
                .paySaleByAlipay(ServerField.getAuthorizationHeader(), "SO1001", 0)
                .blockingFirst();
        RecordingPayObserver observer = new RecordingPayObserver();
        // No result was set through PayTask.setNextResultForTest, so this payment ends in cancel
        // with the cancel text.
        Alipay.createAlipay(activity).pay(info.getOrder_string(), observer);

        assertEquals("app_id=2017&biz_content=SO1001", info.getOrder_string());
        assertNotNull(observer.disposable);
        assertEquals("cancel:支付已取消", awaitOutcome(observer));
    }

    @Test
    public void alipayResultStatusDecidesTheOutcome() throws Exception {
        Map<String, String> paid = new HashMap<>();
        paid.put("resultStatus", "9000");
        // A resultStatus of 9000 is expected to give success with a fixed success text.
        PayTask.setNextResultForTest(paid);
        RecordingPayObserver observer = new RecordingPayObserver();
        Alipay.createAlipay(activity).pay("order", observer);
        assertEquals("success:支付成功", awaitOutcome(observer));

        Map<String, String> failed = new HashMap<>();
        // A resultStatus of 4000 is expected to give failure, and the memo is passed through as
        // the failure message.
        failed.put("resultStatus", "4000");
        failed.put("memo", "订单支付失败");
        PayTask.setNextResultForTest(failed);
        observer = new RecordingPayObserver();
        Alipay.createAlipay(activity).pay("order", observer);
        assertEquals("failure:订单支付失败", awaitOutcome(observer));
    }

    @Test
    public void wechatGetsTheServersPayParametersAndReportsNotPaid() {
        // Pay type 1 and order RO2002 form the path, matching the arguments given to
        // paySaleByWechat.
        server.answer("GET", "/app/wxpay/1/RO2002", "{\"appid\":\"wx1\",\"partnerid\":\"p1\",\"prepayid\":\"wx20170101\","
                + "\"package\":\"Sign=WXPay\",\"noncestr\":\"n1\",\"timestamp\":\"1500000000\",\"sign\":\"s1\"}");

        WechatPayBean bean = HttpHandler.create(RemotePayRepository.class)
                .paySaleByWechat(ServerField.getAuthorizationHeader(), "RO2002", 1)
                .blockingFirst();
        // payConvert adds actionWay "pay" and renames the server fields. For example, partnerid
        // becomes partnerId, prepayid becomes prepayId, package becomes packageValue, noncestr
        // becomes nonceStr and timestamp becomes timeStamp. appid is not checked here.
        Map<String, Object> params = bean.payConvert();

        assertEquals("pay", params.get("actionWay"));
        assertEquals("p1", params.get("partnerId"));
        assertEquals("wx20170101", params.get("prepayId"));
        assertEquals("Sign=WXPay", params.get("packageValue"));
        assertEquals("n1", params.get("nonceStr"));
        assertEquals("1500000000", params.get("timeStamp"));
        assertEquals("s1", params.get("sign"));

        final AtomicReference<WeChatResult> failure = new AtomicReference<>();
        WeChatApi weChatApi = WeChatApiFactory.createApi(activity);
        // The callback is attached before request so that the result of the request has a
        // receiver.
        weChatApi.attach(new WeChatCallBack() {
            @Override
            public void onSuccess(Map<String, String> result) {
            }

            @Override
            public void onFailure(WeChatResult weChatResult) {
                failure.set(weChatResult);
            }
        });
        weChatApi.request(params);

        // failure is read right after request returns, so the callback must already have run; if
        // it has not, get() returns null and this line throws.
        assertTrue(failure.get().isFailure());
    }
}
