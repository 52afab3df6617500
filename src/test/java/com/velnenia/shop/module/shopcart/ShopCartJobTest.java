package com.velnenia.shop.module.shopcart;

import com.velnenia.shop.DefaultApplication;
import com.velnenia.shop.module.ShopBuyJobTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertTrue;

/**
 * Job 4, cart: the shopCart route opens the cart, which asks for its content (rest/cart/V2/list)
 * with the logged-in member's token.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DefaultApplication.class, qualifiers = "w400dp-h3000dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ShopCartJobTest extends ShopBuyJobTestBase {

    @Test
    public void cartAsksForItsContent() throws Exception {
        server.answer("GET", "/rest/cart/V2/list", "{}");
        open("shopCart", ShopCartActivity.class);
        waitUntil(() -> server.lastRequest("GET", "/rest/cart/V2/list") != null);
        String headers = server.lastRequest("GET", "/rest/cart/V2/list").headers.toString();
        assertTrue(headers, headers.contains("shop-token-1001"));
    }
}
