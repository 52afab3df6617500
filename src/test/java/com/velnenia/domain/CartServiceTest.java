/*
 * Runs the cart operations of NotificationService against server answers and checks three things.
 * First, the query parameters sent to saveGoods and remove. Second, the totals ShopCart derives
 * from which lines are checked. Third, that bad input fails before any request while a failing
 * badge count still lets the cart list load. The CART answer has one group with two lines, c1 (2 ×
 * 100.00) and c2 (1 × 50.50), and a free-mail threshold of 300.
 */
package com.velnenia.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.velnenia.domain.exception.InvalidParamException;
import com.velnenia.domain.vo.cart.ShopCart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.Map;
import testsupport.ShopAppTestRunner;

/** The shop cart as the goods page and the cart screen drive it. */
@RunWith(ShopAppTestRunner.class)
@Config(application = Application.class)
public class CartServiceTest extends ServiceTestBase {

    private static final String CART = "{\"freeMailThreshold\":\"300\",\"invalidList\":[],\"effectiveList\":[{\"type\":0,\"goodsList\":["
            + item("c1", "g1", "奶粉", 2, "s1", "900g", 10, "100.00")
            + "," + item("c2", "g2", "纸尿裤", 1, "s2", "L", 5, "50.50")
            + "]}]}";

    /**
     * Builds the JSON of one cart line with a single SKU whose activity price and original price
     * are the same value.
     */
    private static String item(String id, String goodsId, String name, int num, String skuId, String spec,
                               int stock, String price) {
        return "{\"id\":\"" + id + "\",\"goodsId\":\"" + goodsId + "\",\"goodsName\":\"" + name + "\",\"goodsNum\":" + num
                + ",\"goodsSkuInfoId\":\"" + skuId + "\",\"goodsSkuEntity\":{\"specName\":\"规格\",\"skuInfo\":[{\"id\":\""
                + skuId + "\",\"skuName\":\"" + spec + "\",\"stock\":" + stock + ",\"activityPrice\":\"" + price
                + "\",\"originalPrice\":\"" + price + "\",\"activityType\":0}]}}";
    }

    @Test
    public void addChangeSelectDeleteAndTotals() {
        NotificationService cart = services.getNotificationService();
        server.answer("POST", "/rest/cart/v1/saveGoods", "null");
        server.answer("DELETE", "/rest/cart/v1/remove", "null");
        server.answer("GET", "/rest/cart/v1/getCount", "2");
        server.answer("GET", "/rest/cart/V2/list", CART);

        // add from the goods page: a new line, no repurchase
        cart.addItem("s1", 2, null).test().assertValue("已加入购物车");
        Map<String, String> add = server.lastRequest("POST", "/rest/cart/v1/saveGoods").queryParameters();
        // A new line sends no cartId, and passing null for the repurchase argument sends "0".
        assertNull(add.get("cartId"));
        assertEquals("s1", add.get("skuId"));
        assertEquals("2", add.get("num"));
        assertEquals("0", add.get("repurchaseId"));

        // change the quantity of a cart line
        cart.updateItem("c1", "s1", 3, null, "s1").test().assertValue("购物车已更新");
        // Edits use the same saveGoods endpoint as adds; the cartId and oldSkuId are what set an
        // edit apart from an add.
        Map<String, String> change = server.lastRequest("POST", "/rest/cart/v1/saveGoods").queryParameters();
        assertEquals("c1", change.get("cartId"));
        assertEquals("3", change.get("num"));
        assertEquals("s1", change.get("oldSkuId"));

        // the cart with its badge number; nothing is selected yet
        ShopCart shopCart = cart.getShopCart().blockingFirst();
        // Lines load unchecked, so the total starts at zero.
        assertAmount("0", shopCart.getTotal());
        shopCart.setAllGroupsChecked(true);
        // With both lines checked: 2 × 100.00 + 1 × 50.50 = 250.50. That leaves 300 − 250.50 =
        // 49.50 short of the free-mail threshold.
        assertAmount("250.50", shopCart.getTotal());
        assertAmount("49.50", shopCart.getShortfall());
        // Unchecking c2 leaves only c1, so the total becomes 2 × 100 = 200.
        shopCart.getGroups().get(0).getItems().get(1).setChecked(false);
        assertEquals(1, shopCart.getSelectedItems().size());
        assertAmount("200", shopCart.getTotal());

        // delete one line, then several at once
        cart.removeItem("c2").test().assertValue("已从购物车删除");
        assertEquals("c2", server.lastRequest("DELETE", "/rest/cart/v1/remove").queryParameters().get("cartId"));
        cart.removeItems(new String[]{"c1", "c2"}).test().assertValue("已从购物车删除");
        // Several ids go out as one cartId parameter joined by commas.
        assertEquals("c1,c2", server.lastRequest("DELETE", "/rest/cart/v1/remove").queryParameters().get("cartId"));
    }

    @Test
    public void badInputIsRefusedAndABrokenBadgeStillLoadsTheCart() {
        NotificationService cart = services.getNotificationService();
        // An empty SKU only has to fail with some Exception, while a negative quantity and an
        // empty id list must fail with InvalidParamException.
        cart.addItem("", 1, null).test().assertError(Exception.class);
        cart.updateItem("c1", "s1", -1, null, "s1").test().assertError(InvalidParamException.class);
        cart.removeItems(new String[0]).test().assertError(InvalidParamException.class);
        assertEquals(0, server.requests().size());

        // The badge count fails with HTTP 200 but error code "500", yet getShopCart still returns
        // the list with both lines.
        server.fail("GET", "/rest/cart/v1/getCount", 200, "500", "服务器繁忙");
        server.answer("GET", "/rest/cart/V2/list", CART);
        assertEquals(2, cart.getShopCart().blockingFirst().getGroups().get(0).getItems().size());
    }

    /**
     * Compares with BigDecimal.compareTo so that scale is ignored ("200" equals "200.00"); the
     * message shows both values.
     */
    private static void assertAmount(String expected, String actual) {
        assertEquals(expected + " != " + actual, 0, new BigDecimal(expected).compareTo(new BigDecimal(actual)));
    }
}
