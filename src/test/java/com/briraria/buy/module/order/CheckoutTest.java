/*
 * Exercises checkout for a purchase and a rental. Canned answers for the default address, freight
 * 8.00 and one coupon are installed in logIn before each test. A sale checkout opens with a list
 * of ShopCartDetail and a rent checkout with one CommitOrderInfoBean. Either screen counts as
 * ready once the bottom bar holding the total becomes visible. Tests then read the total, play the
 * coupon picker's part through a result, submit, and check the commit request and the payment
 * screen it starts. For rentals, the credit status in the /user answer decides the deposit.
 */
package com.briraria.buy.module.order;

import static com.briraria.buy.BuyTestSupport.idle;
import static com.briraria.buy.BuyTestSupport.nextStarted;
import static com.briraria.buy.BuyTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.briraria.buy.R;
import com.briraria.buy.module.coupon.SelectCouponListActivity;
import com.briraria.buy.module.goods.ShopScreenTest;
import com.briraria.buy.module.mine.address.AddressListActivity;
import com.briraria.buy.module.order.rent.commit.CommitRentOrderActivity;
import com.briraria.buy.module.order.sale.commit.CommitSaleOrderActivity;
import com.briraria.buy.module.pay.RentPayActivity;
import com.briraria.buy.module.pay.SalePayActivity;
import com.google.gson.Gson;
import com.obbemex.shop.repository.data.CouponItemBean;
import com.obbemex.shop.repository.data.ShopCartDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Callable;

import shopapi.ShopApiServer;

