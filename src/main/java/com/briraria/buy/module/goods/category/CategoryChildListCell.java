/*
 * Shows a list of child categories as a single full-width grid row that holds its own horizontal
 * RecyclerView. The cell reports one item whenever the list has entries and binds the whole list
 * into CategoryHolder. CategoryHolder's nested CategoryListAdapter creates a CategoryItemHolder
 * for each category. Taps travel from the nested adapter to the holder, and from there to the
 * listener that the cell copies onto the holder at bind time.
 */
package com.briraria.buy.module.goods.category;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import org.utils.base.collection.CollectionUtils;
import com.obbemex.shop.repository.data.HomeCategoryChildBean;
import com.obbemex.shop.uicore.utils.GlideUtils;
import com.briraria.buy.R;
import com.briraria.buy.view.listener.OnAdapterItemClickListener;
import com.briraria.buy.view.recyclerview.SimpleCellListAdapter;
import com.briraria.buy.view.recyclerview.ViewHolderModel;

import java.util.List;

import org.dalmemex.view.recyclerview.RecyclerViewCell;

class CategoryChildListCell extends RecyclerViewCell<CategoryChildListCell.CategoryHolder> {
	/**
	 * Current child categories; updateSource replaces the reference, and getItem reads from it by
	 * index.
	 */
	private List<HomeCategoryChildBean.ItemBean> list;
	private OnCategoryItemClickListener onCategoryItemClickListener;

	interface OnCategoryItemClickListener {
		void onCategoryItemClick(int position);
	}

	public void setOnCategoryItemClickListener(OnCategoryItemClickListener onCategoryItemClickListener) {
		this.onCategoryItemClickListener = onCategoryItemClickListener;
	}

	@Override
	protected CategoryHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
		return new CategoryHolder(inflater, parent);
	}

	public HomeCategoryChildBean.ItemBean getItem(int position){
		// The index comes from a click in the nested adapter, so it is a position inside the
		// horizontal strip.
		return list.get(position);
	}
	@Override
	protected void onBindViewHolder(CategoryHolder holder, int position) {
		// Position is ignored because the cell has at most one row, and that row carries the whole
		// list. The listener is copied on every bind, so a listener set after the holder was
		// created still reaches it.
		holder.bindModel(list);
		holder.onCategoryItemClickListener = onCategoryItemClickListener;
	}

	void updateSource(List<HomeCategoryChildBean.ItemBean> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// One row for any non-empty list and none for an empty one; six categories, for example,
		// still give a count of 1.
		return CollectionUtils.listSize(list) == 0 ? 0 : 1;
	}

	@Override
	public int getSpan(int spanCount, int position) {
		// The span returned is the grid's span count, so the only row fills the full width.
		return spanCount;
	}

	static class CategoryItemHolder extends ViewHolderModel<HomeCategoryChildBean.ItemBean> {
		private ImageView ivImg;
		private TextView tvName;


		public CategoryItemHolder(LayoutInflater inflater, ViewGroup parent) {
			super(inflater.inflate(R.layout.list_item_home_secordary_category, parent, false));
		}

		@Override
		public void bindModel(HomeCategoryChildBean.ItemBean bean) {
			// Images load with the shared primary options plus a circle crop, so each category
			// shows as a round icon.
			Glide.with(itemView.getContext()).load(bean.getPic()).apply(GlideUtils.primaryOptions().circleCrop()).into(ivImg);
			tvName.setText(bean.getName());
		}

		@Override
		protected void bindView() {
			ivImg = findViewById(R.id.iv_img);
			tvName = findViewById(R.id.tv_name);
		}
	}

	static class CategoryHolder extends ViewHolderModel<List<HomeCategoryChildBean.ItemBean>> {
		/**
		 * Filled by bindView; the constructor hands it the nested adapter, so it has to be set
		 * before that line runs.
		 */
		private RecyclerView mRecyclerView;
		private CategoryListAdapter categoryListAdapter;
		private OnCategoryItemClickListener onCategoryItemClickListener;

		public CategoryHolder(LayoutInflater inflater, ViewGroup parent) {
			super(inflater.inflate(R.layout.layout_wrap_recyclerview, parent, false));
			categoryListAdapter = new CategoryListAdapter(inflater.getContext());
			categoryListAdapter.setOnAdapterItemClickListener(new OnAdapterItemClickListener() {
				@Override
				public void onAdapterItemClick(int position) {
					// The field is read at tap time, not captured at construction, so it picks up
					// the listener assigned later in onBindViewHolder; when no listener is
					// assigned, the tap is ignored.
					if (onCategoryItemClickListener != null) {
						onCategoryItemClickListener.onCategoryItemClick(position);
					}
				}
			});
			mRecyclerView.setAdapter(categoryListAdapter.getAdapter());
		}

		@Override
		public void bindModel(List<HomeCategoryChildBean.ItemBean> list) {
			categoryListAdapter.updateSource(list);
		}

		@Override
		protected void bindView() {
			mRecyclerView = findViewById(R.id.mRecyclerView);
		}
	}




	static class CategoryListAdapter extends SimpleCellListAdapter<CategoryItemHolder, HomeCategoryChildBean.ItemBean> {
		public CategoryListAdapter(Context context) {
			super(context);
			// One span in horizontal orientation gives a single row of categories that scrolls
			// sideways.
			setLayoutManager(new GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false));
		}

		@Override
		public CategoryItemHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
			return new CategoryItemHolder(inflater, parent);
		}

		@Override
		public void onBindViewHolder(CategoryItemHolder holder, int position) {
			holder.bindModel(getItem(position));
		}
	}
}
