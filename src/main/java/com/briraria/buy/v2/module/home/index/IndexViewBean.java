package com.briraria.buy.v2.module.home.index;

import com.obbemex.shop.repository.data.BannerListBean;
import com.obbemex.shop.repository.data.HomeIndexMenuListBean;
import com.obbemex.shop.repository.data.LimitedTimeGoodsListBean;
import com.obbemex.shop.repository.data.SearchGoodsBean;

/**
 * The four home page results, combined into one value for IndexAdapter.updateSource.
 */
class IndexViewBean {
    BannerListBean bannerListBean;
    HomeIndexMenuListBean indexMenuListBean;
    LimitedTimeGoodsListBean limitedTimeGoodsListBean;
    SearchGoodsBean searchGoodsBean;
}
