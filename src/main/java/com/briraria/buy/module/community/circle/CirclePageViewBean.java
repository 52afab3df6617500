/*
 * Carries the circle detail and the first post page that the refresh's combineLatest joins, so a
 * single observer receives both results at once.
 */
package com.briraria.buy.module.community.circle;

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
