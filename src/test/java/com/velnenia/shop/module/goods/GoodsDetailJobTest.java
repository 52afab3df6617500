/*
 * Exercises the goods detail screen under ShopAppTestRunner on a tall configuration, opening it
 * through the goods/detail route or from the home list. Most tests serve DETAIL, a one-SKU goods
 * record, or variants built from it by string replace that add an HTML description, an activity
 * row or flash-sale fields. They then wait for text with waitUntil and click views found by
 * findText. The tests cover adding to the cart and buying now through the SKU window, collecting
 * with and without a loaded detail, receiving a coupon, sharing, how the description and activity
 * name are shown, the title bar tabs appearing on scroll, and the countdown stopping when the
 * screen is destroyed.
 */
package com.velnenia.shop.module.goods;

import android.view.View;

import com.velnenia.shop.R;
import com.velnenia.shop.module.ShopBuyJobTestBase;
import com.velnenia.shop.module.goods.detail.GoodsDetailActivity;
import com.velnenia.shop.module.goods.detail.GoodsDetailFragment;
import com.velnenia.shop.module.goods.detail.info.GoodsDetailFunctionItemView;
import com.velnenia.shop.module.goods.detail.info.GoodsInfoFragment;
import com.velnenia.shop.module.goods.detail.info.LimitTimeSteamerView;
import com.velnenia.shop.module.home.HomeActivity;
import com.velnenia.shop.module.order.commit.CommitSaleOrderActivity;
import com.velnenia.uicore.design.BadgeImageView;

import org.dalmemex.flight.Flight;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;
import testsupport.ShopAppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Goods detail: goods/detail with the id shows the served goods' name and price; the SKU
 * window adds the selected SKU to the cart and the cart badge shows the new count, and buys the
 * picked SKU and number now through the commit-order screen; collect and
 * uncollect flip the collect tab (which looks different when favourited), a coupon of the coupons
 * window is received, and share opens the share dialog; scrolling the info tab by the title bar's
 * height shows the title bar's tabs.
 */
