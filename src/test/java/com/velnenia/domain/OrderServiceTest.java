/*
 * Checks OrderService across the order flow against scripted answers. The commit page combines the
 * pre-order with the default address, and committing sends the page's sku key, address and price.
 * Cancel and receipt post the order number or the package id. The list test builds orders from
 * small JSON helpers and compares the action ids offered by each order and package. A last test
 * shows that a missing address stops the commit before any createOrder request.
 */
package com.velnenia.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.model.PayPageBO;
import com.velnenia.domain.model.SaleOrderPage;
import com.velnenia.domain.viewmodel.OrderActionVO;
import com.velnenia.domain.viewmodel.OrderVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import testsupport.ShopAppTestRunner;

/** Orders from the commit page to receipt, and which actions each order shows. */
@RunWith(ShopAppTestRunner.class)
@Config(application = Application.class)
public class OrderServiceTest extends ServiceTestBase {

    /**
     * Two of one sku at 100.00 each give the 200.00 goods price that the commit later sends as
     * money; no bananas are held or spent.
     */
    private static final String ORDER_PAGE = "{\"goodsPrice\":\"200.00\",\"showGoodsPrice\":\"200.00\",\"freight\":\"0\","
            + "\"memberBanana\":\"0\",\"spendBanana\":\"0\",\"exchangeRate\":\"0.01\",\"bananaPrice\":\"0\",\"ifVip\":0,"
            + "\"allGoodsList\":[{\"type\":0,\"goodsList\":[{\"goodsId\":\"g1\",\"skuId\":\"s1\",\"goodsName\":\"奶粉\","
            + "\"skuName\":\"900g\",\"price\":\"100.00\",\"quantity\":2}]}]}";
    /**
     * The address is nested under "address" and marked as default; its id a1 becomes the page's
     * address and the commit's addressId.
     */
    private static final String DEFAULT_ADDRESS = "{\"address\":{\"id\":\"a1\",\"linkMan\":\"张三\",\"linkPhone\":\"13800138000\","
            + "\"province\":\"浙江省\",\"city\":\"杭州市\",\"county\":\"西湖区\",\"address\":\"文三路1号\",\"isDefault\":\"1\"}}";

    @Test
    public void commitPayPageCancelAndConfirmReceipt() {
        OrderService orders = services.getOrderService();
        server.answer("GET", "/rest/order/V3/createOrderPage", ORDER_PAGE);
        server.answer("GET", "/rest/address/getDefaultAddress", DEFAULT_ADDRESS);
        server.answer("GET", "/rest/view/member/V2/memberRule", "{\"ifVip\":0,\"quantity\":12}");
        // Both payment flags are "1", and the pay page built from this answer needs payment and
        // has isWechatPayEnabled set.
        server.answer("POST", "/rest/order/V2/createOrder",
                "{\"orderNo\":\"NO1\",\"id\":\"o1\",\"actuallyPayAmount\":\"200.00\",\"aliPay\":\"1\",\"wxPay\":\"1\"}");
        server.answer("POST", "/rest/order/V2/cancelOrder", "null");
        server.answer("POST", "/rest/order/receipt", "null");

        // the commit page: the pre-order with the default address
        SaleOrderPage page = orders.getCreateOrderPage("g1@s1@2@0").blockingFirst();
        // The sku key reaches the server unchanged as a single parameter.
        assertEquals("g1@s1@2@0", server.lastRequest("GET", "/rest/order/V3/createOrderPage").queryParameters().get("skuKey"));
        assertEquals("a1", page.getAddress().getId());

        // commit, as from the goods page, without bananas
        PayPageBO payPage = orders.commitOrder(page, null).blockingFirst();
        Map<String, String> commit = server.lastRequest("POST", "/rest/order/V2/createOrder").queryParameters();
        assertEquals("g1@s1@2@0", commit.get("skuKey"));
        assertEquals("a1", commit.get("addressId"));
        assertEquals("0", commit.get("ifCar"));
        assertEquals("200.00", commit.get("money"));
        assertEquals("0", commit.get("ifBananaPay"));
        assertEquals("NO1", payPage.getOrderNo());
        assertTrue(payPage.isNeedPay());
        assertTrue(payPage.isWechatPayEnabled());

        // cancel sends the cancel endpoint, confirm receipt sends the package
        orders.cancelOrder("NO1").test().assertValue("订单已取消");
        assertEquals("NO1", server.lastRequest("POST", "/rest/order/V2/cancelOrder").queryParameters().get("orderNo"));
        orders.confirmReceipt("NO1", "p1").test().assertValue("已确认收货");
        assertEquals("p1", server.lastRequest("POST", "/rest/order/receipt").queryParameters().get("packageId"));
    }

