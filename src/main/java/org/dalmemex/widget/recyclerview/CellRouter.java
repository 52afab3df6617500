/*
 * Serves a whole list from one SingleTypeAdapter chosen by typeId and looked up in cellTypes under
 * typeId << 8. View types carry typeId above the low byte and the item's span size in the low
 * byte. With TYPE_NONE or TYPE_EMPTY it reports no items, type 0 and null holders.
 */
package org.dalmemex.widget.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

final class CellRouter {
	private int typeId;
	private SparseArray<SingleTypeAdapter> cellTypes;
	private RecyclerView recyclerView;


	RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
		if (typeId == SingleTypeAdapter.TYPE_NONE || typeId == SingleTypeAdapter.TYPE_EMPTY) {
			return null;
		}

		SingleTypeAdapter adapter = cellTypes.get(typeId << 8);
		if (adapter != null) {
			// The low byte of the view type, which holds the span size, is passed on as the
			// adapter's view type.
			RecyclerView.ViewHolder holder = adapter.createViewHolder(inflater, parent, viewType & 0xff);
			if(holder != null && holder instanceof CellHolder){
				CellHolder cellHolder = (CellHolder) holder;
				cellHolder.cell = adapter;
			}
			return holder;
		}

		return null;
	}
	void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The adapter is looked up without a guard, so typeId must name a registered adapter here.
		cellTypes.get(typeId << 8).bindViewHolder(holder, position);
	}

	void setRecyclerView(RecyclerView recyclerView) {
		this.recyclerView = recyclerView;
	}

	void detach(RecyclerView detachedRecyclerView) {
		if (typeId != SingleTypeAdapter.TYPE_NONE && typeId != SingleTypeAdapter.TYPE_EMPTY && recyclerView != null) {
			SingleTypeAdapter adapter = cellTypes.get(typeId << 8);
			if(adapter != null){
				adapter.attach(recyclerView);
			}
		}
		recyclerView = null;

	}

	int getTypeId() {
		return typeId;
	}

	int getItemCount() {
		if (typeId == SingleTypeAdapter.TYPE_NONE || typeId == SingleTypeAdapter.TYPE_EMPTY) {
			return 0;
		}

		return cellTypes.get(typeId << 8).getItemCount();
	}

	int getItemViewType(int position) {
		if (typeId == SingleTypeAdapter.TYPE_NONE || typeId == SingleTypeAdapter.TYPE_EMPTY) {
			return 0;
		}

		// View type adds the span size to typeId after the shift, so typeId 1 with span 2 gives
		// (1 << 8) + 2 = 258.
		return (typeId << 8) + cellTypes.get(typeId << 8).getSpanSize(position);
	}
}
