package com.velnenia.shop.module.shopcart;

import android.content.Intent;
import android.view.View;

import com.velnenia.shop.DefaultApplication;
import com.velnenia.shop.R;
import com.velnenia.shop.module.ShopBuyJobTestBase;
import com.velnenia.shop.module.order.commit.CommitSaleOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 4, cart: the shopCart route shows the served items under their promotion group, with the
 * buy-back service of the item's SKU; select all shows the total after the full reduction, the
 * counter changes the quantity, and the order button opens the commit order page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DefaultApplication.class, qualifiers = "w400dp-h3000dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ShopCartJobTest extends ShopBuyJobTestBase {

    static String cart(int quantity) {
        return "{\"freeMailThreshold\":\"0\",\"invalidList\":[],\"effectiveList\":[{\"type\":5,\"goodsList\":[{\"id\":\"c1\","
                + "\"goodsId\":\"g1\",\"goodsSkuInfoId\":\"s1\",\"goodsName\":\"婴儿推车轻便款\",\"goodsNum\":" + quantity + ","
                + "\"repurchaseId\":\"r1\",\"repurchaseList\":[{\"id\":\"r1\",\"buyBackDiscount\":\"8\"}],"
                + "\"fullReduction\":[{\"paramName\":\"200\",\"paramValue\":\"20\"}],\"goodsSkuEntity\":{\"specName\":\"颜色\","
                + "\"skuInfo\":[{\"id\":\"s1\",\"skuName\":\"灰色\",\"activityPrice\":\"299.00\",\"buyBackBanana\":\"30\",\"stock\":20}]}}]}]}";
    }

    @Test
    public void cartShowsItsGroupsTotalQuantityAndChecksOut() throws Exception {
        server.answer("GET", "/rest/cart/V2/list", cart(1)).answer("GET", "/rest/cart/v1/getCount", "1");
        ShopCartActivity activity = open("shopCart", ShopCartActivity.class);
        View root = activity.getWindow().getDecorView();
        waitUntil(() -> findText(root, "婴儿推车轻便款") != null);
        assertNotNull(findText(root, "满减活动"));
        assertNotNull(findText(root, "灰色"));
        assertNotNull(findText(root, "¥299"));
        assertNotNull(findText(root, "【回购服务】最高可换香蕉×30"));

        findText(root, "全选").performClick();
        waitUntil(() -> findText(root, "¥279.00") != null);

        server.answer("POST", "/rest/cart/v1/saveGoods", "\"ok\"").answer("GET", "/rest/cart/V2/list", cart(2));
        root.findViewById(R.id.quantityCounterAddButton).performClick();
        // The cart reloads after the change, with nothing selected.
        waitUntil(() -> server.requests("GET", "/rest/cart/V2/list").size() == 2 && findText(root, "¥0.00") != null);
        assertNotNull(findText(root, "2"));
        assertEquals("c1", server.lastRequest("POST", "/rest/cart/v1/saveGoods").queryParameters().get("cartId"));
        assertEquals("2", server.lastRequest("POST", "/rest/cart/v1/saveGoods").queryParameters().get("num"));
        findText(root, "全选").performClick();
        waitUntil(() -> findText(root, "¥578.00") != null);

        server.answer("GET", "/rest/order/V3/createOrderPage", "{\"goodsPrice\":\"578.00\",\"allGoodsList\":[{\"type\":5,"
                + "\"goodsList\":[{\"goodsId\":\"g1\",\"skuId\":\"s1\",\"goodsName\":\"婴儿推车轻便款\",\"quantity\":2}]}]}");
        findText(root, "去下单").performClick();
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent commit = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommitSaleOrderActivity.class.getName(), commit.getComponent().getClassName());
        assertEquals("g1@s1@2@r1", commit.getStringExtra("orderGoodsSequence"));
    }
}
