/*
 * Adapter for a category page: a two-column grid with the category strip cell first and the goods
 * cell after it. It accepts either a full replacement of both lists or an appended goods page. A
 * decoration leaves a gap under adapter position 0 and paints it with the page background colour.
 */
package com.briraria.buy.module.goods.category;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obbemex.shop.repository.data.GoodsItemBean;
import com.obbemex.shop.repository.data.HomeCategoryChildBean;
import com.briraria.buy.R;
import com.briraria.buy.view.recyclerview.DefaultRecyclerViewAdapter;

import java.util.List;

class CategoryChildContentListAdapter extends DefaultRecyclerViewAdapter {

	private CategoryChildListCell categoryChildListCell;
	private GoodsListCell mListCell;

	public CategoryChildContentListAdapter(Context context) {
		super(context);
		openLoadMore();
		// Two columns; the category cell asks for the full span, so it takes a whole row while
		// goods sit two per row.
		setLayoutManager(new GridLayoutManager(context, 2));
		addItemDecoration(new ItemDecoration());
		categoryChildListCell = new CategoryChildListCell();
		addCell(categoryChildListCell);
		mListCell = new GoodsListCell();
		addCell(mListCell);

	}

	/**
	 * Both cells are emptied before initPage and prepare run, so paging restarts with no stale
	 * rows; then the new lists are set and success is reported.
	 */
	public void updateSource(CategoryViewBean bean) {
		categoryChildListCell.updateSource(null);
		mListCell.updateSource(null);

		initPage();
		prepare();
		categoryChildListCell.updateSource(bean.list);
		mListCell.updateSource(bean.goodsBeanList);
		notifySuccess();
	}

	public void updateMore(List<GoodsItemBean> list) {
		prepare();
		mListCell.updateMore(list);
		notifySuccess();
	}

	public HomeCategoryChildBean.ItemBean getCategoryItem(int position){
		return categoryChildListCell.getItem(position);
	}
	public GoodsItemBean getGoodsItem(int position){
		return mListCell.getItem(position);
	}

	private static class ItemDecoration extends RecyclerView.ItemDecoration {
		private Paint mPaint = new Paint();

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			super.getItemOffsets(outRect, view, parent, state);
			// Bottom spacing goes only to adapter position 0, which is the category strip when it
			// has items; with an empty strip, that position is the first goods item instead.
			int space = parent.getResources().getDimensionPixelOffset(R.dimen.spacing_small);
			int position = parent.getChildAdapterPosition(view);
			if (position == 0) {
				outRect.set(0, 0, 0, space);
			}
		}

		@Override
		public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
			super.onDrawOver(c, parent, state);
			mPaint.setColor(ContextCompat.getColor(parent.getContext(), R.color.activity_background_default));
			// The gap is painted only while position 0 is the first child on screen; once it
			// scrolls away, nothing is drawn.
			if (parent.getChildCount() > 0) {
				View firstChildView = parent.getChildAt(0);
				int position = parent.getChildAdapterPosition(firstChildView);
				if (position == 0) {
					int space = parent.getContext().getResources().getDimensionPixelOffset(R.dimen.spacing_small);
					c.drawRect(firstChildView.getLeft(), firstChildView.getBottom(), firstChildView.getRight(), firstChildView.getBottom() + space, mPaint);
				}
			}
		}
	}
	/**
	 * Lets the fragment receive category taps through the adapter without reaching the cell;
	 * setOnItemClickListener passes it straight on.
	 */
	interface OnItemClickListener extends CategoryChildListCell.OnCategoryItemClickListener{}

	public void setOnItemClickListener(OnItemClickListener listener) {
		categoryChildListCell.setOnCategoryItemClickListener(listener);
	}
}
