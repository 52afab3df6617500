/*
 * Runs CouponService and ItemService, obtained as the app obtains them, against scripted answers
 * from the local shop API server. Each call's mapped result is checked, and so is the query it
 * sent. Coupon listings show where a coupon's status comes from. Collection calls show the type
 * code and the id format they send.
 */
package com.velnenia.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.velnenia.domain.exception.InvalidParamException;
import com.velnenia.domain.model.CouponBO;
import com.velnenia.domain.viewmodel.CollectedGoodsItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import testsupport.ShopAppTestRunner;

/** Coupons by state and for a goods, and the collections of the user. */
@RunWith(ShopAppTestRunner.class)
@Config(application = Application.class)
public class CouponCollectServiceTest extends ServiceTestBase {

    /**
     * COUPON is left without its closing brace so that each answer can add fields before closing
     * it with "}", as the goods list does when it adds status 3.
     */
    private static final String COUPON = "{\"id\":\"cp1\",\"couponId\":\"c1\",\"couponName\":\"满100减10\",\"couponAmount\":\"10\","
            + "\"couponLimitPrice\":\"100\",\"beginTime\":\"2026.12.01\",\"endTime\":\"2026.12.31\",\"couponScope\":1";

    @Test
    public void couponsByStateAndForAGoods() {
        CouponService coupons = services.getCouponService();
        // The log list wraps its items in a results object, while the goods coupon list below is a
        // bare array.
        server.answer("GET", "/rest/coupon/getCouponLogList", "{\"results\":[" + COUPON + "}]}");
        server.answer("GET", "/rest/view/coupon/goodCouponList", "[" + COUPON + ",\"status\":3}]");
        server.answer("POST", "/rest/coupon/getcoupon", "null");

        // The third argument is the coupon state and is sent as type. Both listings get the same
        // scripted body with no status field, yet state 0 maps to status 0 with the button shown
        // and state 1 to status 1 without it, so these fields come from the argument.
        List<CouponBO> unused = coupons.listCoupons(1, 10, 0).blockingFirst();
        assertEquals("0", server.lastRequest("GET", "/rest/coupon/getCouponLogList").queryParameters().get("type"));
        assertEquals(0, unused.get(0).getStatus());
        assertTrue(unused.get(0).isShowButton());
        List<CouponBO> used = coupons.listCoupons(1, 10, 1).blockingFirst();
        assertEquals(1, used.get(0).getStatus());
        assertFalse(used.get(0).isShowButton());

        // Here status 3 comes from the server's own field, unlike the log listing.
        List<CouponBO> forGoods = coupons.listCouponsByGoods("g1").blockingFirst();
        assertEquals("g1", server.lastRequest("GET", "/rest/view/coupon/goodCouponList").queryParameters().get("goodsId"));
        assertEquals(3, forGoods.get(0).getStatus());
        assertEquals("满100减10", forGoods.get(0).getName());

        // The server answers a literal null body, so the success text comes from the service
        // itself.
        coupons.receiveCoupon("c1").test().assertValue("领取成功");
        assertEquals("c1", server.lastRequest("POST", "/rest/coupon/getcoupon").queryParameters().get("couponId"));
    }

    @Test
    public void collectionsAddRemoveAndList() {
        ItemService collections = services.getItemService();
        server.answer("POST", "/rest/goodcollection/addGoodCollection", "null");
        server.answer("DELETE", "/rest/goodcollection/deleteGoodCollection", "null");
        server.answer("GET", "/rest/goodcollection/getGoodCollectionList",
                "{\"results\":[{\"id\":\"g1\",\"goodsName\":\"奶粉\",\"goodsImg\":\"a.jpg\",\"price\":\"100\"}]}");

        // the goods page's collect button adds, its second tap removes
        collections.addGoodsCollection("g1").test().assertValue("收藏成功");
        // The whole query string is compared, so both the parameters and their order, type=1
        // before id, are fixed by this check.
        assertEquals("type=1&id=g1", server.lastRequest("POST", "/rest/goodcollection/addGoodCollection").query);
        collections.deleteGoodsCollection("g1").test().assertValue("已取消收藏");
        assertEquals("type=1&id=g1", server.lastRequest("DELETE", "/rest/goodcollection/deleteGoodCollection").query);

        // several articles at once go as one list of ids, of their own kind
        collections.deleteArticleCollections(Arrays.asList("a1", "a2")).test().assertValue("已取消收藏");
        // Articles go through the same delete endpoint as goods, with type 3 and all ids joined by
        // commas in one request.
        Map<String, String> articles = server.lastRequest("DELETE", "/rest/goodcollection/deleteGoodCollection").queryParameters();
        assertEquals("3", articles.get("type"));
        assertEquals("a1,a2", articles.get("id"));

        List<CollectedGoodsItem> goods = collections.listGoodsCollection(1, 10).blockingFirst();
        assertEquals(1, goods.size());
        // Listing sends type=1 followed by page and rows exactly as passed.
        assertEquals("type=1&page=1&rows=10", server.lastRequest("GET", "/rest/goodcollection/getGoodCollectionList").query);

        // An empty goods id ends in an InvalidParamException error instead of the success text.
        collections.addGoodsCollection("").test().assertError(InvalidParamException.class);
    }
}
