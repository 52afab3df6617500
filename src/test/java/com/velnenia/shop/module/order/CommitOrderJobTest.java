package com.velnenia.shop.module.order;

import com.velnenia.shop.DefaultApplication;
import com.velnenia.shop.module.ShopBuyJobTestBase;
import com.velnenia.shop.module.order.commit.CommitSaleOrderActivity;

import org.dalmemex.flight.Flight;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;

/**
 * Job 5, commit order: order/sale/commit with the goods sequence from the cart asks for the order
 * page of that sequence (createOrderPage skuKey).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DefaultApplication.class, qualifiers = "w400dp-h3000dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CommitOrderJobTest extends ShopBuyJobTestBase {

    @Test
    public void commitPageAsksForTheOrderPageOfTheSequence() throws Exception {
        server.answer("GET", "/rest/order/V3/createOrderPage", "{}");
        Flight.from(app).to("order/sale/commit").with("orderGoodsSequence", "sku1_2").with("from", 1).start();
        next(app, CommitSaleOrderActivity.class);
        waitUntil(() -> server.lastRequest("GET", "/rest/order/V3/createOrderPage") != null);
        assertEquals("sku1_2", server.lastRequest("GET", "/rest/order/V3/createOrderPage").queryParameters().get("skuKey"));
    }
}
