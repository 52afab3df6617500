/*
 * Checks the favourite goods list, the favourite posts list and the older favourite goods screen
 * against canned server answers, using the ShopScreenTest helpers. Both cancel tests long-press
 * the first row, confirm the alert through confirmAlert and then wait for the request the cancel
 * must send. For goods that is a DELETE on the goods favourite path, and for posts a collect POST
 * with the post id.
 */
package com.briraria.buy.module.mine.favourite;

import static com.briraria.buy.BuyTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.briraria.buy.R;
import com.briraria.buy.module.goods.ShopScreenTest;
import com.briraria.buy.module.mine.favourite.goods.FavouriteGoodsActivity;
import com.briraria.buy.module.mine.favourite.post.FavouritePostListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Favourite goods and posts are listed, and a long press cancels one. */
@RunWith(RobolectricTestRunner.class)
public class FavouriteTest extends ShopScreenTest {

    @Test
    public void listsFavouriteGoodsAndCancelsOne() throws Exception {
        loginUser(PROFILE);
        // Sale favourites hold the single goods g1 and rent favourites are empty, so exactly one
        // row is expected.
        server.answer("GET", "/shop/goods/sale/favorite", "{\"items\":[{\"id\":\"g1\",\"goods_name\":\"婴儿推车\","
                + "\"goods_type\":1,\"state\":1,\"price\":\"199.00\"}]}");
        server.answer("GET", "/shop/goods/rent/favorite", "{\"items\":[]}");
        server.answer("DELETE", "/user/event/favorite/sale_goods/g1", "\"ok\"");
        FavouriteGoodsActivity activity = open("/mine/favourite/goods", FavouriteGoodsActivity.class);
        // The goods screen is laid out before its rows are awaited.
        layout(activity.getWindow().getDecorView());
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        awaitRows(list, 1);
        assertTrue(texts(row(list, 0)), texts(row(list, 0)).contains("婴儿推车"));
        // The long press opens a confirmation, and the request is sent only after confirmAlert
        // accepts it.
        row(list, 0).performLongClick();
        idle();
        confirmAlert(activity);
        awaitRequest("DELETE", "/user/event/favorite/sale_goods/g1");
        idle();
        // The toast is read after idle() so the DELETE answer has been handled.
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listsFavouritePostsAndCancelsOne() throws Exception {
        loginUser(PROFILE);
        server.answer("GET", "/collect/posts-list", "{\"items\":[{\"id\":\"p1\",\"user_id\":\"9\",\"user_name\":\"宝妈\","
                + "\"title\":\"推车怎么选\",\"content\":\"经验分享\",\"create_time\":\"2026-12-01\",\"pic_list\":[]}]}");
        // Cancelling a favourite post goes through the same collect endpoint the post detail uses.
        server.answer("POST", "/community/collect", "{}");
        FavouritePostListActivity activity = open("/mine/favourite/post", FavouritePostListActivity.class);
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        awaitRows(list, 1);
        assertTrue(texts(row(list, 0)), texts(row(list, 0)).contains("推车怎么选"));
        row(list, 0).performLongClick();
        idle();
        confirmAlert(activity);
        java.util.Map<String, String> form = awaitRequest("POST", "/community/collect").formParameters();
        assertEquals("p1", form.get("postsId"));
        // The cancel sends state "1" for post p1.
        assertEquals("1", form.get("state"));
    }

    @Test
    public void theOlderFavouriteScreenShowsTheSaleGoodsPriceAndSales() throws Exception {
        loginUser(PROFILE);
        server.answer("GET", "/shop/goods/sale/favorite", "{\"items\":[{\"id\":\"g1\",\"goods_name\":\"婴儿推车\","
                + "\"goods_type\":1,\"state\":1,\"price\":\"199.00\",\"sales\":5}]}");
        server.answer("GET", "/shop/goods/rent/favorite", "{\"items\":[]}");
        // The older v2 screen is built directly, without routing.
        com.briraria.buy.v2.module.mine.favourite.goods.FavouriteGoodsActivity activity = Robolectric.buildActivity(
                com.briraria.buy.v2.module.mine.favourite.goods.FavouriteGoodsActivity.class).setup().get();
        android.support.v4.app.Fragment sale = null;
        // The sale list lives in a FavouriteSaleGoodsFragment among the activity's fragments, and
        // the last match is kept. If none is attached, the next line fails with a
        // NullPointerException.
        for (android.support.v4.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof com.briraria.buy.v2.module.mine.favourite.goods.FavouriteSaleGoodsFragment) {
                sale = fragment;
            }
        }
        RecyclerView list = sale.getView().findViewById(R.id.mRecyclerView);
        awaitRows(list, 1);
        String row = texts(row(list, 0));
        assertTrue(row, row.contains("婴儿推车"));
        // The older row formats the price with the yuan sign and two decimals, and the sales count
        // from the sales field.
        assertTrue(row, row.contains("售价：￥199.00"));
        assertTrue(row, row.contains("已售5件"));
    }
}
