/*
 * Drives the coupon screens against the stubbed server. The user's list is loaded for state 0, and
 * a redeem code typed with spaces is posted trimmed. The checkout picker returns the clicked
 * coupon to its caller. Each test logs in and registers its canned answers before opening a
 * screen, then waits for the request and the bound rows before asserting.
 */
package com.briraria.buy.module.mine.coupon;

import static com.briraria.buy.BuyTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.briraria.buy.R;
import com.briraria.buy.module.coupon.SelectCouponListActivity;
import com.briraria.buy.module.goods.ShopScreenTest;
import com.obbemex.shop.repository.data.CouponItemBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My coupons by state, redeeming a code, and picking a coupon at checkout. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest extends ShopScreenTest {

    /**
     * One coupon with discount_type 0, threshold 100 and reduction 20. Both tests use it: one
     * serves it from /coupon/myCoupon and the other from /coupon/coupon.
     */
    private static final String COUPONS = "{\"items\":[{\"id\":\"c1\",\"name\":\"满100减20\",\"discount_type\":0,"
            + "\"threshold\":\"100\",\"reduction\":\"20\",\"state\":0,\"effect_begin_time_str\":\"2026-12-01\","
            + "\"effect_end_time_str\":\"2026-12-31\"}]}";

    @Test
    public void mineByStateAndRedeemACode() throws Exception {
        loginUser(PROFILE);
        // The screen requests the list as it opens, so the answers must already be in place.
        server.answer("GET", "/coupon/myCoupon", COUPONS);
        server.answer("POST", "/coupon/exchange", "\"ok\"");
        CouponListActivity activity = open("/mine/coupon/list", CouponListActivity.class);
        // Laying out the window gives the RecyclerView a size, so it can bind rows.
        layout(activity.getWindow().getDecorView());
        // The first load asks for coupons in state 0, which is also the coupon's own state.
        assertEquals("0", awaitRequest("GET", "/coupon/myCoupon").queryParameters().get("state"));
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        awaitRows(list, 1);
        assertTrue(texts(row(list, 0)), texts(row(list, 0)).contains("满100减20"));
        // The price cell shows the reduction 20 with the 元 suffix, not the threshold 100.
        assertEquals("20元", text(row(list, 0), R.id.tv_coupon_price));

        ((EditText) activity.findViewById(R.id.et_exchange_code)).setText(" VIP2026 ");
        // The code was typed with surrounding spaces, so the cdkey checked next shows the screen
        // trims it before posting.
        activity.findViewById(R.id.action_exchange).performClick();
        assertEquals("VIP2026", awaitRequest("POST", "/coupon/exchange").queryParameters().get("cdkey"));
        // The toast comes from handling the response, so pending main-thread work is run first.
        idle();
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkoutPicksACouponForTheGoods() throws Exception {
        loginUser(PROFILE);
        server.answer("GET", "/coupon/coupon", COUPONS);
        SelectCouponListActivity activity = open(route("/coupon/select").putExtra("goodsItemId", "51")
                .putExtra("number", 2), SelectCouponListActivity.class);
        // The picker passes the number extra, 2, on as a query parameter.
        assertEquals("2", awaitRequest("GET", "/coupon/coupon").queryParameters().get("number"));
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        // One coupon yields two rows, because the picker adds its own leading row.
        awaitRows(list, 2);
        // Row 0 is "不使用优惠券"; row 1 is the coupon.
        row(list, 1).performClick();
        // Picking finishes with result code 200 and the CouponItemBean under "coupon".
        // CheckoutTest feeds this same result back into the sale checkout.
        assertEquals(200, shadowOf(activity).getResultCode());
        assertEquals("c1", ((CouponItemBean) shadowOf(activity).getResultIntent().getSerializableExtra("coupon")).getId());
    }
}
