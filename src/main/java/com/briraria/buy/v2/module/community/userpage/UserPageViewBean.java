package com.briraria.buy.v2.module.community.userpage;

import com.briraria.buy.v2.model.remote.bean.PostListBean;
import com.briraria.buy.v2.model.remote.bean.UserPageBean;

/**
 * Pairs the two responses from one refresh so both can be delivered together through
 * combineLatest.
 */
public class UserPageViewBean {
    public PostListBean postListBean;
    public UserPageBean userPageBean;

    public UserPageViewBean(PostListBean postListBean, UserPageBean userPageBean) {
        this.postListBean = postListBean;
        this.userPageBean = userPageBean;
    }
}
