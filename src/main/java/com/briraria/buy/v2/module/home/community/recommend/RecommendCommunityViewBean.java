/*
 * Carries one refresh result to the adapter: the first page of recommended posts and the circle
 * list, built together by the fragment's combineLatest.
 */
package com.briraria.buy.v2.module.home.community.recommend;

import com.obbemex.shop.repository.data.CircleListBean;
import com.obbemex.shop.repository.data.PostListBean;

class RecommendCommunityViewBean {

    public RecommendCommunityViewBean(PostListBean mListBean, CircleListBean circleListBean) {
        this.mListBean = mListBean;
        this.circleListBean = circleListBean;
    }



    public PostListBean mListBean;
    public CircleListBean circleListBean;
}
