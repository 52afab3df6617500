/*
 * Pairs the first post page with the profile, as combined during a refresh; callers read the
 * public fields directly.
 */
package com.briraria.buy.v2.module.community.userpage;

import com.obbemex.shop.repository.data.PostListBean;
import com.obbemex.shop.repository.data.UserPageBean;

public class UserPageViewBean {
    public PostListBean postListBean;
    public UserPageBean userPageBean;

    public UserPageViewBean(PostListBean postListBean, UserPageBean userPageBean) {
        this.postListBean = postListBean;
        this.userPageBean = userPageBean;
    }
}
