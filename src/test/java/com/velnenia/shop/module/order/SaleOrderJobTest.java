package com.velnenia.shop.module.order;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.velnenia.shop.DefaultApplication;
import com.velnenia.shop.R;
import com.velnenia.shop.module.ShopBuyJobTestBase;

import org.dalmemex.flight.Flight;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 7, sale orders: the list by type tab (orderStatus -1 and 1 to 4), and deleting a completed
 * order after the confirmation, which takes it off the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DefaultApplication.class, qualifiers = "w400dp-h3000dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SaleOrderJobTest extends ShopBuyJobTestBase {

    private static final String ORDERS = "{\"results\":[{\"id\":\"o1\",\"orderNo\":\"S20261214001\",\"orderStatus\":\"5\",\"payStatus\":1,"
            + "\"actuallyPayAmount\":\"199.00\",\"ifRemind\":0,\"orderPageList\":[{\"packageId\":\"p1\",\"packStatus\":4,\"ifComment\":\"1\",\"ifRefund\":\"0\","
            + "\"orderGoodsList\":[{\"goodsId\":\"g1\",\"goodsName\":\"婴儿推车\",\"goodsPrice\":\"199.00\",\"buyQuantity\":1,\"skuInfoName\":\"灰色\",\"goodsImg\":\"a.png\"}]}]}]}";

    @Test
    public void listsOrdersByTabAndDeletesACompletedOrder() throws Exception {
        server.answer("GET", "/rest/order/list", ORDERS);
        server.answer("POST", "/rest/order/delOrder", "\"删除成功\"");
        Flight.from(app).to("order/sale").putExtra("type", 0).start();
        final SaleOrderListActivity orders = next(app, SaleOrderListActivity.class);
        final ViewPager pager = orders.findViewById(R.id.mViewPager);
        assertEquals(5, pager.getAdapter().getCount());
        waitUntil(() -> texts(pager).contains("S20261214001"));
        waitUntil(() -> server.requests("GET", "/rest/order/list").size() >= 5);
        Set<String> statuses = new HashSet<>();
        for (shopapi.ShopApiServer.RecordedRequest request : server.requests("GET", "/rest/order/list")) {
            statuses.add(request.queryParameters().get("orderStatus"));
        }
        assertTrue(statuses.toString(), statuses.containsAll(java.util.Arrays.asList("-1", "1", "2", "3", "4")));

        View page = pager.getChildAt(0);
        View delete = findText(page, "删除订单");
        assertNotNull(texts(page), delete);
        server.answer("GET", "/rest/order/list", "{\"results\":[]}");
        delete.performClick();
        confirmAlert(orders);
        waitUntil(() -> server.lastRequest("POST", "/rest/order/delOrder") != null);
        assertEquals("S20261214001", server.lastRequest("POST", "/rest/order/delOrder").queryParameters().get("orderNo"));
        // The list reloads without the deleted order.
        waitUntil(() -> !texts(page).contains("S20261214001"));
        assertEquals("订单已删除", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
