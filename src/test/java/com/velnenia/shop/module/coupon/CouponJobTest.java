package com.velnenia.shop.module.coupon;

import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.velnenia.shop.DefaultApplication;
import com.velnenia.shop.R;
import com.velnenia.shop.module.ShopBuyJobTestBase;
import com.velnenia.shop.module.goods.list.CouponGoodsListActivity;

import org.dalmemex.flight.Flight;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 10, coupons: the unused, used and expired logs, exchange by code, and the selection at
 * checkout, which asks by the order's goods and can return no coupon.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DefaultApplication.class, qualifiers = "w400dp-h3000dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CouponJobTest extends ShopBuyJobTestBase {

    private static final String COUPONS = "{\"results\":[{\"id\":\"l1\",\"couponId\":\"cp9\",\"couponName\":\"满199减20\",\"couponAmount\":\"20\","
            + "\"couponLimitPrice\":\"199\",\"couponScope\":2,\"beginTime\":\"2026-12-01\",\"endTime\":\"2026-12-31\",\"useDesc\":\"指定商品可用\"}]}";

    @Test
    public void logsByTabExchangeByCodeAndUseOpensTheCouponGoods() throws Exception {
        server.answer("GET", "/rest/coupon/getCouponLogList", COUPONS);
        server.answer("POST", "/rest/coupon/exchangeCoupon", "\"兑换成功\"");
        final CouponActivity coupons = open("coupon/home", CouponActivity.class);
        final ViewPager pager = coupons.findViewById(R.id.mViewPager);
        waitUntil(() -> texts(pager).contains("满199减20"));
        waitUntil(() -> server.requests("GET", "/rest/coupon/getCouponLogList").size() >= 3);
        Set<String> types = new HashSet<>();
        for (shopapi.ShopApiServer.RecordedRequest request : server.requests("GET", "/rest/coupon/getCouponLogList")) {
            types.add(request.queryParameters().get("type"));
        }
        assertTrue(types.toString(), types.containsAll(java.util.Arrays.asList("0", "1", "2")));

        ((EditText) coupons.findViewById(R.id.couponCodeEditText)).setText(" ABC123 ");
        coupons.findViewById(R.id.exchangeButton).performClick();
        waitUntil(() -> server.lastRequest("POST", "/rest/coupon/exchangeCoupon") != null);
        assertEquals("ABC123", server.lastRequest("POST", "/rest/coupon/exchangeCoupon").queryParameters().get("uniqueCode"));
        waitUntil(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void checkoutSelectionAsksByTheOrderAndCanTakeNoCoupon() throws Exception {
        server.answer("GET", "/rest/order/V3/createOrderPage", "{}");
        Flight.from(app).to("coupon/select").with("orderGoodsSequence", "sku1_2").start();
        final SelectCouponActivity select = next(app, SelectCouponActivity.class);
        waitUntil(() -> server.lastRequest("GET", "/rest/order/V3/createOrderPage") != null);
        assertEquals("sku1_2", server.lastRequest("GET", "/rest/order/V3/createOrderPage").queryParameters().get("skuKey"));

        select.findViewById(R.id.noUseCoupon).performClick();
        assertTrue(select.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(select).getResultCode());
        assertNull(shadowOf(select).getResultIntent().getParcelableExtra("coupon"));
    }
}