/** Checking out a purchase and a rental (address, freight, coupon, commit). */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest extends ShopScreenTest {

    /**
     * The default address has id 1, and commits are expected to send it as addressId.
     */
    private static final String ADDRESS = "{\"id\":\"1\",\"username\":\"张三\",\"phone\":\"13800138000\",\"province\":\"广东省\","
            + "\"city\":\"深圳市\",\"district\":\"南山区\",\"detail\":\"科技园1号\",\"is_default\":true}";
    /**
     * A fixed-amount coupon: 20 off at a threshold of 100, so a 200 subtotal qualifies.
     */
    private static final String COUPON = "{\"id\":\"c1\",\"name\":\"满100减20\",\"discount_type\":0,\"threshold\":\"100\","
            + "\"reduction\":\"20\",\"state\":0}";

    @Before
    public void logIn() {
        loginUser(PROFILE);
        // These answers are shared by every test. A test can override one, as the no-address test
        // does with an empty default address.
        server.answer("GET", "/addresses/default", ADDRESS);
        server.answer("GET", "/saleOrder/get-transFee", "{\"transFee\":\"8.00\"}");
        server.answer("GET", "/coupon/coupon", "{\"items\":[" + COUPON + "]}");
    }

    /**
     * Reads the total from the bottom bar, the same view whose visibility marks the screen as
     * loaded.
     */
    private static String totalText(android.app.Activity activity) {
        return text(activity.findViewById(R.id.navigate_bottom), R.id.tv_total_price);
    }

    private CommitSaleOrderActivity openSale(ArrayList<ShopCartDetail> goods) throws Exception {
        // The sale commit route is opened with type 0 and the cart lines as goodsList.
        final CommitSaleOrderActivity activity = open(route("/order/sale/commit").putExtra("type", 0)
                .putExtra("goodsList", goods), CommitSaleOrderActivity.class);
        // Waits up to 4000 for the bottom bar to show. The test fails if it never appears, which
        // keeps later total checks from reading an unloaded screen.
        assertTrue(waitFor(4000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.navigate_bottom).getVisibility() == View.VISIBLE;
            }
        }));
        return activity;
    }

    @Test
    public void purchaseUsesDefaultAddressFreightAndPickedCoupon() throws Exception {
        // The order_no S001 in this commit answer is what the payment screen must receive.
        server.answer("POST", "/saleOrder/new", "{\"order_id\":\"88\",\"order_no\":\"S001\",\"is_free\":0}");
        ArrayList<ShopCartDetail> goods = new ArrayList<>();
        goods.add(new Gson().fromJson("{\"id\":\"31\",\"goods_id\":\"5\",\"goods_items_id\":\"51\",\"goods_name\":\"婴儿推车\","
                + "\"number\":2,\"price\":100.0,\"state\":1,\"stock\":10}", ShopCartDetail.class));
        final CommitSaleOrderActivity activity = openSale(goods);
        // 2 x 100.00 + freight 8.00
        assertTrue(totalText(activity), totalText(activity).contains("208"));
        // With a single goods line, the coupon query carries that line's goods_items_id, 51.
        assertEquals("51", server.lastRequest("GET", "/coupon/coupon").queryParameters().get("goodsItemId"));
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        // Row 0 of the list is a header that holds the address and the coupon action.
        View header = row(list, 0);
        assertTrue(texts(header), texts(header).contains("张三"));

        header.findViewById(R.id.action_coupon).performClick();
        // The coupon action starts the picker. The test answers it with receiveResult, using code
        // 200 and a "coupon" extra, which is the result SelectCouponListActivity gives in
        // CouponTest.
        Intent pick = nextStarted(app, 2000);
        assertTarget(SelectCouponListActivity.class, pick);
        shadowOf(activity).receiveResult(pick, 200,
                new Intent().putExtra("coupon", new Gson().fromJson(COUPON, CouponItemBean.class)));
        idle();
        // 208 less the 20 reduction is 188. Freight is not discounted.
        assertTrue(totalText(activity), totalText(activity).contains("188"));

        activity.findViewById(R.id.action_submit).performClick();
        // The commit sends its fields as query parameters. totalFee carries the freight 8.00 from
        // get-transFee, not the order total, and number carries the quantity 2.
        Map<String, String> query = awaitRequest("POST", "/saleOrder/new").queryParameters();
        assertEquals("1", query.get("addressId"));
        assertEquals("c1", query.get("couponId"));
        assertEquals("2", query.get("number"));
        assertEquals("8.00", query.get("totalFee"));
        // A successful commit starts sale payment with the order_no from the answer.
        Intent pay = nextStarted(app, 3000);
        assertTarget(SalePayActivity.class, pay);
        assertEquals("S001", pay.getStringExtra("orderNo"));
    }

    @Test
    public void discountCouponWhosePriceNeedsRoundingIsApplied() throws Exception {
        ArrayList<ShopCartDetail> goods = new ArrayList<>();
        // A single line priced 12.34 makes the percentage discount fall on a value that needs
        // rounding.
        goods.add(new Gson().fromJson("{\"id\":\"31\",\"goods_id\":\"5\",\"goods_items_id\":\"51\",\"goods_name\":\"婴儿推车\","
                + "\"number\":1,\"price\":12.34,\"state\":1,\"stock\":10}", ShopCartDetail.class));
        final CommitSaleOrderActivity activity = openSale(goods);
        View header = row((RecyclerView) activity.findViewById(R.id.mRecyclerView), 0);
        header.findViewById(R.id.action_coupon).performClick();
        Intent pick = nextStarted(app, 2000);
        // 9折: 12.34 x 9 / 10 = 11.106, rounded to 11.11, so the discount is 1.23.
        shadowOf(activity).receiveResult(pick, 200, new Intent().putExtra("coupon", new Gson().fromJson(
                "{\"id\":\"c2\",\"name\":\"9折\",\"discount_type\":1,\"reduction\":\"9\",\"state\":0}", CouponItemBean.class)));
        // If 11.106 were cut to 11.10 instead of rounded, the discount would be 1.24 and the total
        // 19.10 instead of 19.11.
        idle();
        // 12.34 - 1.23 + freight 8.00
        assertTrue(totalText(activity), totalText(activity).contains("19.11"));
    }

    @Test
    public void purchaseOfSeveralGoodsShowsNoCouponRow() throws Exception {
        ArrayList<ShopCartDetail> goods = new ArrayList<>();
        // Two lines with ids 31 and 32 share goods_items_id 51. Having more than one line is what
        // removes the coupon text from the header.
        for (String id : new String[]{"31", "32"}) {
            goods.add(new Gson().fromJson("{\"id\":\"" + id + "\",\"goods_id\":\"5\",\"goods_items_id\":\"51\","
                    + "\"goods_name\":\"婴儿推车\",\"number\":1,\"price\":100.0,\"state\":1,\"stock\":10}", ShopCartDetail.class));
        }
        final CommitSaleOrderActivity activity = openSale(goods);
        View header = row((RecyclerView) activity.findViewById(R.id.mRecyclerView), 0);
        assertFalse(texts(header), texts(header).contains("优惠券"));
    }

    private CommitRentOrderActivity openRent(int creditStatus) throws Exception {
        // The credit status is put into the /user answer, which decides the deposit label and the
        // total.
        server.answer("GET", "/user", "{\"phone\":\"13800138000\",\"user_id\":\"7\",\"status\":" + creditStatus + "}");
        // The rental has price 5.00, deposit 500, quantity 1 and minimum rent time 7.
        CommitOrderInfoBean goods = new CommitOrderInfoBean();
        goods.setGoodsId("9");
        goods.setGoodsAttrId("91");
        goods.setGoodsName("儿童自行车");
        goods.setPrice("5.00");
        goods.setDeposit("500");
        goods.setNumber("1");
        goods.setMinRentTime("7");
        final CommitRentOrderActivity activity = open(route("/order/rent/commit").putExtra("CommitRentInfo", goods),
                CommitRentOrderActivity.class);
        // On timeout, the failure message lists every request the server saw, showing which load
        // never happened.
        assertTrue(server.requests().toString(), waitFor(4000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.navigate_bottom).getVisibility() == View.VISIBLE;
            }
        }));
        return activity;
    }

    @Test
    public void rentalPaysTheDepositItsCreditAllows() throws Exception {
        // The order_no R001 in this commit answer must reach the rent payment screen.
        server.answer("POST", "/rentOrder/new", "{\"order_id\":\"77\",\"order_no\":\"R001\",\"is_free\":0}");
        CommitRentOrderActivity activity = openRent(2);
        // Credit status 2: 80% of the 500 deposit, plus freight 8.00.
        assertEquals(activity.getString(R.string.tip_deposit_credit_discount),
                text(activity.getWindow().getDecorView(), R.id.tv_deposit_label));
        assertTrue(totalText(activity), totalText(activity).contains("408"));
        activity.findViewById(R.id.action_submit).performClick();
        ShopApiServer.RecordedRequest commit = awaitRequest("POST", "/rentOrder/new");
        // The default address id 1 from logIn is sent with the rent commit too.
        assertEquals("1", commit.queryParameters().get("addressId"));
        Intent pay = nextStarted(app, 3000);
        assertTarget(RentPayActivity.class, pay);
        assertEquals("R001", pay.getStringExtra("orderNo"));
    }

    @Test
    public void withoutADefaultAddressTheTipOpensTheAddressList() throws Exception {
        // An empty default-address answer leaves both checkouts showing the tip instead of an
        // address.
        server.answer("GET", "/addresses/default", "{}");
        CommitRentOrderActivity activity = openRent(2);
        assertOnScreen(activity, R.id.tv_tips);
        // In both checkouts, tapping the delivery address view opens the address list. The sale
        // checkout is checked next against the same empty address.
        activity.findViewById(R.id.mDeliveryAddressView).performClick();
        assertTarget(AddressListActivity.class, nextStarted(app, 2000));

        ArrayList<ShopCartDetail> goods = new ArrayList<>();
        // A minimal line with no name, state or stock is enough to open the sale checkout.
        goods.add(new Gson().fromJson("{\"id\":\"31\",\"goods_id\":\"5\",\"goods_items_id\":\"51\",\"number\":1,\"price\":100.0}",
                ShopCartDetail.class));
        final CommitSaleOrderActivity sale = open(route("/order/sale/commit").putExtra("type", 0).putExtra("goodsList", goods),
                CommitSaleOrderActivity.class);
        assertTrue(waitFor(4000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sale.findViewById(R.id.navigate_bottom).getVisibility() == View.VISIBLE;
            }
        }));
        assertOnScreen(sale, R.id.tv_tips);
        sale.findViewById(R.id.mDeliveryAddressView).performClick();
        assertTarget(AddressListActivity.class, nextStarted(app, 2000));
    }

    @Test
    public void rentalBelowTheCreditLineKeepsTheFullDeposit() throws Exception {
        // Credit status 1 gives the not-enough label and keeps the full 500 deposit, so the total
        // is 500 plus 8.00 freight.
        CommitRentOrderActivity activity = openRent(1);
        assertEquals(activity.getString(R.string.tip_deposit_credit_not_enough),
                text(activity.getWindow().getDecorView(), R.id.tv_deposit_label));
        assertTrue(totalText(activity), totalText(activity).contains("508"));
    }
}
