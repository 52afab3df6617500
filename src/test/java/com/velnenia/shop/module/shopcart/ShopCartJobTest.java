/*
 * Drives ShopCartActivity from the shopCart route against stubbed cart endpoints. The cart JSON
 * comes from `cart`, `fullReductionGroup` and `specCart`, so each test controls quantities, stock,
 * SKUs and invalid items. Before each user action, /rest/cart/V2/list is re-stubbed with the state
 * the server would hold afterwards; the test then waits on the rendered texts and checks the
 * parameters sent to saveGoods, remove and the order page. `pickBlueSpec` is shared by the spec
 * tests: it enters edit mode, opens ShopCartSkuWindow in the cart fragment's child manager and
 * picks the blue SKU.
 */
package com.velnenia.shop.module.shopcart;

import android.content.Intent;
import android.view.View;

import com.velnenia.shop.R;
import com.velnenia.shop.module.ShopBuyJobTestBase;
import com.velnenia.shop.module.order.commit.CommitSaleOrderActivity;

import org.dalmemex.flight.Flight;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;
import testsupport.ShopAppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Cart: the shopCart route shows the served items under their promotion group, with the
 * buy-back service of the item's SKU; select all shows itself selected and the total after the
 * full reduction, the counter changes the quantity, and the order button opens the commit order
 * page; the spec window
 * changes the item's SKU, invalid items are cleared, and a long press deletes an item.
 */
