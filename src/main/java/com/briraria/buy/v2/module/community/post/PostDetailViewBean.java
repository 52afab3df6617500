/*
 * Pairs a post with its first comment page, so the combined refresh can hand both to the adapter
 * in one value.
 */
package com.briraria.buy.v2.module.community.post;

import com.obbemex.shop.repository.data.PostCommentListBean;
import com.obbemex.shop.repository.data.PostDetailBean;

final class PostDetailViewBean {
    public PostDetailBean postDetailBean;
    public PostCommentListBean commentListBean;

    public PostDetailViewBean(PostDetailBean postDetailBean, PostCommentListBean commentListBean) {
        this.postDetailBean = postDetailBean;
        this.commentListBean = commentListBean;
    }
}
