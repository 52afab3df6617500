/*
 * Carries the four responses of one home page load together: the fragment's combine step fills
 * these public fields and IndexAdapter.updateSource reads them.
 */
package com.briraria.buy.module.home.index;

import com.obbemex.shop.repository.data.BannerListBean;
import com.obbemex.shop.repository.data.HomeIndexMenuListBean;
import com.obbemex.shop.repository.data.LimitedTimeGoodsListBean;
import com.obbemex.shop.repository.data.SearchGoodsBean;

public class IndexViewBean {
    public BannerListBean bannerListBean;
    public HomeIndexMenuListBean indexMenuListBean;
    public LimitedTimeGoodsListBean limitedTimeGoodsListBean;
    public SearchGoodsBean searchGoodsBean;
}
