/*
 * Runs the cart screen against scripted cart endpoints in one continuous session. Two rows load
 * first. Pressing plus on the first row sends a quantity change, and check-out is refused while
 * nothing is chosen. After the second row is chosen, the total is updated and
 * CommitSaleOrderActivity is started with just that row. Because the same activity carries on, the
 * row chosen for check-out is still chosen when delete is pressed, and that is the id delete
 * sends.
 */
package com.briraria.buy.module.home.shopcart;

import static com.briraria.buy.BuyTestSupport.idle;
import static com.briraria.buy.BuyTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.briraria.buy.R;
import com.briraria.buy.module.goods.ShopScreenTest;
import com.briraria.buy.module.mine.shopcart.ShopCartListActivity;
import com.briraria.buy.module.order.sale.commit.CommitSaleOrderActivity;
import com.obbemex.shop.repository.data.ShopCartDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The cart lists its goods, changes a quantity, deletes, and checks out the chosen goods. */
@RunWith(RobolectricTestRunner.class)
public class ShopCartTest extends ShopScreenTest {

    /**
     * Two rows. Id 31 has quantity 1 at 199.0, and id 32 has quantity 2 at 50.5. Both have state 1
     * and stock 10.
     */
    private static final String CART = "{\"items\":["
            + "{\"id\":\"31\",\"goods_id\":\"5\",\"goods_items_id\":\"51\",\"goods_name\":\"婴儿推车\",\"goods_attr\":\"颜色 红\","
            + "\"number\":1,\"price\":199.0,\"state\":1,\"stock\":10},"
            + "{\"id\":\"32\",\"goods_id\":\"6\",\"goods_items_id\":\"61\",\"goods_name\":\"安全座椅\",\"goods_attr\":\"颜色 黑\","
            + "\"number\":2,\"price\":50.5,\"state\":1,\"stock\":10}]}";

    @Test
    public void listChangeQuantityDeleteAndCheckOut() throws Exception {
        loginUser(PROFILE);
        server.answer("GET", "/cart/list", CART);
        server.answer("GET", "/cart/get-number", "{\"total_count\":3}");
        server.answer("POST", "/cart/change-number", "\"ok\"");
        server.answer("POST", "/cart/del", "\"ok\"");
        ShopCartListActivity activity = open("/app/shopcart", ShopCartListActivity.class);
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        // Blocks until the RecyclerView shows both rows from CART.
        awaitRows(list, 2);
        View first = row(list, 0);
        assertEquals("婴儿推车", text(first, R.id.tv_goods_name));
        assertEquals("颜色 黑", text(row(list, 1), R.id.tv_goods_spec));

        // "+" of the first row's counter asks the server for the new quantity.
        ((ViewGroup) first.findViewById(R.id.mNumberCounter)).getChildAt(2).performClick();
        // The first row starts at number 1, so one press of plus must send number "2".
        assertEquals("2", awaitRequest("POST", "/cart/change-number").queryParameters().get("number"));

        // Nothing chosen: check-out is refused; with the second row chosen it opens the order.
        activity.findViewById(R.id.action_settlement).performClick();
        // The refusal shows as a toast and starts no activity.
        assertEquals("请选择要结算的商品", ShadowToast.getTextOfLatestToast());
        row(list, 1).findViewById(R.id.iv_goods_check).performClick();
        idle();
        // Only row 32 is chosen, so the total is 2 × 50.5 = 101. The idle before the check lets
        // the recount finish first.
        assertTrue(text(activity.getWindow().getDecorView(), R.id.tv_total_price).contains("101"));
        activity.findViewById(R.id.action_settlement).performClick();
        Intent commit = nextStarted(app, 2000);
        assertTarget(CommitSaleOrderActivity.class, commit);
        // The order screen is started with type 1 for a cart check-out.
        assertEquals(1, commit.getIntExtra("type", -1));
        @SuppressWarnings("unchecked")
        List<ShopCartDetail> goods = (List<ShopCartDetail>) commit.getSerializableExtra("goodsList");
        assertEquals(1, goods.size());
        // Only the chosen row, id 32, is passed in goodsList; row 31 stays out.
        assertEquals("32", goods.get(0).getId());

        // Delete sends the chosen rows.
        activity.findViewById(R.id.action_delete).performClick();
        // Row 32 is still chosen from check-out, so delete sends cartIds "32".
        assertEquals("32", awaitRequest("POST", "/cart/del").queryParameters().get("cartIds"));
    }
}
