/*
 * These tests follow membership payment through the app. The open-VIP screen shows the cost from
 * memberRule, and its button opens the pay-way screen with that amount. Confirming there posts
 * wxAppPay and starts WeChat with the server's sign. A second test feeds a weChatPay message
 * through JsBridge on a bare WebView and relays WeChat's result, expecting the open_member_success
 * local broadcast. A third checks that the pay result screen keeps its goods when a later page
 * fails.
 */
package com.velnenia.shop.module.activity.member;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.velnenia.domain.model.PayPageBO;
import com.velnenia.shop.R;
import com.velnenia.shop.module.ShopBuyJobTestBase;
import com.velnenia.shop.module.activity.member.pay.MemberPayResultActivity;
import com.velnenia.shop.module.activity.member.pay.MemberSelectPayWayActivity;
import com.velnenia.shop.module.app.AboutActivity;
import com.velnenia.shop.module.webv2.JsBridge;
import com.velnenia.shop.module.webv2.handler.WeChatPayHandler;
import com.velnenia.uicore.refresh.UniverseRefreshRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;
import testsupport.ShopAppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Member: the open-VIP page shows the yearly cost from memberRule, and opening goes to the
 * member pay step, whose WeChat pay asks wxAppPay for that money and hands WeChat the server's sign.
 */
@RunWith(ShopAppTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class OpenMemberJobTest extends ShopBuyJobTestBase {

    @Test
    public void openShowsTheCostAndPaysItByWechat() throws Exception {
        installWechat();
        // The cost 88 must come back three times: in the button text, as the PayPageBO amount of
        // the pay-way screen, and as the money parameter of wxAppPay.
        server.answer("GET", "/rest/view/member/V2/memberRule", "{\"id\":\"M1\",\"cost\":\"88\",\"quantity\":\"12\",\"ifVip\":0,\"repoGoodsList\":[]}");
        // The sign C0FFEE must reach WeChat unchanged, as the _wxapi_payreq_sign extra of the
        // started intent.
        server.answer("POST", "/rest/pay/V2/wxAppPay", "{\"prepayid\":\"wx1\",\"partnerid\":\"p1\",\"nonceStr\":\"n1\",\"timeStamp\":\"1\",\"package\":\"Sign=WXPay\",\"signType\":\"MD5\",\"sign\":\"C0FFEE\"}");
        OpenMemberActivity open = open("member/OpenMember", OpenMemberActivity.class);
        // the button is there once the member rule has loaded: look it up in the wait
        waitUntil(() -> "限时开通¥88/年".equals(((TextView) open.findViewById(R.id.mOpenMemberTv)).getText().toString())
                && open.findViewById(R.id.mOpenMemberTv).isShown());
        final TextView openText = open.findViewById(R.id.mOpenMemberTv);

        openText.performClick();
        // The pay-way screen is started from the open screen itself, so next reads that activity's
        // recorded intents rather than the application's.
        final MemberSelectPayWayActivity select = next(open, MemberSelectPayWayActivity.class);
        assertEquals("88", ((PayPageBO) select.getIntent().getParcelableExtra("info")).getNeedPayMoney());
        waitUntil(() -> select.findViewById(R.id.wechatPayContainer).getVisibility() == View.VISIBLE);
        // For membership only the WeChat option is shown; the Alipay container must be gone.
        assertEquals(View.GONE, select.findViewById(R.id.alipayContainer).getVisibility());

        select.findViewById(R.id.sureButton).performClick();
        waitUntil(() -> server.lastRequest("POST", "/rest/pay/V2/wxAppPay") != null);
        assertEquals("88", server.lastRequest("POST", "/rest/pay/V2/wxAppPay").queryParameters().get("money"));
        // peekNextStartedActivity only looks, so the intent is still there for
        // getNextStartedActivity below; the WeChat intent is looked for on the application's
        // shadow.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent toWechat = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWechat.getComponent().getPackageName());
        assertEquals("C0FFEE", toWechat.getStringExtra("_wxapi_payreq_sign"));
    }

    @Test
    public void aMembershipPaidByWechatFromAWebPageTellsTheAppTheMemberIsOpened() throws Exception {
        installWechat();
        // No page is loaded: the bridge is built by hand on a WebView added to a built activity,
        // and the message is posted straight to it.
        AboutActivity host = Robolectric.buildActivity(AboutActivity.class).setup().get();
        WebView webView = new WebView(host);
        host.addContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        JsBridge bridge = new JsBridge(webView);
        bridge.registerHandler(new WeChatPayHandler(host));
        // A one-element array lets the anonymous receiver set a flag that the wait below can read.
        final boolean[] opened = {false};
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                opened[0] = true;
            }
        }, new IntentFilter("open_member_success"));

        // func selects the registered WeChatPayHandler, which must start WeChat with these
        // parameters; orderType 1 is the case for which the member-opened broadcast is expected.
        bridge.postMessage("{\"func\":\"weChatPay\",\"parameter\":{\"nonceStr\":\"n1\",\"package\":\"Sign=WXPay\",\"partnerId\":\"p1\","
                + "\"prepayId\":\"wx1\",\"sign\":\"C0FFEE\",\"timeStamp\":\"1\",\"orderType\":1},\"function\":\"onPay\"}");
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("com.tencent.mm", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        // WeChat answers "paid", relayed as WXPayEntryActivity does
        LocalBroadcastManager.getInstance(host).sendBroadcast(
                new Intent("action.wechat.result").putExtra("type", 5).putExtra("resultCode", 0));
        // host and app reach the same LocalBroadcastManager, which keys on the application
        // context; clearing mInstance in setup gives each test its own instance.
        waitUntil(() -> opened[0]);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aFailedNextPageOfThePayResultKeepsTheGoodsShown() throws Exception {
        server.answer("GET", "/rest/view/member/V2/memberRule", "{\"id\":\"M1\",\"cost\":\"88\",\"quantity\":\"12\",\"ifVip\":0,\"repoGoodsList\":[]}");
        server.answer("GET", "/rest/member/rechargeGift", "{\"data\":[]}");
        server.answer("GET", "/rest/view/goods/guessYouLike", MemberCenterJobTest.eightGoods());
        // member/payResult lists guessed goods from the same guessYouLike endpoint, so the
        // failed-page behaviour is checked there as well.
        MemberPayResultActivity result = open("member/payResult", MemberPayResultActivity.class);
        final UniverseRefreshRecyclerView list = result.findViewById(R.id.mRecyclerView);
        // Also waits for LOAD_MORE_HAS_MORE, so the footer is known to want another page before
        // the failure is set up.
        waitUntil(() -> list.getStatus() == -1 && list.getLoadMoreStatus() == UniverseRefreshRecyclerView.LOAD_MORE_HAS_MORE);

        server.fail("GET", "/rest/view/goods/guessYouLike", 200, "1001", "服务繁忙");
        list.getRecyclerView().scrollToPosition(list.getAdapter().getItemCount());
        waitUntil(() -> "服务繁忙".equals(ShadowToast.getTextOfLatestToast()));
        // the goods stay on screen and the footer offers another try
        assertEquals(-1, list.getStatus());
        assertTrue(texts(list), texts(list).contains("宝宝洗衣液8"));
        assertEquals(UniverseRefreshRecyclerView.LOAD_MORE_IDLE, list.getLoadMoreStatus());
    }
}
