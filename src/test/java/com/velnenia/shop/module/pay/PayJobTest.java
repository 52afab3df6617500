/*
 * Drives the pay screens through the router, with a stub server that answers the pay and order
 * endpoints. Each test opens a screen by route, takes the started activity with next, and polls
 * with waitUntil because content appears only after later looper passes. Whether WeChat counts as
 * installed depends on installWechat, so tests that skip it get the uninstalled toast.
 * server.answer registers canned replies and server.lastRequest reads back what was sent, which
 * lets a test prove that a request was made, or that none was.
 */
package com.velnenia.shop.module.pay;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velnenia.domain.model.PayPageBO;
import com.velnenia.repository.remote.data.SaleOrderPayPageEntity;
import com.velnenia.shop.R;
import com.velnenia.shop.module.ShopBuyJobTestBase;

import io.reactivex.observers.TestObserver;

import org.dalmemex.flight.Flight;
import org.dalmemex.opensdk.wechat.WeChatClient;
import org.dalmemex.opensdk.wechat.pay.EmptyPayload;
import org.dalmemex.opensdk.wechat.pay.WeChatPayload;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;
import testsupport.ShopAppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pay: the select-way page offers the pay ways the order allows, WeChat pay is refused
 * without the WeChat app before any pay parameters are fetched and hands WeChat the server's signed
 * prepay fields when it is installed, and the result page shows a paid
 * order as paid. A WeChat result broadcast with no payment sent is ignored, and going back shows the
 * order as unpaid with pay again, which opens the pay ways once the order's pay page has loaded.
 */
