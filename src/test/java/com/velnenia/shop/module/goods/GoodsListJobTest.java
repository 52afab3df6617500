/*
 * Routes goods/list with a mode extra and checks which list activity opens and which query each
 * one sends, with every list served the same single goods. The brand tests go on with the smart
 * filter, the category window and a failed next page. Request counts taken before an action let a
 * wait tell a new query apart from the earlier ones. A later request keeps the parameters set
 * earlier, so the smart filter is still sent after a category is chosen.
 */
package com.velnenia.shop.module.goods;

import android.view.View;

import com.velnenia.shop.R;
import com.velnenia.shop.module.ShopBuyJobTestBase;
import com.velnenia.shop.module.goods.list.BrandGoodsListActivity;
import com.velnenia.shop.module.goods.list.CategoryGoodsListActivity;
import com.velnenia.shop.module.goods.list.CouponGoodsListActivity;
import com.velnenia.uicore.refresh.UniverseRefreshRecyclerView;

import org.dalmemex.flight.Flight;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;
import testsupport.ShopAppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Goods lists: goods/list opens the category (mode 0), brand (mode 1) and coupon (mode 3)
 * lists; another mode is refused.
 */
@RunWith(ShopAppTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class GoodsListJobTest extends ShopBuyJobTestBase {

    /**
     * One goods result, shared by the category, brand and coupon lists.
     */
    private static final String GOODS = "{\"results\":[{\"goodsId\":\"g1\",\"goodsName\":\"婴儿推车轻便款\",\"activityPrice\":\"399.00\",\"tagPrice\":\"499.00\",\"cover\":\"a.png\"}]}";

    @Test
    public void modesZeroOneAndThreeOpenTheirListsAndOtherModesAreRefused() throws Exception {
        server.answer("GET", "/rest/view/goods/queryGoods", GOODS);
        server.answer("GET", "/rest/view/coupon/getCouponGoodsList", GOODS);
        server.answer("GET", "/rest/view/coupon/getCouponBrand", "{\"brandList\":[{\"brandId\":\"b3\",\"brand\":\"好孩子\"}]}");

        // Mode 0 with a category id opens the category list, which sends the id as
        // threeCategoryId.
        Flight.from(app).to("goods/list").putExtra("mode", "0").putExtra("categoryId", "c7").putExtra("categoryName", "推车").start();
        final CategoryGoodsListActivity category = next(app, CategoryGoodsListActivity.class);
        final View categoryList = category.findViewById(R.id.mRecyclerView);
        waitUntil(() -> texts(categoryList).contains("婴儿推车轻便款"));
        assertEquals("c7", server.lastRequest("GET", "/rest/view/goods/queryGoods").queryParameters().get("threeCategoryId"));

        // The brand label is answered before mode 1 opens, since the brand list reads it for its
        // header.
        server.answer("GET", "/rest/view/goods/getQueryGoodsLabel", "{\"brandGoodsCount\":1,\"brandInfo\":{\"id\":\"b3\",\"brandName\":\"好孩子\",\"brandLogo\":\"b.png\"},\"categoryList\":[]}");
        Flight.from(app).to("goods/list").putExtra("mode", "1").putExtra("brandId", "b3").start();
        final BrandGoodsListActivity brand = next(app, BrandGoodsListActivity.class);
        final View brandList = brand.findViewById(R.id.mRecyclerView);
        waitUntil(() -> texts(brandList).contains("婴儿推车轻便款"));
        assertEquals("好孩子", ((android.widget.TextView) brand.findViewById(R.id.brandNameTextView)).getText().toString());
        // The goods count comes from brandGoodsCount 1.
        assertEquals("共1件商品", ((android.widget.TextView) brand.findViewById(R.id.brandGoodsQuantityTextView)).getText().toString());
        assertEquals("b3", server.lastRequest("GET", "/rest/view/goods/queryGoods").queryParameters().get("brandId"));

        // Mode 3 sends the coupon id to the coupon goods path.
        Flight.from(app).to("goods/list").putExtra("mode", "3").putExtra("couponId", "cp9").start();
        final CouponGoodsListActivity coupon = next(app, CouponGoodsListActivity.class);
        final View couponList = coupon.findViewById(R.id.mRecyclerView);
        waitUntil(() -> texts(couponList).contains("婴儿推车轻便款"));
        assertEquals("cp9", server.lastRequest("GET", "/rest/view/coupon/getCouponGoodsList").queryParameters().get("couponId"));

        // Mode 2 may be refused with an exception whose message names the mode; either way, no
        // activity may be started.
        try {
            Flight.from(app).to("goods/list").putExtra("mode", "2").start();
        } catch (IllegalArgumentException refused) {
            assertTrue(refused.getMessage(), refused.getMessage().contains("mode 不支持"));
        }
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theBrandListSendsTheSmartFilterAndTheChosenCategory() throws Exception {
        server.answer("GET", "/rest/view/goods/queryGoods", GOODS);
        server.answer("GET", "/rest/view/goods/getQueryGoodsLabel", "{\"brandGoodsCount\":1,\"brandInfo\":{\"id\":\"b3\",\"brandName\":\"好孩子\",\"brandLogo\":\"b.png\"},\"categoryList\":[{\"id\":\"c9\",\"categoryName\":\"安全座椅\"}]}");
        Flight.from(app).to("goods/list").putExtra("mode", "1").putExtra("brandId", "b3").start();
        final BrandGoodsListActivity brand = next(app, BrandGoodsListActivity.class);
        final UniverseRefreshRecyclerView brandList = (UniverseRefreshRecyclerView) brand.findViewById(R.id.mRecyclerView);
        waitUntil(() -> texts(brandList).contains("婴儿推车轻便款"));

        // The count before the switch lets the wait tell the new query apart from the first page.
        final int afterFirstPage = server.requests("GET", "/rest/view/goods/queryGoods").size();
        final View smartFilterSwitcher = brand.findViewById(R.id.smartFilterSwitcher);
        smartFilterSwitcher.performClick();
        // The wait also needs the refresh to end, so the list checked below is the reloaded one.
        waitUntil(() -> server.requests("GET", "/rest/view/goods/queryGoods").size() > afterFirstPage && !brandList.isRefreshing());
        // The parameter name is sent as it stands, with the value true.
        assertEquals("true", server.lastRequest("GET", "/rest/view/goods/queryGoods").queryParameters().get("intellsigent"));
        assertTrue(smartFilterSwitcher.isSelected());
        assertTrue(texts(brandList).contains("婴儿推车轻便款"));

        final int afterSmartFilter = server.requests("GET", "/rest/view/goods/queryGoods").size();
        // The category window is part of the brand screen and is filled from the label's
        // categoryList.
        brand.findViewById(R.id.categoryTextView).performClick();
        final View categoryWindow = brand.findViewById(R.id.categoryWindow);
        waitUntil(() -> findText(categoryWindow, "安全座椅") != null);
        findText(categoryWindow, "安全座椅").performClick();
        // The category pick reloads the list once more, again waiting for both a new request and
        // the end of the refresh.
        waitUntil(() -> server.requests("GET", "/rest/view/goods/queryGoods").size() > afterSmartFilter && !brandList.isRefreshing());
        assertEquals("c9", server.lastRequest("GET", "/rest/view/goods/queryGoods").queryParameters().get("threeCategoryId"));
        // The category query still carries the smart filter chosen earlier.
        assertEquals("true", server.lastRequest("GET", "/rest/view/goods/queryGoods").queryParameters().get("intellsigent"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aFailedNextPageKeepsTheBrandListShown() throws Exception {
        // Ten goods g0 to g9, one page, named by their number so the first and the last can be
        // looked for.
        StringBuilder page = new StringBuilder("{\"results\":[");
        for (int i = 0; i < 10; i++) {
            page.append(i == 0 ? "" : ",").append("{\"goodsId\":\"g").append(i).append("\",\"goodsName\":\"推车").append(i).append("号\",\"activityPrice\":\"399.00\",\"cover\":\"a.png\"}");
        }
        server.answer("GET", "/rest/view/goods/queryGoods", page.append("]}").toString());
        // The brand count of 20 is more than the ten served, so a next page is expected.
        server.answer("GET", "/rest/view/goods/getQueryGoodsLabel", "{\"brandGoodsCount\":20,\"brandInfo\":{\"id\":\"b3\",\"brandName\":\"好孩子\",\"brandLogo\":\"b.png\"},\"categoryList\":[]}");
        Flight.from(app).to("goods/list").putExtra("mode", "1").putExtra("brandId", "b3").start();
        final BrandGoodsListActivity brand = next(app, BrandGoodsListActivity.class);
        final UniverseRefreshRecyclerView brandList = (UniverseRefreshRecyclerView) brand.findViewById(R.id.mRecyclerView);
        waitUntil(() -> texts(brandList).contains("推车0号"));

        // The next page is answered with HTTP 200 but with an error code and message, and the
        // message becomes the toast.
        server.fail("GET", "/rest/view/goods/queryGoods", 200, "500", "服务器繁忙");
        // Position 10 is just past the last goods at 9, which brings the footer into view and asks
        // for the next page.
        brandList.getRecyclerView().scrollToPosition(10);
        waitUntil(() -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast()));
        // The failed call was the request for page 2.
        assertEquals("2", server.lastRequest("GET", "/rest/view/goods/queryGoods").queryParameters().get("page"));
        // the ten goods stay, and the footer offers the next page again
        assertEquals(-1, brandList.getStatus());
        // The last of the ten goods and the footer's load-more text are both on screen again.
        waitUntil(() -> texts(brandList).contains("推车9号\n") && texts(brandList).contains("上拉加载更多"));
    }
}
