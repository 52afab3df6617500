/*
 * Combines three cells into one vertical list, in this order: the banner, the circle row and the
 * post list, with spacing and load-more. updateSource clears every cell and resets paging, then
 * fills the cells from a RecommendCommunityViewBean. updateMore appends a page to the post list
 * only. Each update is wrapped in prepare() and notifySuccess(). A single listener type covers
 * both circle clicks and post clicks.
 */
package com.briraria.buy.v2.module.home.community.recommend;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

import com.obbemex.shop.repository.data.PostItemBean;
import com.obbemex.shop.repository.data.CircleListBean;
import com.obbemex.shop.repository.data.PostListBean;
import com.briraria.buy.v2.module.community.PostHolder;
import com.briraria.buy.view.decoration.SpaceDividerDecoration;
import com.briraria.buy.v2.view.recyclerview.DefaultRecyclerViewAdapter;

class RecommendCommunityAdapter extends DefaultRecyclerViewAdapter {
    private HeaderBannerCell headerBannerCell;
    private CircleCell circleCell;
    private ListCell mListCell;

    public RecommendCommunityAdapter(Context context) {
        super(context);
        openLoadMore();
        addItemDecoration(new SpaceDividerDecoration(true));
        setLayoutManager(new LinearLayoutManager(context));


        headerBannerCell = new HeaderBannerCell();
        circleCell = new CircleCell();
        mListCell = new ListCell();
        // The order of addCell is the order the cells appear, top to bottom.
        addCell(headerBannerCell);
        addCell(circleCell);
        addCell(mListCell);
    }

    public void updateSource(RecommendCommunityViewBean value) {
        // Everything is cleared and the banner hidden first, so a null value leaves an empty page
        // instead of stale data; initPage restarts the page counter used by load-more.
        circleCell.updateSource(null);
        mListCell.updateSource(null);
        headerBannerCell.setShow(false);
        initPage();
        prepare();
        if (value != null) {
            circleCell.updateSource(value.circleListBean == null ? null : value.circleListBean.getList());
            mListCell.updateSource(value.mListBean == null ? null : value.mListBean.getList());
            // The banner is shown for any non-null value, even if both lists are null.
            headerBannerCell.setShow(true);
        }
        notifySuccess();
    }

    public void updateMore(PostListBean postListBean) {
        prepare();
        mListCell.updateMore(postListBean == null ? null : postListBean.getList());
        notifySuccess();
    }

    /**
     * The position is the post's index within ListCell's list, the same index PostHolder reports
     * on a click.
     */
    public PostItemBean getPostItem(int position) {
        return mListCell.getItem(position);
    }

    public CircleListBean.ItemBean getCircleItem(int position) {
        return circleCell.getItem(position);
    }

    @Override
    public void notifyFailure() {
        // Circle and post data are dropped before the failure state is shown; the banner's show
        // flag is left as it was.
        circleCell.updateSource(null);
        mListCell.updateSource(null);
        super.notifyFailure();
    }

    public void setOnRecommendCommunityClickListener(OnRecommendCommunityClickListener onRecommendCommunityClickListener) {
        // One object receives both kinds of click, which is why the interface extends both
        // listener types.
        circleCell.setOnCircleItemClickListener(onRecommendCommunityClickListener);
        mListCell.setOnPostItemClickListener(onRecommendCommunityClickListener);
    }

    interface OnRecommendCommunityClickListener extends CircleCell.OnCircleItemClickListener, PostHolder.OnPostItemClickListener {

    }

}
