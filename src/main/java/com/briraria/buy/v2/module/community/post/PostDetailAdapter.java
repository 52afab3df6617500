/*
 * Drives the post detail list with a post content cell followed by a comment list cell, plus paged
 * load more. updateSource replaces all data after a refresh and resets paging, while updateMore
 * appends a later comment page. Both wrap their change in prepare and notifySuccess. One listener
 * is passed to both cells, and a private decoration adds a gap under the first row and draws
 * indented dividers between rows.
 */
package com.briraria.buy.v2.module.community.post;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.briraria.buy.R;
import com.obbemex.shop.repository.data.PostCommentListBean;
import com.briraria.buy.v2.util.DisplayUtils;
import com.briraria.buy.v2.view.recyclerview.DefaultRecyclerViewAdapter;

class PostDetailAdapter extends DefaultRecyclerViewAdapter {

    private CommentListCell mListCell;
    private PostContentCell postContentCell;

    public PostDetailAdapter(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
        openLoadMore();

        postContentCell = new PostContentCell();
        mListCell = new CommentListCell();
        // The decoration keeps the comment cell so it can check how many comments are loaded each
        // time it draws.
        addItemDecoration(new ItemDecoration(mListCell));
        // The cells are added in this order, post content first and comments second.
        addCell(postContentCell);
        addCell(mListCell);
    }


    public void updateSource(PostDetailViewBean detailPageBean) {
        // Both cells are cleared and paging is reset first, so a null bean leaves an empty list
        // rather than the old data.
        postContentCell.updateSource(null);
        mListCell.updateSource(null);
        initPage();
        prepare();
        if (detailPageBean != null) {
            postContentCell.updateSource(detailPageBean.postDetailBean);
            mListCell.updateSource(
                    detailPageBean.commentListBean == null ? null : detailPageBean.commentListBean.getList());
            // Load more is turned on only when the first page holds at least one comment.
            if (mListCell.getDataSize() == 0) {
                setLoadMoreEnable(false);
            } else {
                setLoadMoreEnable(true);
            }
        }
        notifySuccess();
    }

    public void updateMore(PostCommentListBean postCommentListBean) {
        prepare();
        // A null bean passes a null list to the comment cell.
        mListCell.updateMore(postCommentListBean == null ? null : postCommentListBean.getList());
        notifySuccess();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mListCell.setOnCommentItemClickListener(onItemClickListener);
        postContentCell.setOnPostContentClickListener(onItemClickListener);
    }

    public PostCommentListBean.ItemBean getCommentItem(int position) {
        return mListCell.getItem(position);
    }


    /**
     * One listener type covers both cells, so a single object can be handed to both.
     */
    interface OnItemClickListener extends CommentListCell.OnCommentItemClickListener,PostContentCell.OnPostContentClickListener {

    }

    private static class ItemDecoration extends RecyclerView.ItemDecoration {

        private CommentListCell mListCell;
        private Paint mPaint;

        public ItemDecoration(CommentListCell listCell) {
            mListCell = listCell;
            mPaint = new Paint();
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int spaceSmall = parent.getResources().getDimensionPixelOffset(R.dimen.spacing_small);
            int position = parent.getChildAdapterPosition(view);
            // Only adapter position 0 gets a bottom gap, sized by spacing_small.
            if (position == 0) {
                outRect.set(0, 0, 0, spaceSmall);
            }
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDrawOver(c, parent, state);
            // With fewer than two comments no dividers are drawn.
            if (mListCell.getDataSize() < 2) {
                return;
            }
            mPaint.setColor(ContextCompat.getColor(parent.getContext(), R.color.divider_default));
            int childCount = parent.getChildCount();
            Context context = parent.getContext();
            int height = DisplayUtils.dip2px(context, context.getResources().getDimensionPixelSize(R.dimen.divider_height_thin));
            int indent = DisplayUtils.dip2px(context, 74);
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                if (child.getVisibility() == View.GONE) {
                    continue;
                }
                int adapterPosition = parent.getChildAdapterPosition(child);
                // The first two and last two adapter positions are skipped. For example, with
                // seven items, dividers are drawn under positions 2, 3 and 4 only.
                if (adapterPosition >= (parent.getAdapter().getItemCount() - 2) || adapterPosition <= 1) {
                    continue;
                }
                // The divider starts 74dp in from the child's left edge and lies just under the
                // child's bottom edge.
                c.drawRect(child.getLeft() + indent, child.getBottom(), child.getRight(), child.getBottom() + height, mPaint);
            }
        }
    }
}
