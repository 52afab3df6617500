/*
 * Opens SalePayActivity for order S001 through the /pay/sale route with a logged-in user, then
 * drives its pay-way choice and confirm button. In the Alipay test, the first attempt gets the
 * not-paid answer, which shows a cancel toast and re-enables confirm. The test then sets a paid
 * result through PayTask.setNextResultForTest and expects the success screen. The WeChat test
 * follows the launch into WeChat and a failure broadcast sent while the screen is paused. It then
 * checks that resuming the screen does not replace the failure toast.
 */
package com.briraria.buy.module.pay;

import static com.briraria.buy.BuyTestSupport.idle;
import static com.briraria.buy.BuyTestSupport.nextStarted;
import static com.briraria.buy.BuyTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.briraria.buy.R;
import com.briraria.buy.module.goods.ShopScreenTest;

import org.dalmemex.opensdkhelper.wechat.WeChatApiFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/** Paying a sale order; the Alipay stand-in answers "not paid" unless the test sets a paid answer. */
@RunWith(RobolectricTestRunner.class)
public class PayTest extends ShopScreenTest {

    @Test
    public void notPaidIsSaidAndAPaidAnswerShowsSuccess() throws Exception {
        loginUser(PROFILE);
        server.answer("GET", "/app/alipay/0/S001", "{\"order_string\":\"app_id=1&biz_content=order\"}");
        Intent intent = route("/pay/sale").putExtra("orderNo", "S001").putExtra("orderId", "88");
        final SalePayActivity activity = open(intent, SalePayActivity.class);
        final View confirm = activity.findViewById(R.id.action_confirm);

        confirm.performClick();
        // Pressing confirm with no pay way chosen only shows the choose-a-way tip.
        assertEquals(activity.getString(R.string.tip_choice_pay_way), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.container_pay_way_alipay).performClick();
        confirm.performClick();
        // An Alipay payment first fetches its order string from this request.
        awaitRequest("GET", "/app/alipay/0/S001");
        assertTrue(waitFor(4000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both conditions are required: the toast alone could appear before the attempt
                // has ended, and confirm being enabled again marks the end.
                return "支付已取消".equals(ShadowToast.getTextOfLatestToast()) && confirm.isEnabled();
            }
        }));
        // A not-paid answer starts no success screen.
        assertNull(org.robolectric.Shadows.shadowOf(app).peekNextStartedActivity());

        Map<String, String> paid = new HashMap<>();
        paid.put("resultStatus", "9000");
        paid.put("result", "ok");
        paid.put("memo", "");
        // Set before the second confirm, so that payment attempt sees the paid result.
        PayTask.setNextResultForTest(paid);
        confirm.performClick();
        Intent success = nextStarted(app, 4000);
        assertTarget(OrderPaySuccessActivity.class, success);
        // The success screen gets type 1, plus the orderId string 88 that was given on the route.
        assertEquals(1, success.getIntExtra("type", -1));
        assertEquals("88", success.getStringExtra("orderId"));
    }

    @Test
    public void aWechatPayFailureIsNotFollowedByACancelOnReturn() throws Exception {
        loginUser(PROFILE);
        testsupport.Wechat.install(app);
        // app A's start sets no WeChat app id, without which the SDK sends no pay request
        WeChatApiFactory.init("wx1");
        server.answer("GET", "/app/wxpay/0/S001", "{\"appid\":\"wx1\",\"partnerid\":\"p1\",\"prepayid\":\"wx20170101\","
                + "\"package\":\"Sign=WXPay\",\"noncestr\":\"n1\",\"timestamp\":\"1500000000\",\"sign\":\"s1\"}");
        Intent intent = route("/pay/sale").putExtra("orderNo", "S001").putExtra("orderId", "88");
        assertTarget(SalePayActivity.class, intent);
        // Kept as a controller so the test can pause and resume the same screen around the
        // hand-off to WeChat.
        ActivityController<SalePayActivity> screen = Robolectric.buildActivity(SalePayActivity.class, intent).setup();
        final SalePayActivity activity = screen.get();
        final View confirm = activity.findViewById(R.id.action_confirm);
        activity.findViewById(R.id.container_pay_way_wechat).performClick();
        confirm.performClick();
        Intent toWechat = nextStarted(app, 4000);
        // The started intent targets the WeChat package, so the pay request has left the app.
        assertEquals("com.tencent.mm", toWechat.getComponent().getPackageName());

        // WeChat covers the screen and reports a failed payment, then the user comes back
        screen.pause();
        // The local broadcast carries result code -1, which the screen treats as a failed payment.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(
                new Intent("action_wechat_result").putExtra("wechat_result_code", -1));
        assertTrue(waitFor(4000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return confirm.isEnabled();
            }
        }));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // Resuming after the failure must not show a cancel toast. idle lets pending work run, so
        // a late toast would be caught by the next assertion.
        screen.resume();
        idle();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }
}
