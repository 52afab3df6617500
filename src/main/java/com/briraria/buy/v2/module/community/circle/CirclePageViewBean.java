/*
 * Pairs the circle details with the first page of posts from the combined refresh, so both reach
 * one onSuccess call.
 */
package com.briraria.buy.v2.module.community.circle;

import com.obbemex.shop.repository.data.CircleDetailBean;
import com.obbemex.shop.repository.data.PostListBean;

public class CirclePageViewBean {
    public CircleDetailBean circleDetailBean;
    public PostListBean postListBean;

    public CirclePageViewBean(CircleDetailBean circleDetailBean, PostListBean postListBean) {
        this.circleDetailBean = circleDetailBean;
        this.postListBean = postListBean;
    }
}
