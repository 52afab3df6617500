/*
 * Carries the three results of one refresh, namely the carousel banners, the first post page and
 * the circle list, from the combining function to the adapter as one object.
 */
package com.briraria.buy.module.home.community.recommend;

import com.obbemex.shop.repository.data.BannerItemBean;
import com.obbemex.shop.repository.data.CircleListBean;
import com.obbemex.shop.repository.data.PostListBean;

import java.util.List;

class RecommendCommunityViewBean {
    public  List<BannerItemBean> bannerItemList;
    public PostListBean mListBean;
    public CircleListBean circleListBean;

    public RecommendCommunityViewBean(List<BannerItemBean> bannerItemList, PostListBean mListBean, CircleListBean circleListBean) {
        this.bannerItemList = bannerItemList;
        this.mListBean = mListBean;
        this.circleListBean = circleListBean;
    }
}