    @Test
    public void orderStateDecidesTheActions() {
        // The four orders cover an unpaid order with a countdown, a paid order with remind set, a
        // paid order whose package is shipped (pack status 3), and a closed order. Each order has
        // one package whose status follows the order's.
        server.answer("GET", "/rest/order/list", "{\"results\":["
                + order("NO1", "1", 0, 60000, 0, pack("p1", 1))
                + "," + order("NO2", "2", 1, 0, 1, pack("p2", 2))
                + "," + order("NO3", "3", 1, 0, 0, pack("p3", 3))
                + "," + order("NO4", "5", 0, 0, 0, pack("p4", 5))
                + "]}");

        // The list keeps the answer's order, so list positions match the JSON entries.
        List<OrderVo> list = services.getOrderService().listOrders(-1, 1, 10).blockingFirst();

        assertEquals("1", server.lastRequest("GET", "/rest/order/list").queryParameters().get("page"));
        assertEquals(4, list.size());
        assertEquals("[0, 2]", ids(list.get(0).getButtons()));      // waiting for payment: cancel, pay
        assertEquals("[3, 1, 10]", ids(list.get(1).getButtons()));  // waiting for delivery: logistics, cancel, remind
        // For the shipped order the order itself offers no actions; logistics and confirm sit on
        // its package instead.
        assertEquals("[]", ids(list.get(2).getButtons()));
        assertEquals("[3, 4]", ids(list.get(2).getPackages().get(0).getButtons())); // shipped: logistics, confirm
        assertEquals("[8]", ids(list.get(3).getButtons()));         // closed: delete
    }

    @Test
    public void anOrderWithoutAddressIsNotCommitted() {
        server.answer("GET", "/rest/order/V3/createOrderPage", ORDER_PAGE);
        // The default-address lookup fails with code 500, yet getCreateOrderPage still emits a
        // page, just without an address.
        server.fail("GET", "/rest/address/getDefaultAddress", 200, "500", "服务器繁忙");
        server.answer("GET", "/rest/view/member/V2/memberRule", "{\"ifVip\":0}");
        OrderService orders = services.getOrderService();

        SaleOrderPage page = orders.getCreateOrderPage("g1@s1@2@0").blockingFirst();
        // The commit fails locally with the choose-address message, and the check below confirms
        // that no createOrder request was recorded.
        ApiError error = (ApiError) orders.commitOrder(page, null).test().errors().get(0);

        assertEquals("请选择收货地址", error.getMessage());
        assertEquals(0, server.requests("POST", "/rest/order/V2/createOrder").size());
    }

    /**
     * Builds one order object: status goes in quoted, payStatus, countdown and ifRemind go in
     * bare, and pack becomes the only entry of orderPageList.
     */
    private static String order(String no, String status, int payStatus, long countdown, int remind, String pack) {
        return "{\"orderNo\":\"" + no + "\",\"orderStatus\":\"" + status + "\",\"payStatus\":" + payStatus
                + ",\"countdown\":" + countdown + ",\"ifRemind\":" + remind + ",\"orderPageList\":[" + pack + "]}";
    }

    /**
     * Builds one package holding one goods line. Refund and comment flags are "1" in every
     * package, so only packStatus varies between the orders.
     */
    private static String pack(String id, int packStatus) {
        return "{\"packageId\":\"" + id + "\",\"packStatus\":" + packStatus + ",\"ifRefund\":\"1\",\"ifComment\":\"1\","
                + "\"orderGoodsList\":[{\"goodsId\":\"g1\",\"goodsName\":\"奶粉\",\"goodsImg\":\"a.jpg\","
                + "\"skuInfoName\":\"900g\",\"goodsPrice\":\"100.00\",\"buyQuantity\":2}]}";
    }

    /**
     * Turns the actions into their ids in order and prints them with List.toString, for example
     * "[3, 1, 10]", so every assertion also fixes the order of the buttons.
     */
    private static String ids(List<OrderActionVO> actions) {
        List<Integer> ids = new ArrayList<>();
        for (OrderActionVO action : actions) {
            ids.add(action.id);
        }
        return ids.toString();
    }
}
