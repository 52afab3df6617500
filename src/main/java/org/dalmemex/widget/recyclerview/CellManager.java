/*
 * Joins an ordered list of CellAdapter sections into one RecyclerView adapter. A global position
 * is mapped to a cell by adding up the item counts of the cells before it. Each view type puts the
 * cell's registered type key in the upper bits and its item id in the low 16 bits.
 * createViewHolder decodes that type back to a cell, and bind and view-type lookups walk the same
 * offsets. Each cell's CellNotifier shifts local change positions before passing them on. When a
 * router in single mode is present, calls go to it instead.
 */
package org.dalmemex.widget.recyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

class CellManager {

	private RecyclerView recyclerView;
	private SparseArray<String> typeKeys = new SparseArray<>();
	private List<CellAdapter> cells = new ArrayList<>();
	private CellAdapter singleCell;
	private AdapterNotifier notifier;
	private CellRouter router;

	CellManager(AdapterNotifier notifier) {
		this.notifier = notifier;
	}

	<VH extends RecyclerView.ViewHolder> VH createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
		// In single mode the router builds every holder, and only manager is filled in here.
		if (isSingleMode()) {
			RecyclerView.ViewHolder holder = router.createViewHolder(inflater, parent, viewType);
			if(holder != null && holder instanceof CellHolder){
				CellHolder cellHolder = (CellHolder) holder;
				cellHolder.manager = this;
			}
			return (VH) holder;
		}

		for (CellAdapter cell : cells) {
			// Recovers the type key from the upper bits: a key of 131072 with item id 3 gives type
			// 131075, and 131075 & ~0xffff is 131072. The sign is dropped first, because negative
			// ids are stored as negated types.
			int i = Math.abs(viewType) & ~0xffff;
			int indexOfValue = typeKeys.indexOfValue(cell.typeKey);
			int key = typeKeys.keyAt(indexOfValue);
			if (i == key) {
				// Restores the cell's own item id from the low 16 bits and puts the sign back:
				// -131075 becomes -3, and 131075 becomes 3.
				viewType = viewType < 0 ? -(Math.abs(viewType) & 0xffff) : viewType & 0xffff;
				RecyclerView.ViewHolder holder = cell.createViewHolder(inflater, parent, viewType);
				if(holder != null && holder instanceof CellHolder){
					CellHolder cellHolder = (CellHolder) holder;
					cellHolder.manager = this;
					cellHolder.cell = cell;
				}
				return (VH) holder;
			}
		}

