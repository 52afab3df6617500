package com.velnenia.shop.module.goods;

import android.view.View;

import com.velnenia.shop.DefaultApplication;
import com.velnenia.shop.R;
import com.velnenia.shop.module.ShopBuyJobTestBase;
import com.velnenia.shop.module.goods.detail.GoodsDetailActivity;
import com.velnenia.uicore.design.BadgeImageView;

import org.dalmemex.flight.Flight;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Job 3, goods detail: goods/detail with the id shows the served goods' name and price; the SKU
 * window adds the selected SKU to the cart and the cart badge shows the new count.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DefaultApplication.class, qualifiers = "w400dp-h3000dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class GoodsDetailJobTest extends ShopBuyJobTestBase {

    static final String DETAIL = "{\"commentCount\":0,\"goods\":{\"id\":\"g1\",\"goodsName\":\"婴儿推车轻便款\",\"goodsImg\":\"a.png\","
            + "\"description\":\"一键收车\",\"status\":1,\"sumStock\":20},\"goodsParamList\":[],\"getServerRule\":[],"
            + "\"goodsSkuEntity\":{\"specName\":\"颜色\",\"skuInfo\":[{\"id\":\"s1\",\"skuName\":\"灰色\",\"price\":\"299.00\",\"stock\":20}]},"
            + "\"rebateInfo\":{\"rebateMoney\":0},\"freeMailThreshold\":\"0\",\"freight\":\"0\",\"goodsType\":0}";

    @Test
    public void detailShowsTheGoodsAndTheSkuWindowAddsToTheCart() throws Exception {
        server.answer("GET", "/rest/view/goods/V3/getGoodsId", DETAIL).answer("GET", "/rest/cart/v1/getCount", "2")
                .answer("GET", "/rest/view/coupon/goodCouponList", "[]");
        Flight.from(app).to("goods/detail").putExtra("id", "g1").start();
        GoodsDetailActivity detail = next(app, GoodsDetailActivity.class);
        View root = detail.getWindow().getDecorView();
        waitUntil(() -> findText(root, "婴儿推车轻便款") != null);
        assertNotNull(findText(root, "¥299"));
        BadgeImageView cart = detail.findViewById(R.id.shopCartTabView);
        assertEquals("2", cart.getText());

        server.answer("POST", "/rest/cart/v1/saveGoods", "\"ok\"").answer("GET", "/rest/cart/v1/getCount", "3");
        detail.findViewById(R.id.joinShopCartButton).performClick();
        waitUntil(() -> detail.getSupportFragmentManager().findFragmentByTag("skuWindowByActivity") != null);
        View window = ((android.support.v4.app.DialogFragment) detail.getSupportFragmentManager()
                .findFragmentByTag("skuWindowByActivity")).getView();
        waitUntil(() -> findText(window, "加入购物车") != null && findText(window, "灰色") != null);
        findText(window, "加入购物车").performClick();
        waitUntil(() -> "3".equals(String.valueOf(cart.getText())));
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
        assertEquals("s1", server.lastRequest("POST", "/rest/cart/v1/saveGoods").queryParameters().get("skuId"));
        assertEquals("1", server.lastRequest("POST", "/rest/cart/v1/saveGoods").queryParameters().get("num"));
    }
}
