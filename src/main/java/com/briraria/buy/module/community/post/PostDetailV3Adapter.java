/*
 * Assembles the post detail screen from four stacked cells in a vertical list: author header, post
 * body, linked goods and comments. updateSource fills all of them from one PostDetailViewV3Bean
 * and turns load-more on or off depending on whether comments exist. updateCommentList, updateMore
 * and updateLastPage then change only the comment cell as pages arrive. A single click listener is
 * fanned out to every cell, and an item decoration reads the cells' row counts to place spacing
 * and dividers.
 */
package com.briraria.buy.module.community.post;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalmemex.imagepicker.model.MediaBean;
import org.utils.base.collection.CollectionUtils;
import com.obbemex.shop.repository.data.PostCommentListV3Bean;
import com.obbemex.shop.repository.data.ReplyItemBean;
import com.briraria.buy.R;
import com.briraria.buy.view.recyclerview.DefaultRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.utils.base.view.Dimens;

class PostDetailV3Adapter extends DefaultRecyclerViewAdapter {
	private PostHeaderV3Cell postHeaderCell;
	private PostContentV3Cell postContentCell;
	private LinkGoodsCell linkGoodsCell;
	private CommentListV3Cell mListCell;
	private List<MediaBean> netPictureList;

	public PostDetailV3Adapter(Context context) {
		super(context);
		setLayoutManager(new LinearLayoutManager(context));
		openLoadMore();
		postHeaderCell = new PostHeaderV3Cell();
		postContentCell = new PostContentV3Cell();
		linkGoodsCell = new LinkGoodsCell();
		mListCell = new CommentListV3Cell();
		addItemDecoration(new ItemDecoration());
		// The order of addCell sets the row order, and the decoration's position arithmetic
		// assumes header, content, goods, then comments.
		addCell(postHeaderCell);
		addCell(postContentCell);
		addCell(linkGoodsCell);
		addCell(mListCell);
	}

	public void updateSource(PostDetailViewV3Bean PostDetailViewV3Bean) {
		// Cells are cleared and paging reset before the new data is set, so a null argument leaves
		// the header, content and comment rows empty.
		postHeaderCell.updateSource(null);
		postContentCell.updateSource(null);
		mListCell.updateSource(null);
		initPage();
		prepare();
		if (PostDetailViewV3Bean != null) {
			postHeaderCell.updateSource(PostDetailViewV3Bean);
			postContentCell.updateSource(PostDetailViewV3Bean.postDetailBean);
			linkGoodsCell.updateSource(PostDetailViewV3Bean.postDetailBean.getGoods_list());
			mListCell.updateSource(PostDetailViewV3Bean.commentListBean == null ? null : PostDetailViewV3Bean.commentListBean.getList());
			// Load-more stays off while the comment list is empty.
			if (mListCell.getDataSize() == 0) {
				setLoadMoreOpen(false);
			} else {
				setLoadMoreOpen(true);
			}
			// Wraps each picture URL of the post in a MediaBean, in the same order as the grid
			// shows them.
			this.netPictureList = new ArrayList<>();
			for (String pic : PostDetailViewV3Bean.postDetailBean.getPic_list()) {
				this.netPictureList.add(new MediaBean(pic, 0));
			}
		}

		notifySuccess();
	}


	/**
	 * Combines the four cells' listener interfaces so that one object can be passed to
	 * setOnItemClickListener.
	 */
	interface OnItemClickListener extends CommentListV3Cell.OnCommentItemClickListener,
			PostContentV3Cell.OnPostContentClickListener, LinkGoodsCell.OnLinkGoodsItemClickListener,
			PostHeaderV3Cell.OnPostContentClickListener {

	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mListCell.setOnCommentItemClickListener(listener);
		postContentCell.setOnPostContentClickListener(listener);
		linkGoodsCell.setOnLinkGoodsItemClickListener(listener);
		postHeaderCell.setOnPostContentClickListener(listener);
	}

	public List<MediaBean> getNetPictureList() {
		return netPictureList;
	}

	public PostCommentListV3Bean.ItemBean getCommentItem(int position) {
		return this.mListCell.getItem(position);
	}

	public void removeCommentItem(int position) {
		this.mListCell.removeCommentItem(position);
	}

	public PostDetailViewV3Bean getPostDetailBean() {
		return postHeaderCell.getPostDetailBean();
	}

	public void updateCommentItem(String commentId, List<ReplyItemBean> replys, int totalSize) {
		this.mListCell.updateCommentItem(commentId, replys, totalSize);
	}

	/**
	 * Replaces the comments with a fresh first page and resets paging. commentListBean must not be
	 * null.
	 */
	public void updateCommentList(PostCommentListV3Bean commentListBean) {
		mListCell.updateSource(null);
		initPage();
		prepare();
		mListCell.updateSource(commentListBean.getList());
		if (mListCell.getDataSize() == 0) {
			setLoadMoreOpen(false);
		} else {
			setLoadMoreOpen(true);
		}
		notifySuccess();

	}

