/*
 * Runs one sale order list through its actions in sequence. The list loads with status -1, then
 * the first order is cancelled and the second is confirmed as received. The second order's
 * logistics and detail are opened last. Every step reuses rows from the same list, so idle runs
 * between clicks to let the previous response and dialog be handled. The logistics and detail
 * answers are registered just before those screens open.
 */
package com.briraria.buy.module.order;

import static com.briraria.buy.BuyTestSupport.idle;
import static com.briraria.buy.BuyTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.briraria.buy.R;
import com.briraria.buy.module.goods.ShopScreenTest;
import com.briraria.buy.module.logistics.LogisticsActivity;
import com.briraria.buy.module.order.sale.SaleOrderListActivity;
import com.briraria.buy.module.order.sale.detail.SaleOrderDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sale orders by state, detail, cancel, confirm receipt and logistics. */
@RunWith(RobolectricTestRunner.class)
public class SaleOrderTest extends ShopScreenTest {

    /**
     * One goods line, reused by both orders and by the detail answer.
     */
    private static final String GOODS = "\"goods_list\":[{\"id\":\"g1\",\"goods_name\":\"婴儿推车\",\"goods_propertys\":\"红\","
            + "\"univalent\":\"100.00\",\"buy_quantity\":1,\"buy_total\":\"100.00\"}]";
    /**
     * Order 100 is in status 0 with a diff_time, and order 101 is in status 2. The action indexes
     * clicked below refer to these rows.
     */
    private static final String ORDERS = "{\"items\":["
            + "{\"id\":\"100\",\"order_no\":\"S100\",\"buy_quantity\":1,\"total_price\":\"100.00\",\"trans_fee\":\"0.00\","
            + "\"status\":0,\"status_str\":\"待付款\",\"diff_time\":600000," + GOODS + "},"
            + "{\"id\":\"101\",\"order_no\":\"S101\",\"buy_quantity\":1,\"total_price\":\"100.00\",\"trans_fee\":\"0.00\","
            + "\"status\":2,\"status_str\":\"待收货\"," + GOODS + "}]}";

    @Test
    public void listByStateCancelConfirmLogisticsAndDetail() throws Exception {
        loginUser(PROFILE);
        server.answer("GET", "/saleOrder/list", ORDERS);
        server.answer("POST", "/saleOrder/cancel-order", "\"ok\"");
        server.answer("POST", "/saleOrder/confirm-receive", "\"ok\"");
        SaleOrderListActivity activity = open("/order/sale/list", SaleOrderListActivity.class);
        layout(activity.getWindow().getDecorView());
        // The first load asks for orders in every state by sending status -1.
        assertEquals("-1", awaitRequest("GET", "/saleOrder/list").queryParameters().get("status"));
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        awaitRows(list, 2);
        // The order number cell holds more than the number, so S101 is extracted before comparing.
        assertEquals("S101", text(row(list, 1), R.id.tv_order_no).replaceAll(".*?(S101).*", "$1"));
        assertEquals("待收货", text(row(list, 1), R.id.tv_order_status));

        // Action 0 on the status 0 row sends a cancel once confirmed, carrying order id 100.
        action(row(list, 0), 0).performClick();
        idle();
        confirmAlert(activity);
        assertEquals("100", awaitRequest("POST", "/saleOrder/cancel-order").queryParameters().get("orderId"));

        idle();
        // Action 3 on the status 2 row confirms receipt once the dialog is accepted. Action 2 on
        // the same row opens logistics.
        action(row(list, 1), 3).performClick();
        idle();
        confirmAlert(activity);
        assertEquals("101", awaitRequest("POST", "/saleOrder/confirm-receive").queryParameters().get("orderId"));

        idle();
        action(row(list, 1), 2).performClick();
        Intent logistics = nextStarted(app, 2000);
        // This answer is registered before the screen is built from the captured intent, because
        // the screen requests its steps as it opens.
        server.answer("GET", "/saleOrder/get-logistics", "{\"items\":[{\"status\":\"已签收\",\"time\":\"2026-12-01 10:00\"},"
                + "{\"status\":\"运输中\",\"time\":\"2026-11-30 08:00\"}]}");
        LogisticsActivity logisticsActivity = open(logistics, LogisticsActivity.class);
        assertEquals("101", awaitRequest("GET", "/saleOrder/get-logistics").queryParameters().get("orderId"));
        RecyclerView steps = logisticsActivity.findViewById(R.id.mRecyclerView);
        awaitRows(steps, 2);
        assertTrue(texts(steps).contains("已签收"));

        server.answer("GET", "/saleOrder/detail", "{\"id\":\"101\",\"order_no\":\"S101\",\"status\":2,\"status_str\":\"待收货\","
                + "\"total_price\":\"100.00\",\"trans_fee\":\"0.00\"," + GOODS + "}");
        // A plain click on the row opens the detail, passing the row's id as the orderId string
        // extra.
        row(list, 1).performClick();
        Intent detail = nextStarted(app, 2000);
        assertEquals("101", detail.getStringExtra("orderId"));
        SaleOrderDetailActivity detailActivity = open(detail, SaleOrderDetailActivity.class);
        awaitRequest("GET", "/saleOrder/detail");
        idle();
        // The detail screen shows S101 only after the detail answer has been bound.
        assertTrue(texts(detailActivity.getWindow().getDecorView()), texts(detailActivity.getWindow().getDecorView()).contains("S101"));
    }
}
