/*
 * Covers the sale order list, the order detail and the receipt page against stubbed order
 * endpoints. The list test checks that each of five pager tabs requests its own orderStatus, and
 * that deleting an order reloads the list without it. The detail tests share openDetail, shown and
 * press: openDetail starts the detail route and waits until this order's own details have loaded,
 * shown gathers all the text in the window, and press waits for a labelled button before tapping
 * it. Before each action the getDetails answer is replaced with the order's next state, so the
 * reload after the action shows the new status.
 */
package com.velnenia.shop.module.order;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.velnenia.shop.R;
import com.velnenia.shop.module.ShopBuyJobTestBase;
import com.velnenia.shop.module.order.detail.SaleOrderDetailActivity;

import org.dalmemex.flight.Flight;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import testsupport.ShopAppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sale orders: the list by type tab (orderStatus -1 and 1 to 4), and deleting a completed
 * order after the confirmation, which takes it off the list; the detail with its actions on screen
 * at 640 dp and the unpaid order's countdown, cancel, refund of a paid order, remind and confirm
 * receipt; the receipt page (order/confirmReceive, opened by path).
 */
@RunWith(ShopAppTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SaleOrderJobTest extends ShopBuyJobTestBase {

    /**
     * One completed order, orderStatus 5, whose single package is received, reviewed and not
     * refunded; the list offers deletion for it.
     */
    private static final String ORDERS = "{\"results\":[{\"id\":\"o1\",\"orderNo\":\"S20261214001\",\"orderStatus\":\"5\",\"payStatus\":1,"
            + "\"actuallyPayAmount\":\"199.00\",\"ifRemind\":0,\"orderPageList\":[{\"packageId\":\"p1\",\"packStatus\":4,\"ifComment\":\"1\",\"ifRefund\":\"0\","
            + "\"orderGoodsList\":[{\"goodsId\":\"g1\",\"goodsName\":\"婴儿推车\",\"goodsPrice\":\"199.00\",\"buyQuantity\":1,\"skuInfoName\":\"灰色\",\"goodsImg\":\"a.png\"}]}]}]}";

    @Test
    public void listsOrdersByTabAndDeletesACompletedOrder() throws Exception {
        server.answer("GET", "/rest/order/list", ORDERS);
        server.answer("POST", "/rest/order/delOrder", "\"删除成功\"");
        // type 0 in the route opens the list on its first tab.
        Flight.from(app).to("order/sale").putExtra("type", 0).start();
        final SaleOrderListActivity orders = next(app, SaleOrderListActivity.class);
        final ViewPager pager = orders.findViewById(R.id.mViewPager);
        // Five tabs, one per status.
        assertEquals(5, pager.getAdapter().getCount());
        waitUntil(() -> texts(pager).contains("S20261214001"));
        // Each created page requests its own list; together the statuses must cover -1 and 1 to 4.
        waitUntil(() -> server.requests("GET", "/rest/order/list").size() >= 5);
        Set<String> statuses = new HashSet<>();
        for (shopapi.ShopApiServer.RecordedRequest request : server.requests("GET", "/rest/order/list")) {
            statuses.add(request.queryParameters().get("orderStatus"));
        }
        assertTrue(statuses.toString(), statuses.containsAll(java.util.Arrays.asList("-1", "1", "2", "3", "4")));

        // The first pager child holds the order and its delete action.
        View page = pager.getChildAt(0);
        View delete = findText(page, "删除订单");
        assertNotNull(texts(page), delete);
        // Stubbed empty before deleting, so the reload after the deletion shows no orders.
        server.answer("GET", "/rest/order/list", "{\"results\":[]}");
        delete.performClick();
        confirmAlert(orders);
        waitUntil(() -> server.lastRequest("POST", "/rest/order/delOrder") != null);
        // The delete request names the order by its number, not by its id.
        assertEquals("S20261214001", server.lastRequest("POST", "/rest/order/delOrder").queryParameters().get("orderNo"));
        // The list reloads without the deleted order.
        waitUntil(() -> !texts(page).contains("S20261214001"));
        assertEquals("订单已删除", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /**
     * Detail fixture built from the order number, orderStatus, the one package's packStatus and
     * ifRemind; the countdown, address, amounts and single goods line are fixed. The tests pair
     * status and packStatus per state: 1 and 1 shows awaiting payment, 2 and 2 awaiting shipment,
     * 3 and 3 awaiting receipt, 3 and 4 completed, and 4 and 5 cancelled.
     */
    static String detail(String orderNo, String status, int packStatus, int remind) {
        return "{\"orderNo\":\"" + orderNo + "\",\"orderStatus\":\"" + status + "\",\"countdown\":900000,\"createDate\":\"2026-12-14 10:00\",\"ifRemind\":" + remind
                + ",\"linkMan\":\"王芳\",\"linkPhone\":\"13900000000\",\"address\":\"广东省深圳市南山区科技园1号\",\"totalPrice\":\"199.00\","
                + "\"actuallyPayAmount\":\"199.00\",\"freight\":\"0\",\"couponPrice\":\"0\",\"bananaGift\":\"5\",\"orderPageList\":[{\"packageId\":\"p1\",\"packStatus\":" + packStatus
                + ",\"orderGoodsList\":[{\"goodsId\":\"g1\",\"goodsName\":\"婴儿推车\",\"showGoodsPrice\":\"199.00\",\"buyQuantity\":1,\"skuInfoName\":\"灰色\"}]}]}";
    }

    /**
     * The wait also checks that the last getDetails request carried this orderNo. A second detail
     * opened in the same test then cannot count as loaded from the first screen's request.
     */
    private SaleOrderDetailActivity openDetail(String orderNo) throws Exception {
        Flight.from(app).to("order/sale/detail").with("orderNo", orderNo).start();
        SaleOrderDetailActivity detail = next(app, SaleOrderDetailActivity.class);
        // the top of the order (its address) is on screen at any height, its number may be below
        waitUntil(() -> shown(detail).contains("王芳")
                && orderNo.equals(server.lastRequest("GET", "/rest/order/V2/getDetails").queryParameters().get("orderNo")));
        return detail;
    }

    private static String shown(SaleOrderDetailActivity detail) {
        return texts(detail.getWindow().getDecorView());
    }

    /**
     * The label is looked up again after the wait because the button may only appear after a
     * reload.
     */
    private static void press(SaleOrderDetailActivity detail, String button) throws Exception {
        waitUntil(() -> findText(detail.getWindow().getDecorView(), button) != null);
        findText(detail.getWindow().getDecorView(), button).performClick();
    }

    @Test
    public void detailShowsTheOrderCancelsItAndRefundsAPaidOne() throws Exception {
        server.answer("GET", "/rest/order/V2/getDetails", detail("S1", "1", 1, 0))
                .answer("POST", "/rest/order/V2/cancelOrder", "\"ok\"").answer("POST", "/rest/order/V2/payCancelOrder", "\"ok\"");
        SaleOrderDetailActivity unpaid = openDetail("S1");
        String shown = shown(unpaid);
        for (String text : new String[]{"王芳", "广东省深圳市南山区科技园1号", "婴儿推车", "待付款"}) {
            assertTrue(shown, shown.contains(text));
        }
        // The detail is requested by the order number passed on the route.
        assertEquals("S1", server.lastRequest("GET", "/rest/order/V2/getDetails").queryParameters().get("orderNo"));
        // pay counts down the time left to pay
        waitUntil(() -> shown(unpaid).contains("去支付 14:"));
        // Re-stubbed before cancelling, so the reload after cancellation returns status 4 with
        // package state 5, shown as cancelled.
        server.answer("GET", "/rest/order/V2/getDetails", detail("S1", "4", 5, 0));
        press(unpaid, "取消订单");
        confirmAlert(unpaid);
        waitUntil(() -> shown(unpaid).contains("已取消"));
        assertEquals("S1", server.lastRequest("POST", "/rest/order/V2/cancelOrder").queryParameters().get("orderNo"));
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        // A cancelled order has no actions left, so the bottom bar is hidden.
        assertEquals(View.GONE, unpaid.findViewById(R.id.mBottomActionLayout).getVisibility());

        // An order awaiting shipment (status 2) cancels through payCancelOrder instead of
        // cancelOrder.
        server.answer("GET", "/rest/order/V2/getDetails", detail("S2", "2", 2, 0));
        SaleOrderDetailActivity paid = openDetail("S2");
        assertTrue(shown(paid).contains("待发货"));
        server.answer("GET", "/rest/order/V2/getDetails", detail("S2", "4", 5, 0));
        press(paid, "取消订单");
        confirmAlert(paid);
        waitUntil(() -> shown(paid).contains("已取消"));
        assertEquals("S2", server.lastRequest("POST", "/rest/order/V2/payCancelOrder").queryParameters().get("orderNo"));
        // cancelOrder still has only the one call made for the unpaid order.
        assertEquals(1, server.requests("POST", "/rest/order/V2/cancelOrder").size());
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
    }

    /**
     * mdpi pins the density at 1, so the 48 dp check below means 48 pixels.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void remindsShippingAndConfirmsReceiptThenTheReceiptPageOffersAReview() throws Exception {
        server.answer("GET", "/rest/order/V2/getDetails", detail("S3", "3", 3, 1))
                .answer("POST", "/rest/order/remindOrder", "\"ok\"").answer("POST", "/rest/order/receipt", "\"ok\"");
        SaleOrderDetailActivity detail = openDetail("S3");
        assertTrue(shown(detail).contains("待收货"));
        // at 640 dp the actions stay on screen at the foot
        View bar = detail.findViewById(R.id.mBottomActionLayout);
        waitUntil(() -> bar.getHeight() > 0);
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        // The bar's bottom edge lies within the window's height.
        assertTrue(at[1] + bar.getHeight() <= detail.getWindow().getDecorView().getHeight());
        // a bar's height, its last button inside it clear of the screen's right and bottom edges
        assertTrue(bar.getHeight() >= 48 * detail.getResources().getDisplayMetrics().density);
        View last = ((android.view.ViewGroup) bar).getChildAt(((android.view.ViewGroup) bar).getChildCount() - 1);
        int[] button = new int[2];
        last.getLocationInWindow(button);
        assertTrue(button[0] + last.getWidth() < detail.getWindow().getDecorView().getWidth());
        // Both checks are strict: the last button's right edge must stop short of the window's
        // right edge, and its bottom short of the bar's bottom.
        assertTrue(button[1] + last.getHeight() < at[1] + bar.getHeight());
        press(detail, "我要催单");
        waitUntil(() -> server.lastRequest("POST", "/rest/order/remindOrder") != null);
        // The reminder is sent with the order number, and the toast text that follows is the app's
        // own.
        assertEquals("S3", server.lastRequest("POST", "/rest/order/remindOrder").queryParameters().get("orderNo"));
        waitUntil(() -> "平台已收到您的催单提醒，我们会尽快安排发货，请耐心等待哦~".equals(ShadowToast.getTextOfLatestToast()));

        // The next state, package 4 with ifRemind 0, shows as completed after the receipt reload.
        server.answer("GET", "/rest/order/V2/getDetails", detail("S3", "3", 4, 0));
        press(detail, "确认收货");
        confirmAlert(detail);
        waitUntil(() -> shown(detail).contains("已完成"));
        // The receipt request names both the order and the package being received.
        Map<String, String> sent = server.lastRequest("POST", "/rest/order/receipt").queryParameters();
        assertEquals("S3", sent.get("orderNo"));
        assertEquals("p1", sent.get("packageId"));
        assertEquals("已确认收货", ShadowToast.getTextOfLatestToast());
        assertNotNull(findText(detail.getWindow().getDecorView(), "评价"));

        // The web logistics page opens the receipt page by its route (nativePage bridge).
        server.answer("GET", "/rest/order/V2/payInfo", "{\"orderNo\":\"S3\"}");
        // Opened by route with orderNo and packageId. The page loads payInfo for the order and
        // passes the packageId on to the review screen.
        Flight.from(app).to("order/confirmReceive").with("orderNo", "S3").with("packageId", "p1").start();
        ConfirmReceiveSuccessActivity received = next(app, ConfirmReceiveSuccessActivity.class);
        waitUntil(() -> server.lastRequest("GET", "/rest/order/V2/payInfo") != null);
        assertEquals("S3", server.lastRequest("GET", "/rest/order/V2/payInfo").queryParameters().get("orderNo"));
        received.findViewById(R.id.evaluateButton).performClick();
        android.content.Intent review = shadowOf(received).getNextStartedActivity();
        assertEquals("com.velnenia.shop.module.service.evaluate.EvaluateOrderActivity", review.getComponent().getClassName());
        assertEquals("p1", review.getStringExtra("packageId"));
    }

    @Test
    public void theLastGoodsToReviewKeepsTheGapAboveItLikeTheOthers() throws Exception {
        // Three goods to review; the endpoint path is stubbed exactly as the app requests it.
        server.answer("GET", "/rest/comment/getCommentPakcageList", "{\"commentGoodsList\":["
                + "{\"id\":\"e1\",\"goodsId\":\"g1\",\"goodsName\":\"婴儿推车\"},"
                + "{\"id\":\"e2\",\"goodsId\":\"g2\",\"goodsName\":\"宝宝学步车\"},"
                + "{\"id\":\"e3\",\"goodsId\":\"g3\",\"goodsName\":\"安全座椅\"}]}");
        Flight.from(app).to("service/evaluate/order").putExtra("packageId", "p1").start();
        final com.velnenia.shop.module.service.evaluate.EvaluateOrderActivity review =
                next(app, com.velnenia.shop.module.service.evaluate.EvaluateOrderActivity.class);
        // the list is there once the goods have loaded: look it up in the wait
        waitUntil(() -> review.findViewById(R.id.mRecyclerView) != null
                && ((android.support.v7.widget.RecyclerView) review.findViewById(R.id.mRecyclerView)).getChildCount() == 3);
        final android.support.v7.widget.RecyclerView list = review.findViewById(R.id.mRecyclerView);
        android.support.v7.widget.RecyclerView.LayoutManager rows = list.getLayoutManager();
        // Ten dp in pixels, truncated by the cast: at density 1.5 it is 15, and at 2.75 it is 27.
        int gap = (int) (10 * review.getResources().getDisplayMetrics().density);
        // The rows at positions 1 and 2 get the same top gap. The last row is position 2, whose
        // gap the test name is about.
        assertEquals(gap, rows.getTopDecorationHeight(list.getChildAt(1)));
        assertEquals(gap, rows.getTopDecorationHeight(list.getChildAt(2)));
    }
}
