/*
 * RecyclerView adapter that hands every adapter call to a CellManager built around itself. Notices
 * from cells come back through its own notify methods, since it is the AdapterNotifier. It also
 * keeps a layout manager, installs CellSpanSizeLookup on grid managers, and applies the stored
 * manager whenever it is attached to a RecyclerView.
 */
package org.dalmemex.widget.recyclerview;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public class ViewCellAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdapterNotifier {

	private RecyclerView.LayoutManager layoutManager;
	private RecyclerView recyclerView;
	private LayoutInflater inflater;
	private CellManager cellManager;

	public ViewCellAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.cellManager = new CellManager(this);
	}


	@Override public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return cellManager.createViewHolder(inflater, parent, viewType);
	}

	@Override public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		cellManager.bindViewHolder(holder, position);
	}


	/**
	 * Grid managers get a span lookup that asks each cell for its span. The manager is stored and
	 * applied at once if a RecyclerView is attached, otherwise on the next attach.
	 */
	public final void setLayoutManager(RecyclerView.LayoutManager value) {
		if (value != null && value instanceof GridLayoutManager) {
			GridLayoutManager gridLayoutManager = (GridLayoutManager) value;
			gridLayoutManager.setSpanSizeLookup(new CellManager.CellSpanSizeLookup(gridLayoutManager, cellManager));
		}
		layoutManager = value;
		if(recyclerView != null){
			recyclerView.setLayoutManager(layoutManager);
		}
	}

	@CallSuper
	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		// Puts the stored layout manager, if one was set, on the RecyclerView when the two differ.
		if (layoutManager != null && recyclerView.getLayoutManager() != layoutManager) {
			recyclerView.setLayoutManager(layoutManager);
		}
		// Recorded so that setLayoutManager can apply later layout managers directly.
		this.recyclerView = recyclerView;
		cellManager.attach(recyclerView);
	}

	@CallSuper
	@Override
	public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
		super.onDetachedFromRecyclerView(recyclerView);
		this.recyclerView = null;
		// Cells are detached from the RecyclerView passed in, because the field has already been
		// cleared.
		cellManager.detach(recyclerView);
	}

	@CallSuper
	@Override
	public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
		super.onViewAttachedToWindow(holder);
		// Holders that implement WindowAttachable are told when their view joins the window.
		cellManager.onViewAttached(holder);
	}

	@CallSuper
	@Override
	public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
		super.onViewDetachedFromWindow(holder);
		cellManager.onViewDetached(holder);
	}

	@Override
	public final int getItemViewType(int position) {
		return cellManager.getItemViewType(position);
	}

	@Override
	public final int getItemCount() {
		return cellManager.getItemCount();
	}

	public final void addCell(CellAdapter cell) {
		cellManager.addCell(cell);
	}

	public final void addCell(CellAdapter cell, String typeKey) {
		cellManager.addCell(cell, typeKey);
	}

	public final void removeCell(CellAdapter cell) {
		cellManager.removeCell(cell);
	}

	public final int countItems() {
		return cellManager.countItems();
	}

	public final void clearSingleCell() {
		cellManager.clearSingleCell();
	}

	public final void setSingleCell(CellAdapter cell) {
		cellManager.setSingleCell(cell);
	}
}
