/*
 * Checks the two-level category screen. The first category request asks for parents with parentId
 * 0, a later one asks for the children of c1, and goods are then fetched for c1. The server gives
 * the same list at both levels, so the test checks the requests' parameters rather than a separate
 * child list. The wait ends when the goods name shows, the last step of that chain.
 */
package com.briraria.buy.module.goods.category;

import static com.briraria.buy.BuyTestSupport.waitFor;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.briraria.buy.R;
import com.briraria.buy.module.goods.ShopScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import shopapi.ShopApiServer;

/** Categories show the parent categories, then a parent's child categories and goods. */
@RunWith(RobolectricTestRunner.class)
public class GoodsCategoryTest extends ShopScreenTest {

    @Test
    public void parentsThenChildrenThenGoods() throws Exception {
        // The stand-in answers both category levels with one list: "c1" and "c2".
        server.answer("GET", "/category/list", "{\"items\":[{\"id\":\"c1\",\"name\":\"童车\"},{\"id\":\"c2\",\"name\":\"玩具\"}]}");
        server.answer("GET", "/shop/goods", "{\"items\":[{\"id\":\"g1\",\"goods_name\":\"三轮推车\",\"price\":\"99.00\","
                + "\"goods_type\":1,\"state\":1}]}");
        final GoodsCategoryActivity activity = open(route("/goods/category").putExtra("type", 0), GoodsCategoryActivity.class);
        final View root = activity.getWindow().getDecorView();
        assertTrue(server.requests().toString(), waitFor(5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                layout(root);
                return texts(root).contains("三轮推车");
            }
        }));
        ShopApiServer.RecordedRequest parents = server.requests("GET", "/category/list").get(0);
        // Only the first recorded category request is checked for parentId 0, so the parent load
        // must be sent first.
        assertTrue(parents.toString(), "0".equals(parents.queryParameters().get("parentId")));
        boolean childrenOfFirst = false;
        for (ShopApiServer.RecordedRequest request : server.requests("GET", "/category/list")) {
            // Any category request may be the child one. |= keeps the flag once one asks for c1.
            childrenOfFirst |= "c1".equals(request.queryParameters().get("parentId"));
        }
        assertTrue(server.requests().toString(), childrenOfFirst);
        // lastRequest takes the newest goods call, which must be for c1.
        assertTrue("c1".equals(server.lastRequest("GET", "/shop/goods").queryParameters().get("categoryId")));
        assertTrue(texts(root), texts(root).contains("童车") && texts(root).contains("玩具"));
    }
}