@RunWith(ShopAppTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ShopCartJobTest extends ShopBuyJobTestBase {

    /**
     * Builds one effective group of type 5 holding item c1. Its SKU s1 costs 299.00, repurchaseId
     * selects buy-back entry r1, and the full reduction takes 20 off once 200 is reached; quantity
     * sets goodsNum.
     */
    static String cart(int quantity) {
        return "{\"freeMailThreshold\":\"0\",\"invalidList\":[],\"effectiveList\":[{\"type\":5,\"goodsList\":[{\"id\":\"c1\","
                + "\"goodsId\":\"g1\",\"goodsSkuInfoId\":\"s1\",\"goodsName\":\"婴儿推车轻便款\",\"goodsNum\":" + quantity + ","
                + "\"repurchaseId\":\"r1\",\"repurchaseList\":[{\"id\":\"r1\",\"buyBackDiscount\":\"8\"}],"
                + "\"fullReduction\":[{\"paramName\":\"200\",\"paramValue\":\"20\"}],\"goodsSkuEntity\":{\"specName\":\"颜色\","
                + "\"skuInfo\":[{\"id\":\"s1\",\"skuName\":\"灰色\",\"activityPrice\":\"299.00\",\"buyBackBanana\":\"30\",\"stock\":20}]}}]}]}";
    }

    @Test
    public void cartShowsItsGroupsTotalQuantityAndChecksOut() throws Exception {
        server.answer("GET", "/rest/cart/V2/list", cart(1)).answer("GET", "/rest/cart/v1/getCount", "1");
        ShopCartActivity activity = open("shopCart", ShopCartActivity.class);
        View root = activity.getWindow().getDecorView();
        waitUntil(() -> findText(root, "婴儿推车轻便款") != null);
        assertNotNull(findText(root, "满减活动"));
        assertNotNull(findText(root, "灰色"));
        assertNotNull(findText(root, "¥299"));
        // The number in the buy-back label matches the SKU's buyBackBanana of 30, not the
        // repurchase entry's buyBackDiscount of 8.
        assertNotNull(findText(root, "【回购服务】最高可换香蕉×30"));

        // the checker shows whether all is selected
        android.graphics.drawable.Drawable checker = findText(root, "全选").getCompoundDrawables()[0];
        // The checker's current state is captured before the click; assertNotSame afterwards shows
        // that selecting all swapped the drawable shown.
        android.graphics.drawable.Drawable unselected = checker.getCurrent();
        findText(root, "全选").performClick();
        // Selecting all applies the full reduction: 299.00 reaches the 200 threshold, so the total
        // is 299 − 20 = 279.00.
        waitUntil(() -> findText(root, "¥279.00") != null);
        assertNotSame(unselected, checker.getCurrent());

        // The next list answer has quantity 2, which is what the server would hold after
        // saveGoods.
        server.answer("POST", "/rest/cart/v1/saveGoods", "\"ok\"").answer("GET", "/rest/cart/V2/list", cart(2));
        root.findViewById(R.id.quantityCounterAddButton).performClick();
        // The cart reloads after the change, with nothing selected.
        waitUntil(() -> server.requests("GET", "/rest/cart/V2/list").size() == 2 && findText(root, "¥0.00") != null);
        assertNotNull(findText(root, "2"));
        // saveGoods carries the cart row id c1 and the new quantity 2.
        assertEquals("c1", server.lastRequest("POST", "/rest/cart/v1/saveGoods").queryParameters().get("cartId"));
        assertEquals("2", server.lastRequest("POST", "/rest/cart/v1/saveGoods").queryParameters().get("num"));
        findText(root, "全选").performClick();
        // With two items the goods come to 2 × 299 = 598, which is over 200, and 598 − 20 gives
        // 578.00.
        waitUntil(() -> findText(root, "¥578.00") != null);

        server.answer("GET", "/rest/order/V3/createOrderPage", "{\"goodsPrice\":\"578.00\",\"allGoodsList\":[{\"type\":5,"
                + "\"goodsList\":[{\"goodsId\":\"g1\",\"skuId\":\"s1\",\"goodsName\":\"婴儿推车轻便款\",\"quantity\":2}]}]}");
        findText(root, "去下单").performClick();
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent commit = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommitSaleOrderActivity.class.getName(), commit.getComponent().getClassName());
        // orderGoodsSequence joins goodsId, skuId, quantity and repurchaseId with @, giving g1,
        // s1, 2 and r1.
        assertEquals("g1@s1@2@r1", commit.getStringExtra("orderGoodsSequence"));
    }

    /**
     * Builds one type 5 group whose single item has its own id, goodsId, name and reduction
     * threshold, so two groups of the same type can sit side by side.
     */
    static String fullReductionGroup(String id, String goodsId, String name, String threshold) {
        return "{\"type\":5,\"goodsList\":[{\"id\":\"" + id + "\",\"goodsId\":\"" + goodsId + "\",\"goodsSkuInfoId\":\"s1\","
                + "\"goodsName\":\"" + name + "\",\"goodsNum\":1,\"fullReduction\":[{\"paramName\":\"" + threshold + "\","
                + "\"paramValue\":\"20\"}],\"goodsSkuEntity\":{\"specName\":\"颜色\",\"skuInfo\":[{\"id\":\"s1\","
                + "\"skuName\":\"灰色\",\"activityPrice\":\"299.00\",\"stock\":20}]}}]}";
    }

    @Test
    public void twoGroupsOfOneTypeEachShowAndOpenTheirOwnGoods() throws Exception {
        server.answer("GET", "/rest/cart/V2/list", "{\"freeMailThreshold\":\"0\",\"invalidList\":[],\"effectiveList\":["
                + fullReductionGroup("c1", "g1", "婴儿推车轻便款", "200") + ","
                + fullReductionGroup("c2", "g2", "儿童安全座椅", "500") + "]}")
                .answer("GET", "/rest/cart/v1/getCount", "2");
        ShopCartActivity activity = open("shopCart", ShopCartActivity.class);
        View root = activity.getWindow().getDecorView();
        waitUntil(() -> findText(root, "儿童安全座椅") != null);
        assertNotNull(findText(root, "婴儿推车轻便款"));

        // Tapping the second group's item must open the detail of g2, showing each group keeps its
        // own goods.
        findText(root, "儿童安全座椅").performClick();
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("g2", detail.getStringExtra("id"));
    }

    @Test
    public void cartPageComesBackAfterTheScreenIsRecreated() throws Exception {
        server.answer("GET", "/rest/cart/V2/list", cart(1)).answer("GET", "/rest/cart/v1/getCount", "1");
        Flight.from(app).to("shopCart").start();
        Intent intent = shadowOf(app).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<ShopCartActivity> controller =
                Robolectric.buildActivity(ShopCartActivity.class, intent).setup();
        waitUntil(() -> findText(controller.get().getWindow().getDecorView(), "婴儿推车轻便款") != null);

        controller.recreate();
        View root = controller.get().getWindow().getDecorView();
        waitUntil(() -> findText(root, "婴儿推车轻便款") != null);
        // Counting ShopCartFragment instances after recreate checks that the restored fragment was
        // not joined by a second one.
        int carts = 0;
        for (android.support.v4.app.Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            carts += fragment instanceof ShopCartFragment ? 1 : 0;
        }
        assertEquals(1, carts);
    }

    /**
     * Builds one type 0 item c1 on SKU s1 with goodsNum set by quantity, plus a second SKU s2 at
     * 319.00; each SKU's stock is set separately.
     */
    static String specCart(int quantity, int greyStock, int blueStock) {
        return "{\"freeMailThreshold\":\"0\",\"invalidList\":[],\"effectiveList\":[{\"type\":0,\"goodsList\":[{\"id\":\"c1\","
                + "\"goodsId\":\"g1\",\"goodsSkuInfoId\":\"s1\",\"goodsName\":\"婴儿推车轻便款\",\"goodsNum\":" + quantity + ","
                + "\"goodsSkuEntity\":{\"specName\":\"颜色\",\"skuInfo\":["
                + "{\"id\":\"s1\",\"skuName\":\"灰色\",\"activityPrice\":\"299.00\",\"stock\":" + greyStock + "},"
                + "{\"id\":\"s2\",\"skuName\":\"蓝色\",\"activityPrice\":\"319.00\",\"stock\":" + blueStock + "}]}}]}]}";
    }

    /** Opens the spec window of the cart's one item in edit mode and picks the blue spec. */
    private View pickBlueSpec(ShopCartActivity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        waitUntil(() -> findText(root, "婴儿推车轻便款") != null);
        // The cart fragment is found by its tag "ShopCart"; the spec window is added to its child
        // fragment manager, not to the activity's.
        ShopCartFragment cart = (ShopCartFragment) activity.getSupportFragmentManager().findFragmentByTag("ShopCart");
        findText(root, "编辑").performClick();
        waitUntil(() -> findText(root, "灰色") != null);
        ((View) findText(root, "灰色").getParent()).performClick();
        waitUntil(() -> cart.getChildFragmentManager().findFragmentByTag("ShopCartSkuWindow") != null);
        View window = cart.getChildFragmentManager().findFragmentByTag("ShopCartSkuWindow").getView();
        waitUntil(() -> findText(window, "蓝色") != null);
        findText(window, "蓝色").performClick();
        // The price changing to ¥319 shows the blue SKU is picked. saveGoods is stubbed so the
        // caller's confirm gets an answer.
        waitUntil(() -> findText(window, "¥319") != null);
        server.answer("POST", "/rest/cart/v1/saveGoods", "\"ok\"");
        return window;
    }

    @Test
    public void specWindowCountsAgainstThePickedSpecsStock() throws Exception {
        server.answer("GET", "/rest/cart/V2/list", specCart(1, 1, 20)).answer("GET", "/rest/cart/v1/getCount", "1");
        View window = pickBlueSpec(open("shopCart", ShopCartActivity.class));
        // Grey stock is 1, blue stock is 20 and the quantity starts at 1. The add must count
        // against blue's 20 and reach 2, whereas counting against grey's 1 would keep it at 1.
        window.findViewById(R.id.quantityCounterAddButton).performClick();
        findText(window, "确定").performClick();
        waitUntil(() -> server.lastRequest("POST", "/rest/cart/v1/saveGoods") != null);
        assertEquals("2", server.lastRequest("POST", "/rest/cart/v1/saveGoods").queryParameters().get("num"));
    }

    @Test
    public void pickingASpecWithLessStockLowersTheQuantityToIt() throws Exception {
        // Quantity 5 with blue stock 2: picking blue must lower the quantity to 2, and that is the
        // value saveGoods sends.
        server.answer("GET", "/rest/cart/V2/list", specCart(5, 20, 2)).answer("GET", "/rest/cart/v1/getCount", "1");
        View window = pickBlueSpec(open("shopCart", ShopCartActivity.class));
        findText(window, "确定").performClick();
        waitUntil(() -> server.lastRequest("POST", "/rest/cart/v1/saveGoods") != null);
        assertEquals("2", server.lastRequest("POST", "/rest/cart/v1/saveGoods").queryParameters().get("num"));
    }

    /**
     * skuId is the item's current SKU, `item` adds or leaves out the single effective item c1, and
     * `invalid` adds or leaves out the invalid entry x1.
     */
    static String cart(String skuId, boolean item, boolean invalid) {
        return "{\"freeMailThreshold\":\"0\",\"invalidList\":[" + (invalid ? "{\"id\":\"x1\",\"goodsName\":\"旧款奶瓶\","
                + "\"skuName\":\"白色\",\"price\":\"59.00\",\"goodsNum\":1,\"state\":2}" : "") + "],\"effectiveList\":["
                + (item ? "{\"type\":0,\"goodsList\":[{\"id\":\"c1\",\"goodsId\":\"g1\",\"goodsSkuInfoId\":\"" + skuId + "\","
                + "\"goodsName\":\"婴儿推车轻便款\",\"goodsNum\":1,\"goodsSkuEntity\":{\"specName\":\"颜色\",\"skuInfo\":["
                + "{\"id\":\"s1\",\"skuName\":\"灰色\",\"activityPrice\":\"299.00\",\"stock\":20},"
                + "{\"id\":\"s2\",\"skuName\":\"蓝色\",\"activityPrice\":\"319.00\",\"stock\":20}]}}]}" : "") + "]}";
    }

    @Test
    public void changeSpecClearInvalidItemsAndDeleteAnItem() throws Exception {
        server.answer("GET", "/rest/cart/V2/list", cart("s1", true, true)).answer("GET", "/rest/cart/v1/getCount", "1");
        ShopCartActivity activity = open("shopCart", ShopCartActivity.class);
        View root = activity.getWindow().getDecorView();
        waitUntil(() -> findText(root, "婴儿推车轻便款") != null && findText(root, "旧款奶瓶") != null);
        ShopCartFragment cart = (ShopCartFragment) activity.getSupportFragmentManager().findFragmentByTag("ShopCart");

        // Edit mode shows the SKU as a panel that opens the spec window.
        View window = pickBlueSpec(activity);
        // After the change the server would list the item on s2, so the reload must show blue and
        // no grey.
        server.answer("GET", "/rest/cart/V2/list", cart("s2", true, true));
        findText(window, "确定").performClick();
        waitUntil(() -> cart.getChildFragmentManager().findFragmentByTag("ShopCartSkuWindow") == null && findText(root, "蓝色") != null);
        assertNull(findText(root, "灰色"));
        java.util.Map<String, String> change = server.lastRequest("POST", "/rest/cart/v1/saveGoods").queryParameters();
        assertEquals("c1", change.get("cartId"));
        assertEquals("s2", change.get("skuId"));
        // saveGoods moves row c1 from oldSkuId s1 to skuId s2.
        assertEquals("s1", change.get("oldSkuId"));
        findText(root, "完成").performClick();

        server.answer("DELETE", "/rest/cart/v1/remove", "\"ok\"").answer("GET", "/rest/cart/V2/list", cart("s2", true, false));
        // Clearing invalid items asks for confirmation first, and confirmAlert accepts it.
        findText(root, "清空失效商品").performClick();
        confirmAlert(activity);
        waitUntil(() -> findText(root, "旧款奶瓶") == null);
        assertNotNull(findText(root, "婴儿推车轻便款"));
        assertEquals("已从购物车删除", ShadowToast.getTextOfLatestToast());
        // Clearing invalid items calls remove without a cartId, unlike deleting a single item
        // below.
        assertNull(server.lastRequest("DELETE", "/rest/cart/v1/remove").queryParameters().get("cartId"));

        server.answer("GET", "/rest/cart/V2/list", cart("s2", false, false));
        // A long press on the item view starts the delete; after confirming, remove must carry
        // cartId c1, and the reload that lists no item removes it from the page.
        find(root, ShopCartItemView.class).performLongClick();
        confirmAlert(activity);
        waitUntil(() -> findText(root, "婴儿推车轻便款") == null);
        assertEquals("c1", server.lastRequest("DELETE", "/rest/cart/v1/remove").queryParameters().get("cartId"));
    }
}
