package com.velnenia.shop.module.banana;

import com.velnenia.shop.DefaultApplication;
import com.velnenia.shop.R;
import com.velnenia.shop.module.ShopBuyJobTestBase;
import com.velnenia.uicore.refresh.UniverseRefreshRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 11, bananas: the balance detail list (route banana/balanceDetail) from bananaDetailList,
 * income with "+" and expense with "-".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DefaultApplication.class, qualifiers = "w400dp-h3000dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class BananaJobTest extends ShopBuyJobTestBase {

    @Test
    public void balanceDetailListsIncomeAndExpense() throws Exception {
        server.answer("GET", "/rest/banana/bananaDetailList", "{\"results\":["
                + "{\"incomeDesc\":\"购物赠送\",\"createDate\":\"2026-12-01\",\"bananaNum\":\"30\",\"incomeType\":0,\"orderNo\":\"S1\"},"
                + "{\"incomeDesc\":\"兑换商品\",\"createDate\":\"2026-12-02\",\"bananaNum\":\"12\",\"incomeType\":1,\"orderNo\":\"S2\"}]}");
        BananaBalanceDetailActivity detail = open("banana/balanceDetail", BananaBalanceDetailActivity.class);
        final UniverseRefreshRecyclerView list = detail.findViewById(R.id.mRecyclerView);
        waitUntil(() -> texts(list).contains("兑换商品"));
        String shown = texts(list);
        assertTrue(shown, shown.contains("购物赠送") && shown.contains("+30") && shown.contains("-12"));
        assertEquals("1", server.lastRequest("GET", "/rest/banana/bananaDetailList").queryParameters().get("page"));
    }
}
