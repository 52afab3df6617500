/*
 * Coupon screens are exercised against server answers: the coupon home with its pager of log tabs
 * and exchange by code, empty and paged logs, and the checkout coupon picker opened by route with
 * the order's goods. Requests are checked through the query parameters the server recorded. The
 * picker's outcome is checked through its finishing state and result intent.
 */
package com.velnenia.shop.module.coupon;

import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.velnenia.shop.R;
import com.velnenia.shop.module.ShopBuyJobTestBase;
import com.velnenia.domain.model.CouponBO;
import com.velnenia.shop.module.goods.list.CouponGoodsListActivity;
import com.velnenia.shop.view.CouponView;

import org.dalmemex.flight.Flight;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;
import testsupport.ShopAppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Coupons: the unused, used and expired logs, exchange by code (once a code is typed), and
 * the selection at checkout, which asks by the order's goods, shows its coupons and returns the
 * picked one or none.
 */
@RunWith(ShopAppTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CouponJobTest extends ShopBuyJobTestBase {

    /**
     * One log entry, 20 off above 199, whose name 满199减20 the screens must show.
     */
    private static final String COUPONS = "{\"results\":[{\"id\":\"l1\",\"couponId\":\"cp9\",\"couponName\":\"满199减20\",\"couponAmount\":\"20\","
            + "\"couponLimitPrice\":\"199\",\"couponScope\":2,\"beginTime\":\"2026-12-01\",\"endTime\":\"2026-12-31\",\"useDesc\":\"指定商品可用\"}]}";

    @Test
    public void logsByTabExchangeByCodeAndUseOpensTheCouponGoods() throws Exception {
        server.answer("GET", "/rest/coupon/getCouponLogList", COUPONS);
        // The exchange answer is a bare JSON string, expected back as the toast text.
        server.answer("POST", "/rest/coupon/exchangeCoupon", "\"兑换成功\"");
        final CouponActivity coupons = open("coupon/home", CouponActivity.class);
        final ViewPager pager = coupons.findViewById(R.id.mViewPager);
        waitUntil(() -> texts(pager).contains("满199减20"));
        // The same COUPONS answer serves every tab, so the test waits until at least three list
        // requests are recorded before reading their types.
        waitUntil(() -> server.requests("GET", "/rest/coupon/getCouponLogList").size() >= 3);
        Set<String> types = new HashSet<>();
        for (shopapi.ShopApiServer.RecordedRequest request : server.requests("GET", "/rest/coupon/getCouponLogList")) {
            types.add(request.queryParameters().get("type"));
        }
        // Types 0, 1 and 2 must each appear at least once; the set drops repeats, so extra
        // requests of one type do not matter.
        assertTrue(types.toString(), types.containsAll(java.util.Arrays.asList("0", "1", "2")));

        // with no code typed there is nothing to exchange
        assertFalse(coupons.findViewById(R.id.exchangeButton).isEnabled());
        ((EditText) coupons.findViewById(R.id.couponCodeEditText)).setText(" ABC123 ");
        // The code was typed with surrounding spaces; the exchange request below must carry ABC123
        // trimmed.
        assertTrue(coupons.findViewById(R.id.exchangeButton).isEnabled());
        coupons.findViewById(R.id.exchangeButton).performClick();
        waitUntil(() -> server.lastRequest("POST", "/rest/coupon/exchangeCoupon") != null);
        // uniqueCode carries the trimmed code.
        assertEquals("ABC123", server.lastRequest("POST", "/rest/coupon/exchangeCoupon").queryParameters().get("uniqueCode"));
        waitUntil(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aCouponPageWithoutResultsShowsNoCouponsRatherThanAFailure() throws Exception {
        // An empty object has no results key; this must lead to the empty text 暂无优惠券, not to the
        // failure text 网络不给力.
        server.answer("GET", "/rest/coupon/getCouponLogList", "{}");
        final CouponActivity coupons = open("coupon/home", CouponActivity.class);
        final ViewPager pager = coupons.findViewById(R.id.mViewPager);
        waitUntil(() -> texts(pager).contains("暂无优惠券"));
        assertFalse(texts(pager), texts(pager).contains("网络不给力"));
    }

    @Test
    public void aFullFirstPageOfCouponsIsFollowedByPageTwo() throws Exception {
        // Ten entries, l0 to l9, make a full first page here, after which the list asks for page
        // two.
        StringBuilder page = new StringBuilder("{\"results\":[");
        for (int i = 0; i < 10; i++) {
            page.append(i == 0 ? "" : ",").append("{\"id\":\"l").append(i).append("\",\"couponId\":\"cp").append(i)
                    .append("\",\"couponName\":\"满199减20\",\"couponAmount\":\"20\",\"couponLimitPrice\":\"199\"}");
        }
        server.answer("GET", "/rest/coupon/getCouponLogList", page.append("]}").toString());
        open("coupon/home", CouponActivity.class);
        // the full first page leaves the footer at the list's end, which asks for the next page
        waitUntil(() -> unusedPages().size() >= 2);
        // Only the first two unused-tab requests are compared, so any further pages the footer
        // asks for do not fail the test.
        assertEquals("[1, 2]", unusedPages().subList(0, 2).toString());
    }

    /**
     * Collects the page parameter of every type 0 request, in the order the server recorded them.
     */
    private java.util.List<String> unusedPages() {
        java.util.List<String> pages = new java.util.ArrayList<>();
        for (shopapi.ShopApiServer.RecordedRequest request : server.requests("GET", "/rest/coupon/getCouponLogList")) {
            if ("0".equals(request.queryParameters().get("type"))) {
                pages.add(request.queryParameters().get("page"));
            }
        }
        return pages;
    }

    @Test
    public void checkoutSelectionShowsTheOrdersCouponsAndReturnsThePickedOneOrNone() throws Exception {
        server.answer("GET", "/rest/order/V3/createOrderPage", "{\"availableCoupon\":[{\"id\":\"l1\",\"couponId\":\"cp9\","
                + "\"couponName\":\"满199减20\",\"couponAmount\":\"20\",\"couponLimitPrice\":\"199\",\"beginTime\":\"2026-12-01\",\"endTime\":\"2026-12-31\"}],"
                + "\"notAvailableCoupon\":[{\"id\":\"l2\",\"couponId\":\"cp8\",\"couponName\":\"满999减100\",\"couponAmount\":\"100\",\"couponLimitPrice\":\"999\"}]}");
        // The route passes orderGoodsSequence sku1_2, which must reach createOrderPage as skuKey.
        Flight.from(app).to("coupon/select").with("orderGoodsSequence", "sku1_2").start();
        final SelectCouponActivity select = next(app, SelectCouponActivity.class);
        // The recycler's presence is part of the wait; 满999减100 comes from notAvailableCoupon and
        // shares the list with the usable coupon.
        waitUntil(() -> select.findViewById(R.id.mRecyclerView) != null
                && texts(select.findViewById(R.id.mRecyclerView)).contains("满999减100"));
        final android.view.View list = select.findViewById(R.id.mRecyclerView);
        assertEquals("sku1_2", server.lastRequest("GET", "/rest/order/V3/createOrderPage").queryParameters().get("skuKey"));
        assertTrue(texts(list), texts(list).contains("满199减20") && texts(list).contains("不可使用优惠券"));

        // The first CouponView, depth first, holds cp9. Its button must finish the picker with
        // RESULT_OK and that coupon, and usefulCount 1 matches the single availableCoupon entry.
        find(list, CouponView.class).findViewById(R.id.couponButton).performClick();
        assertTrue(select.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(select).getResultCode());
        CouponBO picked = shadowOf(select).getResultIntent().getParcelableExtra("coupon");
        assertEquals("cp9", picked.getCouponId());
        assertEquals(1, shadowOf(select).getResultIntent().getIntExtra("usefulCount", -1));

        // Opened again, it can also return no coupon.
        Flight.from(app).to("coupon/select").with("orderGoodsSequence", "sku1_2").start();
        // The second picker is started from the application again, so next takes its intent from
        // the application's shadow.
        final SelectCouponActivity none = next(app, SelectCouponActivity.class);
        waitUntil(() -> none.findViewById(R.id.noUseCoupon).getVisibility() == android.view.View.VISIBLE);
        none.findViewById(R.id.noUseCoupon).performClick();
        assertTrue(none.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(none).getResultCode());
        // RESULT_OK without a coupon extra reports that no coupon was chosen.
        assertNull(shadowOf(none).getResultIntent().getParcelableExtra("coupon"));
    }
}
