/*
 * Stacks three cells into one vertical list in a fixed order: banner header, circle strip, then
 * posts. A full update clears all three cells and refills them from a RecommendCommunityViewBean.
 * A load-more update appends posts only. Both are bracketed by prepare and notifySuccess. A single
 * click listener is fanned out to all three cells, and the item decoration spaces the rows around
 * the fixed header.
 */
package com.briraria.buy.module.home.community.recommend;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obbemex.shop.repository.data.BannerItemBean;
import com.obbemex.shop.repository.data.CircleListBean;
import com.obbemex.shop.repository.data.PostItemBean;
import com.obbemex.shop.repository.data.PostListBean;
import com.briraria.buy.R;
import com.briraria.buy.module.community.PostHolder;
import com.briraria.buy.view.cell.HeaderBannerCell;
import com.briraria.buy.view.recyclerview.DefaultRecyclerViewAdapter;

class RecommendCommunityAdapter extends DefaultRecyclerViewAdapter {
    private ListCell mListCell;
    private CircleCell circleCell;
    private HeaderBannerCell headerBannerCell;

    public RecommendCommunityAdapter(Context context) {
        super(context);
        openLoadMore();
        addItemDecoration(new ItemDecoration());
        setLayoutManager(new LinearLayoutManager(context));
        headerBannerCell = new HeaderBannerCell();
        circleCell = new CircleCell();
        mListCell = new ListCell();
        // The order of addCell sets the display order. ItemDecoration assumes the banner sits at
        // adapter position 0.
        addCell(headerBannerCell);
        addCell(circleCell);
        addCell(mListCell);
    }


    /**
     * Every cell is cleared before refilling, so a null bean, or null parts within it, leaves
     * those cells empty. notifySuccess is still reported in that case. Paging is reset through
     * initPage.
     */
    public void updateSource(RecommendCommunityViewBean viewBean) {
        circleCell.updateSource(null);
        mListCell.updateSource(null);
        headerBannerCell.updateSource(null);
        initPage();
        prepare();
        if (viewBean != null) {
            headerBannerCell.updateSource(viewBean.bannerItemList);
            circleCell.updateSource(viewBean.circleListBean == null ?
                    null : viewBean.circleListBean.getList());
            mListCell.updateSource(viewBean.mListBean == null ?
                    null : viewBean.mListBean.getList());
        }
        notifySuccess();
    }

    public BannerItemBean getHeaderBannerItem(int position) {
        return headerBannerCell.getHeaderBannerItem(position);
    }

    /**
     * Only the post list grows. A null bean appends nothing and notifySuccess still runs.
     */
    public void updateMore(PostListBean bean) {
        prepare();
        mListCell.updateMore(bean == null ? null : bean.getList());
        notifySuccess();
    }

    public PostItemBean getPostItem(int position) {
        return mListCell.getItem(position);
    }

    public CircleListBean.ItemBean getCircleItem(int position) {
        return circleCell.getItem(position);
    }

    @Override
    public void notifyFailure() {
        // The cells are emptied before the base failure handling, so no earlier rows stay in the
        // data behind the failure state.
        circleCell.updateSource(null);
        mListCell.updateSource(null);
        headerBannerCell.updateSource(null);
        super.notifyFailure();
    }

    /**
     * One object must implement all three click interfaces, and each cell receives it under its
     * own interface.
     */
    public void setOnRecommendCommunityClickListener(OnRecommendCommunityClickListener listener) {
        circleCell.setOnCircleItemClickListener(listener);
        mListCell.setOnPostItemClickListener(listener);
        headerBannerCell.setBannerItemClickListener(listener);
    }


    /**
     * Combines the three cells' click interfaces so that one fragment can handle banner, circle
     * and post taps together.
     */
    interface OnRecommendCommunityClickListener extends
            HeaderBannerCell.BannerItemClickListener,
            CircleCell.OnCircleItemClickListener,
            PostHolder.OnPostItemClickListener {


    }

    static class ItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // spacing_small is the only gap used, applied below a row.
            int padding = parent.getResources().getDimensionPixelOffset(R.dimen.spacing_small);
            int position = parent.getChildAdapterPosition(view);
            // Position 0 and the last two positions get no offset, and every other row gets bottom
            // padding. For example, with 12 items, position 0 and positions 10 and 11 are flush,
            // while positions 1 to 9 each get spacing_small below them.
            if (position == 0) {
                outRect.set(0, 0, 0, 0);
            } else if (position >= parent.getAdapter().getItemCount() - 2) {
                outRect.set(0, 0, 0, 0);
            } else {
                outRect.set(0, 0, 0, padding);
            }
        }
    }
}