	/**
	 * Appends a page of comments without resetting paging.
	 */
	public void updateMore(PostCommentListV3Bean commentListBean) {

		prepare();
		mListCell.updateMore(commentListBean.getList());
		notifySuccess();
	}

	public void updateLastPage(PostCommentListV3Bean commentListBean) {
		// Drops a trailing partial page before inserting the refreshed last page. With 23
		// comments, 23 % 10 is 3, so startPosition is 2. With a page size of 10, items from index
		// 20 onward are removed, leaving 20 before the new list is inserted. A size that is a
		// multiple of 10 removes nothing.
		List<PostCommentListV3Bean.ItemBean> list = this.mListCell.getList();

		if (CollectionUtils.listSize(list) != 0) {
			int startPosition = list.size() % 10 != 0 ? list.size() / 10 : -1;
			if (startPosition != -1) {
				ListIterator<PostCommentListV3Bean.ItemBean> iterator = list.listIterator(startPosition * getPageSize());
				while (iterator.hasNext()) {
					iterator.next();
					iterator.remove();
				}
			}
		}
		mListCell.insertList(commentListBean.getList());

	}

	/**
	 * Page number that holds the next comments: 0 comments gives 1, 23 gives 3, and 20 also gives
	 * 3.
	 */
	public int getLoadLastPage() {
		return CollectionUtils.listSize(mListCell.getList()) == 0 ? 1 : mListCell.getList().size() / 10 + 1;
	}

	/**
	 * An inner class, so it can read the cells' current row counts on every layout pass.
	 */
	private class ItemDecoration extends RecyclerView.ItemDecoration {
		private Paint mPaint = new Paint();

		public ItemDecoration() {
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			super.getItemOffsets(outRect, view, parent, state);
			int space = parent.getResources().getDimensionPixelOffset(R.dimen.spacing_small);
			int position = parent.getChildAdapterPosition(view);
			// This is the first row after the header and content: the first goods row, or the
			// first comment row when there are no goods. That row, and the first row after the
			// goods, get a top gap of spacing_small.
			int linkGoodsNext = postHeaderCell.getCount() + postContentCell.getCount();
			if (linkGoodsCell.getCount() != 0) {
				if (linkGoodsNext == position) {
					outRect.set(0, space, 0, 0);
				}

				if ((linkGoodsNext + linkGoodsCell.getCount()) == position) {
					outRect.set(0, space, 0, 0);
				}
			} else {
				if (linkGoodsNext == position) {
					outRect.set(0, space, 0, 0);
				}
			}

		}


		@Override
		public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
			super.onDrawOver(c, parent, state);
			mPaint.setColor(ContextCompat.getColor(parent.getContext(), R.color.divider_default));
			int childCount = parent.getChildCount();
			View child;

			int linkGoodsFirstPosition = -1;
			int linkGoodsLastPosition = -1;
			Context context = parent.getContext();
			if (linkGoodsCell.getCount() == 0) {
				linkGoodsFirstPosition = -1;
				linkGoodsLastPosition = -1;
			} else {
				// Goods dividers run from one past the start of the goods rows to the last goods
				// row. For example, with 1 header row, 2 content rows and 3 goods rows, rows 4 and
				// 5 get a full-width line under them.
				linkGoodsFirstPosition = postHeaderCell.getCount() + postContentCell.getCount() + 1;
				linkGoodsLastPosition = postHeaderCell.getCount() + postContentCell.getCount() + linkGoodsCell.getCount() - 1;
			}
			int commentPosition;
			// When the comment cell reports exactly two rows, no comment dividers are drawn.
			// Otherwise, each row after the first comment-cell row gets a line inset 48dp from the
			// left.
			if (mListCell.getCount() == 2) {
				commentPosition = -1;
			} else {
				commentPosition = postHeaderCell.getCount() + postContentCell.getCount() + linkGoodsCell.getCount();
			}
			int height = Dimens.px(context, context.getResources().getDimensionPixelSize(R.dimen.divider_height_thin));
			int padding = Dimens.px(context, 48);
			for (int i = 0; i < childCount; i++) {
				child = parent.getChildAt(i);
				if (child.getVisibility() == View.GONE) {
					continue;
				}
				int adapterPosition = parent.getChildAdapterPosition(child);
				if (linkGoodsFirstPosition != -1 && adapterPosition>=linkGoodsFirstPosition && (adapterPosition<=linkGoodsLastPosition)) {
					c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + height, mPaint);
				}

				if (commentPosition != -1) {
					if (adapterPosition > commentPosition) {
						c.drawRect(child.getLeft() + padding, child.getBottom(), child.getRight(), child.getBottom() + height, mPaint);
					}
				}
			}
		}

	}
}
