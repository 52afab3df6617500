/*
 * Bundles what the post detail screen shows: the post, its first page of comments, and the
 * author's page data. The constructor leaves userPageBean null until setUserPageBean is called,
 * and the adapter reads postDetailBean and commentListBean directly.
 */
package com.briraria.buy.module.community.post;

import com.obbemex.shop.repository.data.PostCommentListV3Bean;
import com.obbemex.shop.repository.data.PostDetailBean;
import com.obbemex.shop.repository.data.UserPageBean;

final class PostDetailViewV3Bean {
	public PostDetailBean postDetailBean;
	public UserPageBean userPageBean;
	public PostCommentListV3Bean commentListBean;
	public PostDetailViewV3Bean(PostDetailBean postDetailBean, PostCommentListV3Bean commentListBean) {
		this.postDetailBean = postDetailBean;
		this.commentListBean = commentListBean;
	}

	public void setUserPageBean(UserPageBean userPageBean) {
		this.userPageBean = userPageBean;
	}

	public void setPostDetailBean(PostDetailBean postDetailBean) {
		this.postDetailBean = postDetailBean;
	}
}
