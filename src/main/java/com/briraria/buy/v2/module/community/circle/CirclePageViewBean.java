package com.briraria.buy.v2.module.community.circle;

import com.briraria.buy.v2.model.remote.bean.CircleDetailBean;
import com.briraria.buy.v2.model.remote.bean.PostListBean;

/**
 * Pairs the two responses that combineLatest merges, so one observer can fill the header and the
 * list together.
 */
public class CirclePageViewBean {
    public CircleDetailBean circleDetailBean;
    public PostListBean postListBean;

    public CirclePageViewBean(CircleDetailBean circleDetailBean, PostListBean postListBean) {
        this.circleDetailBean = circleDetailBean;
        this.postListBean = postListBean;
    }
}