@RunWith(ShopAppTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class GoodsDetailJobTest extends ShopBuyJobTestBase {

    /**
     * One SKU, s1, priced 299.00 with stock 20. Variants replace the exact substrings
     * "\"status\"", "{\"commentCount\"", "\"goodsType\":0" and "\"stock\":20}", so respelling or
     * reordering these keys silently breaks those variants.
     */
    static final String DETAIL = "{\"commentCount\":0,\"goods\":{\"id\":\"g1\",\"goodsName\":\"婴儿推车轻便款\",\"goodsImg\":\"a.png\","
            + "\"description\":\"一键收车\",\"status\":1,\"sumStock\":20},\"goodsParamList\":[],\"getServerRule\":[],"
            + "\"goodsSkuEntity\":{\"specName\":\"颜色\",\"skuInfo\":[{\"id\":\"s1\",\"skuName\":\"灰色\",\"price\":\"299.00\",\"stock\":20}]},"
            + "\"rebateInfo\":{\"rebateMoney\":0},\"freeMailThreshold\":\"0\",\"freight\":\"0\",\"goodsType\":0}";

    @Test
    public void detailShowsTheGoodsAndTheSkuWindowAddsToTheCart() throws Exception {
        // The cart count answer of 2 is what the badge shows first.
        server.answer("GET", "/rest/view/goods/V3/getGoodsId", DETAIL).answer("GET", "/rest/cart/v1/getCount", "2")
                .answer("GET", "/rest/view/coupon/goodCouponList", "[]")
                // served, so that its 404 toast cannot come after the cart's and hide it
                .answer("GET", "/rest/view/comment/query", "{\"commentCount\":0,\"commentList\":{\"results\":[]}}");
        Flight.from(app).to("goods/detail").putExtra("id", "g1").start();
        GoodsDetailActivity detail = next(app, GoodsDetailActivity.class);
        View root = detail.getWindow().getDecorView();
        waitUntil(() -> findText(root, "婴儿推车轻便款") != null);
        // The served 299.00 is shown as ¥299.
        assertNotNull(findText(root, "¥299"));
        BadgeImageView cart = detail.findViewById(R.id.shopCartTabView);
        assertEquals("2", cart.getText());

        // After the add, the count answer becomes 3, so a badge of 3 proves the count was fetched
        // again after saving.
        server.answer("POST", "/rest/cart/v1/saveGoods", "\"ok\"").answer("GET", "/rest/cart/v1/getCount", "3");
        detail.findViewById(R.id.joinShopCartButton).performClick();
        // Opened from the activity's button, the SKU window is a DialogFragment in the activity's
        // manager under the tag skuWindowByActivity.
        waitUntil(() -> detail.getSupportFragmentManager().findFragmentByTag("skuWindowByActivity") != null);
        View window = ((android.support.v4.app.DialogFragment) detail.getSupportFragmentManager()
                .findFragmentByTag("skuWindowByActivity")).getView();
        // Both the button and the SKU name are waited for, because the window fills in after its
        // view exists.
        waitUntil(() -> findText(window, "加入购物车") != null && findText(window, "灰色") != null);
        findText(window, "加入购物车").performClick();
        waitUntil(() -> "3".equals(String.valueOf(cart.getText())));
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
        // The single SKU and the default number 1 are what the save request carries.
        assertEquals("s1", server.lastRequest("POST", "/rest/cart/v1/saveGoods").queryParameters().get("skuId"));
        assertEquals("1", server.lastRequest("POST", "/rest/cart/v1/saveGoods").queryParameters().get("num"));
    }

    @Test
    public void detailHtmlWithHashAndPercentIsLoadedWhole() throws Exception {
        // '%' and '#' are characters that a URL treats specially, so they show whether the HTML is
        // cut or decoded.
        String html = "<p>纯棉100%，适合#3码</p>";
        // Inserts the details field just before status.
        server.answer("GET", "/rest/view/goods/V3/getGoodsId", DETAIL.replace("\"status\"", "\"details\":\"" + html + "\",\"status\""))
                .answer("GET", "/rest/cart/v1/getCount", "0");
        Flight.from(app).to("goods/detail").putExtra("id", "g1").start();
        GoodsDetailActivity detail = next(app, GoodsDetailActivity.class);
        waitUntil(() -> findText(detail.getWindow().getDecorView(), "婴儿推车轻便款") != null);
        // loaded as raw HTML: the WebView reads loadData's data as a URL, cut at '#'
        for (android.support.v4.app.Fragment tab : detail.getSupportFragmentManager().getFragments()) {
            // Each info or detail tab holds a WebView. All of them must have received the whole
            // HTML through loadDataWithBaseURL.
            if (tab instanceof GoodsInfoFragment || tab instanceof GoodsDetailFragment) {
                android.webkit.WebView web = find(tab.getView(), android.webkit.WebView.class);
                waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
                assertEquals(html, shadowOf(web).getLastLoadDataWithBaseURL().data);
            }
        }
    }

    /**
     * Native graphics measures text with real widths, which the position checks below depend on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLongActivityNameFillsItsRowUpToTheArrow() throws Exception {
        String name = "春季母婴节 满299减50 满599减120 全场包邮 限时三天 先到先得";
        server.answer("GET", "/rest/view/goods/V3/getGoodsId", DETAIL.replace("{\"commentCount\"",
                        "{\"h5Activity\":{\"id\":\"a1\",\"activityName\":\"" + name + "\",\"activityUrl\":\"http://127.0.0.1:9/a\"},\"commentCount\""))
                .answer("GET", "/rest/cart/v1/getCount", "0");
        Flight.from(app).to("goods/detail").putExtra("id", "g1").start();
        GoodsDetailActivity detail = next(app, GoodsDetailActivity.class);
        View root = detail.getWindow().getDecorView();
        // A width above zero shows the name has been laid out, not just set.
        waitUntil(() -> findText(root, name) != null && findText(root, name).getWidth() > 0);
        View content = findText(root, name);
        GoodsDetailFunctionItemView row = (GoodsDetailFunctionItemView) content.getParent();
        // The first ImageView inside the row is taken as its arrow.
        View arrow = find(row, android.widget.ImageView.class);
        // the name takes the room between the row's name and its arrow, and ends before the arrow
        assertTrue(content.getLeft() + ".." + content.getRight() + " in a row of " + row.getWidth(), content.getWidth() > row.getWidth() / 2);
        assertTrue(content.getRight() + " > " + arrow.getLeft(), content.getRight() <= arrow.getLeft());
    }

    @Test
    public void buyNowInTheSkuWindowOpensTheCommitOrderScreen() throws Exception {
        // As a new user goes: from the home's goods into the detail, the stand-in serving
        // stubs/data/shop (goods 301 with two spec groups, and the commit-order page).
        HomeActivity home = open("supportHome", HomeActivity.class);
        // Serves from the home list instead of a route, so the detail is opened with goods 301 as
        // the home item gives it.
        waitUntil(() -> findText(home.getWindow().getDecorView(), "轻便婴儿推车") != null);
        View goods = findText(home.getWindow().getDecorView(), "轻便婴儿推车");
        // Climbs from the text to the first ancestor with a click listener, the item itself.
        while (!goods.hasOnClickListeners()) {
            goods = (View) goods.getParent();
        }
        goods.performClick();
        GoodsDetailActivity detail = next(home, GoodsDetailActivity.class);
        waitUntil(() -> findText(detail.getWindow().getDecorView(), "已选") != null);

        View row = findText(detail.getWindow().getDecorView(), "已选");
        // Climbs to the function row that holds the label.
        while (!(row instanceof GoodsDetailFunctionItemView)) {
            row = (View) row.getParent();
        }
        // Opened from this row, the SKU window lives in the info fragment's child manager under
        // the tag skuWindowByFragment, not in the activity's manager.
        row.performClick();
        GoodsInfoFragment info = (GoodsInfoFragment) detail.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GoodsInfoFragment).findFirst().get();
        waitUntil(() -> info.getChildFragmentManager().findFragmentByTag("skuWindowByFragment") != null);
        View window = info.getChildFragmentManager().findFragmentByTag("skuWindowByFragment").getView();
        waitUntil(() -> findText(window, "立即购买") != null && findText(window, "蓝色") != null);
        // The second spec's option is waited for after the first is picked, since it appears only
        // then.
        findText(window, "蓝色").performClick();
        waitUntil(() -> findText(window, "豪华款") != null);
        findText(window, "豪华款").performClick();
        // One press raises the number from 1 to 2.
        window.findViewById(R.id.quantityCounterAddButton).performClick();
        findText(window, "立即购买").performClick();
        waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        CommitSaleOrderActivity commit = next(detail, CommitSaleOrderActivity.class);
        // The skuKey sent for the order page is handed on unchanged to the commit screen as
        // orderGoodsSequence.
        assertEquals("301@3014@2@0", server.lastRequest("GET", "/rest/order/V3/createOrderPage").queryParameters().get("skuKey"));
        assertEquals("301@3014@2@0", commit.getIntent().getStringExtra("orderGoodsSequence"));
        waitUntil(() -> findText(commit.getWindow().getDecorView(), "轻便婴儿推车") != null);
        // The commit screen shows the number picked in the window.
        assertNotNull(findText(commit.getWindow().getDecorView(), "x2"));
    }

    /**
     * Overrides the class's tall configuration with a phone-sized one for this test.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void scrollingTheInfoTabShowsTheTitleBarTabs() throws Exception {
        Flight.from(app).to("goods/detail").putExtra("id", "301").start();
        GoodsDetailActivity detail = next(app, GoodsDetailActivity.class);
        waitUntil(() -> findText(detail.getWindow().getDecorView(), "轻便婴儿推车") != null);
        View tabs = detail.findViewById(R.id.toolbarTabLayout);
        // The tabs are only made invisible, not removed, before any scroll.
        assertEquals(View.INVISIBLE, tabs.getVisibility());
        // Scrolls by exactly the toolbar's fixed height.
        detail.findViewById(R.id.nsvTop).scrollBy(0, detail.getResources().getDimensionPixelOffset(R.dimen.toolbar_fixed_height));
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertNotNull(findText(tabs, "详情"));
    }

    @Test
    public void theFlashSaleCountdownRunsOnTheDetailAndStopsWhenTheScreenCloses() throws Exception {
        // 3725000 ms is 3600000 + 120000 + 5000, that is 1 h 2 min 5 s. goodsType 2 with
        // ifActivity set gives the flash-sale banner.
        server.answer("GET", "/rest/view/goods/V3/getGoodsId", DETAIL.replace("\"goodsType\":0", "\"goodsType\":2")
                        .replace("\"stock\":20}", "\"stock\":20,\"ifActivity\":1,\"limitStock\":5,\"remainingTime\":3725000}"))
                .answer("GET", "/rest/cart/v1/getCount", "0");
        Flight.from(app).to("goods/detail").putExtra("id", "g1").start();
        // Built through a controller instead of next, so the screen can be driven to destroy
        // below.
        org.robolectric.android.controller.ActivityController<GoodsDetailActivity> screen = org.robolectric.Robolectric
                .buildActivity(GoodsDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        View root = screen.get().getWindow().getDecorView();
        waitUntil(() -> find(root, LimitTimeSteamerView.class) != null);
        View countdown = find(root, LimitTimeSteamerView.class).countDownView;
        // the banner counts down from 1 h 2 min 5 s
        waitUntil(() -> texts(countdown).startsWith("01\n:\n02\n"));
        screen.pause().stop().destroy();
        // The text is taken after destroy, so any later tick would change it.
        String shown = texts(countdown);
        // Runs three seconds of main looper time. An unchanged text shows the countdown's ticks
        // stopped with the screen.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals(shown, texts(countdown));
    }

    @Test
    public void collectAndUncollectWorkWhenTheDetailFailedToLoad() throws Exception {
        // The detail request fails with a 500 whose message is shown as a toast. Collecting still
        // works with only the id from the route.
        server.fail("GET", "/rest/view/goods/V3/getGoodsId", 500, "500", "服务器错误").answer("GET", "/rest/cart/v1/getCount", "0")
                .answer("POST", "/rest/goodcollection/addGoodCollection", "null")
                .answer("DELETE", "/rest/goodcollection/deleteGoodCollection", "null");
        Flight.from(app).to("goods/detail").putExtra("id", "g1").start();
        GoodsDetailActivity detail = next(app, GoodsDetailActivity.class);
        waitUntil(() -> "服务器错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        View collect = detail.findViewById(R.id.collectTabView);
        assertTrue(collect.isShown());
        collect.performClick();
        waitUntil(collect::isSelected);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        collect.performClick();
        waitUntil(() -> !collect.isSelected());
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void collectUncollectReceiveACouponAndShare() throws Exception {
        server.answer("GET", "/rest/view/goods/V3/getGoodsId", DETAIL).answer("GET", "/rest/cart/v1/getCount", "0")
                .answer("GET", "/rest/view/coupon/goodCouponList", "[{\"id\":\"cp1\",\"couponId\":\"c1\",\"couponName\":\"满100减10\","
                        + "\"couponAmount\":\"10\",\"couponLimitPrice\":\"100\",\"couponScope\":1,\"status\":3}]")
                .answer("POST", "/rest/goodcollection/addGoodCollection", "null")
                .answer("DELETE", "/rest/goodcollection/deleteGoodCollection", "null")
                .answer("POST", "/rest/coupon/getcoupon", "null");
        Flight.from(app).to("goods/detail").putExtra("id", "g1").start();
        GoodsDetailActivity detail = next(app, GoodsDetailActivity.class);
        View root = detail.getWindow().getDecorView();
        waitUntil(() -> findText(root, "婴儿推车轻便款") != null);

        View collect = detail.findViewById(R.id.collectTabView);
        assertFalse(collect.isSelected());
        // the tab looks different once favourited
        android.graphics.drawable.Drawable uncollected = ((android.widget.ImageView) collect).getDrawable().getCurrent();
        collect.performClick();
        waitUntil(collect::isSelected);
        assertNotSame(uncollected, ((android.widget.ImageView) collect).getDrawable().getCurrent());
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // The whole query is checked, so any extra parameter fails the test.
        assertEquals("type=1&id=g1", server.lastRequest("POST", "/rest/goodcollection/addGoodCollection").query);
        collect.performClick();
        waitUntil(() -> !collect.isSelected());
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertEquals("type=1&id=g1", server.lastRequest("DELETE", "/rest/goodcollection/deleteGoodCollection").query);

        // The coupon row is found from its receive label, then reached by climbing to its function
        // row.
        View couponRow = findText(root, "领取");
        while (!(couponRow instanceof GoodsDetailFunctionItemView)) {
            couponRow = (View) couponRow.getParent();
        }
        couponRow.performClick();
        // The coupon window sits in the info fragment's child manager under the tag CouponWindow.
        GoodsInfoFragment info = (GoodsInfoFragment) detail.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GoodsInfoFragment).findFirst().get();
        waitUntil(() -> info.getChildFragmentManager().findFragmentByTag("CouponWindow") != null);
        View coupons = info.getChildFragmentManager().findFragmentByTag("CouponWindow").getView();
        waitUntil(() -> findText(coupons, "满100减10") != null && findText(coupons, "立即领取") != null);
        findText(coupons, "立即领取").performClick();
        // After receiving, the coupon's button label changes, and exactly one receive request is
        // sent.
        waitUntil(() -> findText(coupons, "已领取") != null);
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.requests("POST", "/rest/coupon/getcoupon").size());

        detail.findViewById(R.id.shareButton).performClick();
        // The share dialog gets the goods name as its title and a link containing the goods id.
        waitUntil(() -> detail.getSupportFragmentManager().findFragmentByTag("ShareDialog") != null);
        android.support.v4.app.Fragment share = detail.getSupportFragmentManager().findFragmentByTag("ShareDialog");
        waitUntil(() -> share.getView() != null && findText(share.getView(), "微博") != null);
        assertEquals("婴儿推车轻便款", share.getArguments().getString("title"));
        assertTrue(share.getArguments().getString("link").contains("g1"));
    }
}