		return null;
	}


	void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (isSingleMode()) {
			router.bindViewHolder(holder, position);
			return;
		}

		// Walks the cells in list order, with offset counting the items before the current cell.
		// With counts 3 and 5, position 4 goes to the second cell at local position 1. Positions
		// past the last cell bind nothing.
		int offset = 0;
		for (CellAdapter cell : cells) {
			int count = cell.getItemCount();
			int curCellCount = offset + count;
			if (position < curCellCount) {
				int cellPos = (position - (offset)) % count;
				cell.bindViewHolder(holder, cellPos);
				break;
			}
			offset += count;
		}
	}


	void attach(RecyclerView recyclerView) {
		// Kept so that cells added later are attached at once in addCell.
		this.recyclerView = recyclerView;
		if (isSingleMode()) {
			if (router != null) {
				router.setRecyclerView(this.recyclerView);
			}
			return;
		}

		for (CellAdapter cell : cells) {
			cell.attach(recyclerView);
		}

	}

	void detach(RecyclerView recyclerView) {
		if (isSingleMode()) {
			if (router != null) {
				router.detach(this.recyclerView);
			}
		} else {
			for (CellAdapter cell : cells) {
				cell.detach(recyclerView);
			}
		}
		this.recyclerView = null;
	}

	void onViewAttached(RecyclerView.ViewHolder holder) {
		if (holder instanceof WindowAttachable) {
			WindowAttachable windowAttachable = (WindowAttachable) holder;
			windowAttachable.onWindowAttached();
		}
	}

	void onViewDetached(RecyclerView.ViewHolder holder) {
		if (holder instanceof WindowAttachable) {
			WindowAttachable windowAttachable = (WindowAttachable) holder;
			windowAttachable.onWindowDetached();
		}
	}


	int getItemViewType(int position) {
		if (isSingleMode()) {
			return router.getItemViewType(position);
		}
		return computeItemViewType(position);
	}


	int getItemCount() {
		if (isSingleMode()) {
			return router.getItemCount();
		}
		return countItems();
	}

	void addCell(CellAdapter cell) {
		String typeKey = cell.getClass().getName();
		addCell(cell, typeKey);
	}

	void addCell(CellAdapter cell, String typeKey) {
		// 每个类型键占用 viewType 的高16位
		if (typeKeys.indexOfValue(typeKey) == -1) {
			// Keys are (count + 1) << 16, so the first key is 65536 and the second 131072, and 0
			// is never used. indexOfValue compares Strings by reference, so only the same String
			// instance reuses an existing key.
			typeKeys.put((typeKeys.size() + 1) << 16, typeKey);
		}
		// Keeps the single cell after every cell added later: it is taken out, the new cell is
		// appended, and then it is appended again.
		if (cell == singleCell) {
			cells.add(singleCell);
		} else {
			if (singleCell != null) {
				cells.remove(singleCell);
			}
			cells.add(cell);
			if (singleCell != null) {
				cells.add(singleCell);
			}
		}
		cell.typeKey = typeKey;
		// Each cell gets its own notifier bound to it, so its local positions are shifted by the
		// item counts of the cells before it.
		cell.notifier = new CellNotifier(this, notifier, cell);
		cell.onAdded();

		if (recyclerView != null) {
			cell.attach(recyclerView);
		}
	}

	void removeCell(CellAdapter cell) {
		cells.remove(cell);
		// Clearing the notifier makes the cell's notify calls do nothing from now on.
		cell.notifier = null;
		cell.onRemoved();

		if (recyclerView != null) {
			cell.detach(recyclerView);
		}
	}

	/**
	 * Replaces any previous single cell; addCell then appends the new one at the end of the list.
	 */
	void setSingleCell(CellAdapter cell) {
		if (singleCell != null) {
			removeCell(singleCell);
		}

		singleCell = cell;
		addCell(singleCell, singleCell.getClass().getName());
	}

	void clearSingleCell() {
		if (singleCell != null) {
			removeCell(singleCell);
			singleCell = null;
		}
	}

	int countItems() {
		int itemCount = 0;
		for (CellAdapter cell : cells) {
			itemCount += cell.getItemCount();
		}
		return itemCount;
	}

	/**
	 * Returns -1 for a null holder. Otherwise it returns the holder's adapter position mapped into
	 * its cell, or -1 when that position is negative or past every cell.
	 */
	int getCellPosition(RecyclerView.ViewHolder holder) {
		if (holder != null) {

			if (isSingleMode()) {
				return holder.getAdapterPosition();
			} else {
				return toLocalPosition(holder.getAdapterPosition());
			}
		} else {
			return -1;
		}

	}

	private boolean isSingleMode() {
		return router != null && router.getTypeId() != SingleTypeAdapter.TYPE_EMPTY;
	}

	private int computeItemViewType(int position) {
		int offset = 0;
		for (CellAdapter cell : cells) {
			int count = cell.getItemCount();
			int curCellCount = offset + count;
			if (position < curCellCount) {
				int cellPos = (position - (offset)) % count;
				int itemId = cell.getItemId(cellPos);
				// Negative item ids are kept by negating the whole type: key 65536 with id -2
				// gives -65538, which createViewHolder splits back into key 65536 and id -2.
				if (itemId < 0) {
					return -(typeKeys.keyAt(typeKeys.indexOfValue(cell.typeKey)) + Math.abs(itemId));
				} else {
					return typeKeys.keyAt(typeKeys.indexOfValue(cell.typeKey)) + itemId;
				}
			}
			offset += count;
		}
		// Positions past every cell get type 0.
		return 0;
	}

	private int toLocalPosition(int position) {
		if (position < 0) {
			return -1;
		}
		int offset = 0;
		for (CellAdapter cell : cells) {
			int count = cell.getItemCount();
			int curCellCount = offset + count;
			if (position < curCellCount) {
				return (position - offset) % count;
			}
			offset += count;
		}
		return -1;
	}


	/**
	 * Grid span lookup. In single mode every item gets the full span count. Otherwise a cell that
	 * implements SpanSizeProvider chooses the span for its local position, with 0 or less read as
	 * 1, and all other items take one column.
	 */
	static class CellSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
		private GridLayoutManager layoutManager;
		private CellManager cellManager;

		public CellSpanSizeLookup(GridLayoutManager layoutManager, CellManager cellManager) {
			this.layoutManager = layoutManager;
			this.cellManager = cellManager;
		}

		@Override
		public int getSpanSize(int position) {
			if (layoutManager != null) {
				if (cellManager.isSingleMode()) {
					return layoutManager.getSpanCount();
				} else {
					int spanCount = layoutManager.getSpanCount();
					int offset = 0;
					for (CellAdapter cell : cellManager.cells) {
						int count = cell.getItemCount();
						int curCellCount = offset + count;
						if (position < curCellCount) {
							if (cell instanceof SpanSizeProvider) {
								int cellPos = position - offset;
								SpanSizeProvider spanSizeProvider = (SpanSizeProvider) cell;
								int spanSize = spanSizeProvider.getSpanSize(cellPos, spanCount);
								return spanSize <= 0 ? 1 : spanSize;
							}
							break;
						}
						offset += count;
					}

				}
			}
			return 1;
		}
	}

	private static class CellNotifier implements AdapterNotifier {
		private CellManager manager;
		private AdapterNotifier target;
		private CellAdapter cell;

		private CellNotifier(CellManager manager, AdapterNotifier target, CellAdapter cell) {
			this.manager = manager;
			this.target = target;
			this.cell = cell;
		}

		/**
		 * Counts the items in the cells before this one, or returns -1 once the cell is no longer
		 * in the list, which makes every notify method drop the call. With earlier counts of 3 and
		 * 5, a local insert at 2 is reported at 10.
		 */
		private int getCellOffset() {
			int cellIndex = manager.cells.indexOf(cell);
			if (cellIndex == -1) {
				return -1;
			}
			int offset = 0;
			for (int i = 0; i < cellIndex; i++) {
				offset += manager.cells.get(i).getItemCount();
			}
			return offset;
		}

		@Override
		public void notifyDataSetChanged() {
			// Reported as a full data reset, since the cell's item count may have changed.
			if (getCellOffset() != -1) {
				target.notifyDataSetChanged();
			}
		}


		@Override
		public void notifyItemRangeChanged(int positionStart, int itemCount) {
			int offset = getCellOffset();
			if (offset != -1) {
				target.notifyItemRangeChanged(offset + positionStart, itemCount);
			}
		}

		@Override
		public void notifyItemRangeInserted(int positionStart, int itemCount) {
			int offset = getCellOffset();
			if (offset != -1) {
				target.notifyItemRangeInserted(offset + positionStart, itemCount);
			}
		}
	}
}