@RunWith(ShopAppTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PayJobTest extends ShopBuyJobTestBase {

    /**
     * Builds the info extra for the select-way screen by parsing JSON into the server entity and
     * converting it, so the test goes through the same mapping as a real reply. wxPay and aliPay
     * are passed as strings; the tests use payPage("1", "0"), where only the WeChat row is shown.
     */
    private static PayPageBO payPage(String wxPay, String aliPay) {
        return PayPageBO.from(new Gson().fromJson("{\"orderNo\":\"S1\",\"id\":\"o1\",\"actuallyPayAmount\":\"99.00\",\"payWay\":1,"
                + "\"wxPay\":\"" + wxPay + "\",\"aliPay\":\"" + aliPay + "\"}", SaleOrderPayPageEntity.class));
    }

    @Test
    public void selectWayShowsTheAllowedWaysAndWechatNeedsTheApp() throws Exception {
        Flight.from(app).to("pay/selectWay").putExtra("info", payPage("1", "0")).start();
        final SelectPayWayActivity select = next(app, SelectPayWayActivity.class);
        // The rows are filled only after the screen reads its extra, so the test waits for the
        // WeChat row before it checks that the Alipay row is gone for aliPay "0".
        waitUntil(() -> select.findViewById(R.id.wechatPayContainer).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, select.findViewById(R.id.alipayContainer).getVisibility());

        // installWechat is not called here, so confirming must stop at the uninstalled message.
        select.findViewById(R.id.sureButton).performClick();
        waitUntil(() -> select.getString(R.string.msg_failure_wechat_uninstall).equals(ShadowToast.getTextOfLatestToast()));
        // No recorded wxAppPay request shows that the app check runs before the pay parameters are
        // fetched.
        assertNull(server.lastRequest("GET", "/rest/pay/V2/wxAppPay"));
    }

    @Test
    public void wechatPayHandsWechatTheServersSign() throws Exception {
        installWechat();
        // A canned signed prepay reply; the test checks only that prepayid and sign reach the
        // WeChat intent unchanged.
        server.answer("GET", "/rest/pay/V2/wxAppPay", "{\"prepayid\":\"wx1\",\"partnerid\":\"p1\",\"nonceStr\":\"n1\","
                + "\"timeStamp\":\"1\",\"package\":\"Sign=WXPay\",\"signType\":\"MD5\",\"sign\":\"C0FFEE\"}");
        Flight.from(app).to("pay/selectWay").putExtra("info", payPage("1", "0")).start();
        final SelectPayWayActivity select = next(app, SelectPayWayActivity.class);
        // Waiting until the WeChat row is selected makes sure the default choice is set before
        // confirming.
        waitUntil(() -> select.findViewById(R.id.wechatPayContainer).isSelected());
        select.findViewById(R.id.sureButton).performClick();
        // WeChat is launched only after the fetch completes, so the test peeks until an intent
        // exists and then takes it with getNextStartedActivity.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent toWechat = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWechat.getComponent().getPackageName());
        assertEquals("wx1", toWechat.getStringExtra("_wxapi_payreq_prepayid"));
        assertEquals("C0FFEE", toWechat.getStringExtra("_wxapi_payreq_sign"));
        // The order number S1 comes from payPage and must be sent as the orderNo query parameter.
        assertEquals("S1", server.lastRequest("GET", "/rest/pay/V2/wxAppPay").queryParameters().get("orderNo"));
    }

    @Test
    public void resultPageShowsAPaidOrder() throws Exception {
        // orderStatus "1" is the status that must produce the success title.
        server.answer("GET", "/rest/order/V2/payInfo",
                "{\"orderNo\":\"S1\",\"orderStatus\":\"1\",\"totalPrice\":\"99.00\",\"linkMan\":\"王芳\",\"linkPhone\":\"13912345678\",\"address\":\"杭州市文三路1号\"}");
        Flight.from(app).to("pay/result").putExtra("orderNo", "S1").start();
        final PayResultActivity result = next(app, PayResultActivity.class);
        final TextView title = result.findViewById(R.id.resultTextView);
        // The title is set only once the payInfo reply arrives, so the test waits for non-empty
        // text.
        waitUntil(() -> title.getText().length() > 0);
        assertEquals(result.getString(R.string.pay_success), title.getText().toString());
        assertEquals("S1", server.lastRequest("GET", "/rest/order/V2/payInfo").queryParameters().get("orderNo"));
    }

    @Test
    public void resultPageGivesAnUnpaidOrderItsPaymentCountdown() throws Exception {
        // Read as milliseconds, countdown 900000 is 900000 / 60000 = 15 minutes, the number the
        // failure description is formatted with.
        server.answer("GET", "/rest/order/V2/payInfo", "{\"orderNo\":\"S1\",\"orderStatus\":\"0\",\"totalPrice\":\"99.00\",\"countdown\":900000}");
        Flight.from(app).to("pay/result").putExtra("orderNo", "S1").start();
        final PayResultActivity result = next(app, PayResultActivity.class);
        final TextView description = result.findViewById(R.id.resultDescriptionTextView);
        waitUntil(() -> description.getText().length() > 0);
        assertEquals(result.getString(R.string.pay_result_failure_description, 15), description.getText().toString());
    }

    @Test
    public void payAgainOpensThePayWaysOnceThePayPageHasLoaded() throws Exception {
        // The unpaid payInfo reply makes the screen offer pay again, and getDetails is the reply
        // that pay again loads the pay page from.
        server.answer("GET", "/rest/order/V2/payInfo", "{\"orderNo\":\"S1\",\"orderStatus\":\"0\",\"totalPrice\":\"99.00\"}")
                .answer("GET", "/rest/order/V2/getDetails", "{\"orderNo\":\"S1\",\"id\":\"o1\",\"orderStatus\":\"1\",\"actuallyPayAmount\":\"99.00\",\"orderPageList\":[]}");
        Flight.from(app).to("pay/result").putExtra("orderNo", "S1").start();
        final PayResultActivity result = next(app, PayResultActivity.class);
        final TextView payAgain = result.findViewById(R.id.rightActionButton);
        // The button reads pay again only after the unpaid reply is shown, so a click any earlier
        // would test nothing.
        waitUntil(() -> result.getString(R.string.pay_again).equals(payAgain.getText().toString()));
        payAgain.performClick();
        // a finished screen is destroyed, which drops its request, so it waits for the pay page
        assertFalse(result.isFinishing());
        waitUntil(result::isFinishing);
        // The select-way screen is started from the result screen, so its intent is read from that
        // activity's shadow.
        assertEquals(SelectPayWayActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wechatResultWithoutAPaymentSentLeavesTheOrderUnpaid() throws Exception {
        // The unpaid reply that the result screen reads once back navigation opens it.
        server.answer("GET", "/rest/order/V2/payInfo", "{\"orderNo\":\"S1\",\"orderStatus\":\"0\",\"totalPrice\":\"99.00\"}");
        Flight.from(app).to("pay/selectWay").putExtra("info", payPage("1", "0")).start();
        final SelectPayWayActivity select = next(app, SelectPayWayActivity.class);
        waitUntil(() -> select.findViewById(R.id.wechatPayContainer).isSelected());
        // WeChat is not installed, so no payment has been sent when the broadcast arrives.
        select.findViewById(R.id.sureButton).performClick();
        // the result WXPayEntryActivity relays: no payment is pending, so the screen stays
        LocalBroadcastManager.getInstance(select).sendBroadcast(
                new Intent("action.wechat.result").putExtra("type", 5).putExtra("resultCode", 0));
        // The toast from the refused click shows that the click was handled before the broadcast.
        waitUntil(() -> select.getString(R.string.msg_failure_wechat_uninstall).equals(ShadowToast.getTextOfLatestToast()));
        // No started activity shows that the broadcast did not move on to the result page.
        assertNull(shadowOf(select).peekNextStartedActivity());

        // Going back from the select screen opens the result page, which reads the unpaid reply.
        select.onBackPressed();
        final PayResultActivity result = next(select, PayResultActivity.class);
        final TextView title = result.findViewById(R.id.resultTextView);
        waitUntil(() -> title.getText().length() > 0);
        assertEquals(result.getString(R.string.pay_failure), title.getText().toString());
        assertEquals(result.getString(R.string.pay_again), ((TextView) result.findViewById(R.id.rightActionButton)).getText().toString());
    }

    @Test
    public void aWechatPaySentWhileTheScreenStartsGetsItsResult() throws Exception {
        installWechat();
        // The screen is only created, not started, so the pay call below is made before the screen
        // starts.
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).create();
        WeChatPayload payload = new WeChatPayload();
        payload.partnerId = "p1";
        payload.prepayId = "wx1";
        payload.nonceStr = "n1";
        payload.timeStamp = "1";
        payload.packageValue = "Sign=WXPay";
        payload.sign = "C0FFEE";
        // test() subscribes at once, so the pay request is pending while the screen starts and
        // resumes.
        TestObserver<EmptyPayload> paid = WeChatClient.with(screen.get()).pay(payload).test();
        screen.start().resume();
        // Idling runs the main-looper work queued by start and resume before the result arrives.
        shadowOf(Looper.getMainLooper()).idle();

        // the result WXPayEntryActivity relays
        LocalBroadcastManager.getInstance(app).sendBroadcast(
                new Intent("action.wechat.result").putExtra("type", 5).putExtra("resultCode", 0));
        // The broadcast is delivered on the main looper, so the looper must be idled before
        // asserting.
        shadowOf(Looper.getMainLooper()).idle();
        paid.assertNoErrors();
        // Exactly one value means the pending pay received the relayed result once.
        paid.assertValueCount(1);
    }
}
