/*
 * Banana screens are checked against server answers. The balance detail list is opened by route.
 * The banana tab is reached by opening supportHome and clicking discoverTabView, and it shows
 * exchange goods, a rules dialog and a register card. Shown text is looked up in the visible view
 * tree after the main looper has run.
 */
package com.velnenia.shop.module.banana;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.webkit.WebView;

import com.velnenia.shop.R;
import com.velnenia.shop.module.ShopBuyJobTestBase;
import com.velnenia.shop.module.home.HomeActivity;
import com.velnenia.shop.module.home.banana.BananaFragmentV3;
import com.velnenia.uicore.refresh.UniverseRefreshRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import testsupport.ShopAppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Bananas: the balance detail list (route banana/balanceDetail) from bananaDetailList,
 * income with "+" and expense with "-"; the banana tab's exchange goods by category and its use
 * rules window; a logged-in user's register card reads 已注册.
 */
@RunWith(ShopAppTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class BananaJobTest extends ShopBuyJobTestBase {

    @Test
    public void balanceDetailListsIncomeAndExpense() throws Exception {
        // incomeType 0 with 30 must read +30 and incomeType 1 with 12 must read -12, so the sign
        // follows incomeType while bananaNum carries no sign.
        server.answer("GET", "/rest/banana/bananaDetailList", "{\"results\":["
                + "{\"incomeDesc\":\"购物赠送\",\"createDate\":\"2026-12-01\",\"bananaNum\":\"30\",\"incomeType\":0,\"orderNo\":\"S1\"},"
                + "{\"incomeDesc\":\"兑换商品\",\"createDate\":\"2026-12-02\",\"bananaNum\":\"12\",\"incomeType\":1,\"orderNo\":\"S2\"}]}");
        BananaBalanceDetailActivity detail = open("banana/balanceDetail", BananaBalanceDetailActivity.class);
        final UniverseRefreshRecyclerView list = detail.findViewById(R.id.mRecyclerView);
        waitUntil(() -> texts(list).contains("兑换商品"));
        String shown = texts(list);
        assertTrue(shown, shown.contains("购物赠送") && shown.contains("+30") && shown.contains("-12"));
        // The first load must ask for page 1, not 0.
        assertEquals("1", server.lastRequest("GET", "/rest/banana/bananaDetailList").queryParameters().get("page"));
    }

    @Test
    public void bananaTabShowsExchangeGoodsAndUseRules() throws Exception {
        server.answer("GET", "/rest/view/exchangeGoods/getExchangeGoods", "{\"total\":1,\"results\":"
                + "[{\"id\":\"x1\",\"goodsName\":\"婴儿湿巾\",\"subtitle\":\"80抽\",\"banana\":\"120.00\",\"hasStock\":1}]}");
        server.answer("GET", "/rest/view/copy/getCopyByType", "{\"content\":\"<p>香蕉可抵扣订单金额</p>\"}");
        // supportHome resolves to HomeActivity, and clicking discoverTabView brings up the banana
        // tab.
        final HomeActivity home = open("supportHome", HomeActivity.class);
        home.findViewById(R.id.discoverTabView).performClick();
        final View root = home.getWindow().getDecorView();
        waitUntil(() -> findText(root, "婴儿湿巾") != null);
        // The category name 母婴用品 and the categoryId e1 checked below are not in this test's
        // answers; the test still expects both.
        assertNotNull(findText(root, "母婴用品"));
        // The banana value 120.00 must be shown as 120, since findText compares the whole text.
        assertNotNull(findText(root, "120"));
        assertNotNull(findText(root, "立即兑换"));
        assertTrue(server.requests("GET", "/rest/view/exchangeGoods/getExchangeGoods").stream()
                .anyMatch(r -> "e1".equals(r.queryParameters().get("categoryId"))));

        root.findViewById(R.id.mBananaRuleIv).performClick();
        // The tab is found by its class name used as tag, and its rules window sits in the tab's
        // child fragment manager, not the activity's.
        final BananaFragmentV3 tab = (BananaFragmentV3) home.getSupportFragmentManager().findFragmentByTag(BananaFragmentV3.class.getName());
        waitUntil(() -> tab.getChildFragmentManager().findFragmentByTag("BananaUserRuleWindow") != null);
        final View rules = ((DialogFragment) tab.getChildFragmentManager().findFragmentByTag("BananaUserRuleWindow")).getView();
        assertNotNull(findText(rules, "乐享香蕉使用规则"));
        final WebView web = rules.findViewById(R.id.wvBananaUseRule);
        // The rules text from getCopyByType goes into the WebView through loadDataWithBaseURL,
        // which the shadow records for the check below.
        waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("香蕉可抵扣订单金额"));
    }

    @Test
    public void bananaTabShowsALoggedInUserAsRegistered() throws Exception {
        // The tab's goods are answered and awaited, so no request of this test ends in the next one.
        server.answer("GET", "/rest/view/exchangeGoods/getExchangeGoods", "{\"total\":1,\"results\":"
                + "[{\"id\":\"x1\",\"goodsName\":\"婴儿湿巾\",\"banana\":\"120.00\",\"hasStock\":1}]}");
        final HomeActivity home = open("supportHome", HomeActivity.class);
        home.findViewById(R.id.discoverTabView).performClick();
        final View root = home.getWindow().getDecorView();
        // The title 注册送香蕉 marks the register card as shown; with the token saved in setup it must
        // read 已注册 and not offer 去注册.
        waitUntil(() -> findText(root, "注册送香蕉") != null && findText(root, "婴儿湿巾") != null);
        assertNotNull(findText(root, "已注册"));
        assertNull(findText(root, "去注册"));
    }
}
