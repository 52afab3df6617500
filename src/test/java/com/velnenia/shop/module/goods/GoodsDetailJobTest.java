package com.velnenia.shop.module.goods;

import com.velnenia.shop.DefaultApplication;
import com.velnenia.shop.R;
import com.velnenia.shop.module.ShopBuyJobTestBase;
import com.velnenia.shop.module.goods.detail.GoodsDetailActivity;

import org.dalmemex.flight.Flight;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Job 3, goods detail: goods/detail with the id asks for the goods (getGoodsId), the cart count and
 * the goods coupons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DefaultApplication.class, qualifiers = "w400dp-h3000dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class GoodsDetailJobTest extends ShopBuyJobTestBase {

    static final String DETAIL = "{\"commentCount\":0,\"goods\":{\"id\":\"g1\",\"goodsName\":\"婴儿推车轻便款\",\"goodsImg\":\"a.png\","
            + "\"description\":\"一键收车\",\"shareDepict\":\"好物\"},\"goodsParamList\":[],\"getServerRule\":[],"
            + "\"goodsSkuEntity\":{\"skuList\":[]},\"freeMailThreshold\":\"0\",\"freight\":\"0\",\"goodsType\":0}";

    @Test
    public void detailAsksForTheGoodsTheCartCountAndTheCoupons() throws Exception {
        server.answer("GET", "/rest/view/goods/V3/getGoodsId", DETAIL);
        Flight.from(app).to("goods/detail").putExtra("id", "g1").start();
        next(app, GoodsDetailActivity.class);
        waitUntil(() -> server.lastRequest("GET", "/rest/view/coupon/goodCouponList") != null);
        assertEquals("g1", server.lastRequest("GET", "/rest/view/goods/V3/getGoodsId").queryParameters().get("goodsId"));
        assertEquals("g1", server.lastRequest("GET", "/rest/view/coupon/goodCouponList").queryParameters().get("goodsId"));
        assertNotNull(server.lastRequest("GET", "/rest/cart/v1/getCount"));
    }
}
