/*
 * Tests the sale goods detail screen and the dialogs it opens under Robolectric, against canned
 * server answers. Tests use the open, route, layout, texts and awaitRequest helpers inherited from
 * ShopScreenTest. Each one registers the goods JSON, DETAIL or a variant made by string
 * replacement, before opening the screen. Besides showing, favouriting and adding to the cart, it
 * checks that spec choices wrap inside the popup, that a recreated screen keeps one page fragment,
 * and that the older detail screen receives the goods id. rowsAfterRecreation checks that the
 * package and service list dialogs still list their rows after the host activity is recreated.
 */
package com.briraria.buy.module.goods;

import static com.briraria.buy.BuyTestSupport.idle;
import static com.briraria.buy.BuyTestSupport.nextStarted;
import static com.briraria.buy.BuyTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.briraria.buy.R;
import com.briraria.buy.old.postimage.GoodsServerListFragment;
import com.briraria.buy.old.postimage.GoodsTaocanListDialogFragment;
import com.briraria.buy.shop.module.GoodsDetail;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** A sale goods' detail: what it shows, favourite and unfavourite, add to cart with the badge. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest extends ShopScreenTest {

    /**
     * One goods g1 with a single item i1 at 199.00 and stock 5, is_favorite false, and empty
     * attribute, coupon and service lists. The spec test swaps the empty goods_attr_list by text
     * replacement, so that key must stay spelled exactly as here.
     */
    private static final String DETAIL = "{\"id\":\"g1\",\"goods_type\":1,\"goods_name\":\"婴儿推车\",\"goods_cover\":\"\","
            + "\"cover_list\":[\"http://127.0.0.1/1.png\"],\"price\":\"199.00\",\"trans_fee\":\"8.00\",\"sales\":12,\"stock\":5,"
            + "\"state\":1,\"is_buy_back\":\"0\",\"is_favorite\":false,\"evaluates\":3,\"detail\":\"<p>详情</p>\","
            + "\"goods_attr_list\":[],\"goods_item_list\":[{\"id\":\"i1\",\"goods_sku\":\"\",\"price\":\"199.00\",\"stock\":5}],"
            + "\"coupon_list\":[],\"server_list\":[]}";

    @Test
    public void showsTheGoodsFavouritesAndAddsToCart() throws Exception {
        loginUser(PROFILE);
        server.answer("GET", "/shop/goods/g1", DETAIL);
        // The cart count answers 2 at first and is answered 3 again before adding. The badge
        // turning to 3 therefore shows that the count was fetched again after the add.
        server.answer("GET", "/cart/get-number", "{\"total_count\":2}");
        server.answer("POST", "/user/event/favorite/sale_goods/g1", "\"ok\"");
        server.answer("DELETE", "/user/event/favorite/sale_goods/g1", "\"ok\"");
        server.answer("POST", "/cart/add", "\"ok\"");
        GoodsDetailActivity activity = open(route("/goods/home").putExtra("goodsId", "g1"), GoodsDetailActivity.class);
        final View root = activity.getWindow().getDecorView();
        // Lays out the tree on each poll before reading its texts. On failure, the message lists
        // the requests sent.
        assertTrue(server.requests().toString(), waitFor(5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                layout(root);
                return texts(root).contains("婴儿推车");
            }
        }));
        // The texts of the whole screen serve as the failure message. The price only has to
        // contain "199".
        assertTrue(texts(root), texts(root).contains("199"));
        assertOnScreen(activity, R.id.tv_goods_name, R.id.tv_sale_price, R.id.action_toolbar_favourite,
                R.id.action_join_shop_cart, R.id.action_buy);

        // is_favorite was false, so the first click must POST the favourite and the second must
        // DELETE it on the same path.
        final View favourite = root.findViewById(R.id.action_toolbar_favourite);
        favourite.performClick();
        awaitRequest("POST", "/user/event/favorite/sale_goods/g1");
        assertTrue(waitFor(4000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return favourite.isSelected();
            }
        }));
        favourite.performClick();
        awaitRequest("DELETE", "/user/event/favorite/sale_goods/g1");
        assertTrue(waitFor(4000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已取消收藏".equals(ShadowToast.getTextOfLatestToast());
            }
        }));

        server.answer("GET", "/cart/get-number", "{\"total_count\":3}");
        root.findViewById(R.id.action_join_shop_cart).performClick();
        idle();
        // The spec chooser opens as a popup window, taken as the latest one Robolectric recorded.
        // With the single item, pressing complete adds number "1".
        View window = shadowOf(app).getLatestPopupWindow().getContentView();
        window.findViewById(R.id.action_complete).performClick();
        assertEquals("1", awaitRequest("POST", "/cart/add").queryParameters().get("number"));
        final View badge = root.findViewById(R.id.tv_shop_cart_quantity);
        assertTrue(waitFor(4000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "3".equals(text(badge.getRootView(), R.id.tv_shop_cart_quantity));
            }
        }));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text widths
    public void manySpecChoicesWrapOntoFurtherRowsEachOnOneLine() throws Exception {
        loginUser(PROFILE);
        // Seven colour values replace the empty attribute list, enough at this width to need more
        // than one row.
        server.answer("GET", "/shop/goods/g1", DETAIL.replace("\"goods_attr_list\":[]", "\"goods_attr_list\":[{\"id\":\"a1\","
                + "\"attr_name\":\"颜色\",\"value_list\":[{\"id\":\"v1\",\"attr_value\":\"红色\"},{\"id\":\"v2\",\"attr_value\":\"蓝色\"},"
                + "{\"id\":\"v3\",\"attr_value\":\"黑色\"},{\"id\":\"v4\",\"attr_value\":\"白色\"},{\"id\":\"v5\",\"attr_value\":\"粉红色\"},"
                + "{\"id\":\"v6\",\"attr_value\":\"天蓝色\"},{\"id\":\"v7\",\"attr_value\":\"浅灰色\"}]}]"));
        server.answer("GET", "/cart/get-number", "{\"total_count\":2}");
        GoodsDetailActivity activity = open(route("/goods/home").putExtra("goodsId", "g1"), GoodsDetailActivity.class);
        final View root = activity.getWindow().getDecorView();
        assertTrue(waitFor(5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                layout(root);
                return texts(root).contains("婴儿推车");
            }
        }));
        root.findViewById(R.id.action_join_shop_cart).performClick();
        idle();
        // The popup's root is measured and laid out by hand at the configured 360 by 640 px, so
        // the flexbox computes its lines before they are read.
        View window = shadowOf(app).getLatestPopupWindow().getContentView().getRootView();
        window.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 360, 640);
        FlexboxLayout choices = window.findViewById(R.id.flx_attribute);
        // Seven values give seven chips, and more than one flex line proves wrapping.
        assertEquals(7, choices.getChildCount());
        assertTrue(choices.getFlexLines().size() > 1);
        for (int i = 0; i < choices.getChildCount(); i++) {
            TextView choice = choices.getChildAt(i).findViewById(R.id.tv_item_attribute);
            // Each chip must keep its label on one line, so wrapping moves whole chips instead of
            // breaking their text.
            assertEquals(choice.getText().toString(), 1, choice.getLineCount());
        }
    }

    @Test
    public void aRecreatedDetailScreenHoldsOneGoodsPage() throws Exception {
        server.answer("GET", "/shop/goods/g1", DETAIL);
        server.answer("GET", "/cart/get-number", "{\"total_count\":2}");
        // No user is logged in. The extra type 1 is passed along with the goods id.
        ActivityController<GoodsDetailActivity> controller = Robolectric.buildActivity(GoodsDetailActivity.class,
                route("/goods/home").putExtra("goodsId", "g1").putExtra("type", 1)).setup();
        // recreate() destroys and rebuilds the activity. Restored fragments and any added by the
        // new onCreate would both sit in fl_container, so counting them catches a duplicated page.
        controller.recreate();
        int pages = 0;
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.fl_container) {
                pages++;
            }
        }
        assertEquals(1, pages);
    }

    @Test
    public void theOldDetailScreenOpenedWithADetailObjectIsGivenThatGoodsId() throws Exception {
        // Gson fills id 42 from JSON, and the old screen's start helper receives the whole detail
        // object.
        GoodsDetail detail = new Gson().fromJson("{\"id\":42,\"goods_name\":\"婴儿推车\"}", GoodsDetail.class);
        com.briraria.buy.shop.activity.GoodsDetailActivity.start(host(),
                com.briraria.buy.shop.activity.GoodsDetailActivity.DETAIL_TPYE_BUY, detail);
        Intent intent = nextStarted(app, 3000);
        assertTarget(com.briraria.buy.shop.activity.GoodsDetailActivity.class, intent);
        // The id its initData reads for the detail, appraisal and favourite requests.
        assertEquals(42, intent.getIntExtra("goods_id", 0));
        // and the screen opens on that intent
        assertFalse(open(intent, com.briraria.buy.shop.activity.GoodsDetailActivity.class).isFinishing());
    }

    @Test
    public void aRecreatedPackageDialogStillListsItsPackages() throws Exception {
        // A bare FragmentActivity hosts the dialog and is given the app theme before the dialog is
        // shown.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        controller.get().setTheme(R.style.AppTheme);
        GoodsDetail detail = new Gson().fromJson("{\"id\":42,\"package_list\":[{\"id\":1,\"name\":\"推车套餐\","
                + "\"goods_num\":2,\"goods_list\":[]}]}", GoodsDetail.class);
        GoodsTaocanListDialogFragment dialog = new GoodsTaocanListDialogFragment();
        dialog.setTitle("优惠");
        // The first argument is passed as null; only the detail's one-entry package list is handed
        // over.
        dialog.setActionBeanList(null, detail.getPackage_list());
        dialog.show(controller.get().getSupportFragmentManager());
        assertEquals(1, rowsAfterRecreation(controller, GoodsTaocanListDialogFragment.class));
    }

    @Test
    public void aRecreatedServiceDialogStillListsItsServices() throws Exception {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        controller.get().setTheme(R.style.AppTheme);
        GoodsDetail detail = new Gson().fromJson("{\"id\":42,\"server_list\":[{\"title\":\"七天无理由退货\","
                + "\"descript\":\"签收后七天内可退\"}]}", GoodsDetail.class);
        GoodsServerListFragment dialog = new GoodsServerListFragment();
        dialog.setTitle("服务");
        // The service list from the detail holds one entry, so one row is expected after
        // recreation.
        dialog.setActionBeanList(null, detail.getServer_list());
        dialog.show(controller.get().getSupportFragmentManager());
        assertEquals(1, rowsAfterRecreation(controller, GoodsServerListFragment.class));
    }

    /** Re-creates the screen under a shown list dialog and counts the rows its restored copy lists (-1: none restored). */
    private static int rowsAfterRecreation(ActivityController<FragmentActivity> controller, Class<? extends Fragment> dialog) {
        // Lets show()'s transaction commit, so the dialog is in the fragment manager when the
        // activity is saved.
        idle();
        controller.recreate();
        // Lets the restored fragments create their views before they are inspected.
        idle();
        int rows = -1;
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (dialog.isInstance(fragment)) {
                ListView list = fragment.getView().findViewById(R.id.listview);
                // A restored copy without an adapter counts as 0, which tells lost data apart from
                // a lost dialog. If several copies exist, the last one found decides the result.
                rows = list.getAdapter() == null ? 0 : list.getAdapter().getCount();
            }
        }
        return rows;
    }
}
