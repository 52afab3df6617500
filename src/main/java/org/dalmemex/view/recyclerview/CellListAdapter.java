/*
 * Merges an ordered list of cells into one RecyclerView adapter. Each adapter position is mapped
 * to a cell and to a position inside that cell by adding up cell counts in list order. When the
 * status cell is enabled it replaces all content; otherwise an enabled load-more footer is added
 * as the last item. View types are packed so that onCreateViewHolder can recover the owning cell:
 * each cell name gets a key that is a multiple of 128, and the cell's own type sits in the low
 * seven bits. Item decorations and the grid span lookup are kept in step with whether the status
 * cell is showing.
 */
package org.dalmemex.view.recyclerview;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.dalmemex.view.adapter.ViewHolderLifecycle;

public class CellListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "CellListAdapter";
    /**
     * Maps a registered key to a cell name. The key is the registration count shifted left by 7,
     * giving 128, 256, 384 and so on. Cells added under the same name share one key, and entries
     * are never removed.
     */
    private SparseArray<String> viewTypeCache = new SparseArray<>();
    private List<RecyclerViewCell> cellList = new ArrayList<>();
    private LoadingMoreCell mLoadMoreCell;
    private StatusCell mStatusCell;
    private LayoutInflater mInflater;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * Holds every decoration passed to addItemDecoration, so that all of them can be taken off and
     * put back on the RecyclerView when status mode toggles.
     */
    List<RecyclerView.ItemDecoration> mItemDecorations = new ArrayList<>();
    /**
     * True while the stored decorations are off the RecyclerView. Repeated removals or restores
     * therefore act only once.
     */
    boolean isRemoveDecorations = false;

    public CellListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // In status mode every holder comes from the status cell, which receives the serialized
        // value from getStatusViewType rather than its own raw type.
        if (isStatusEnable()) {
            holder = mStatusCell.onCreateViewHolder(mInflater, parent, viewType);
        } else {
            // The footer's raw type is encoded again the same way getItemViewType encoded it, so
            // the two values can be compared directly.
            if (isLoadMoreEnable() && viewType == getFooterViewType(mLoadMoreCell.getViewType())) {
                holder = mLoadMoreCell.onCreateViewHolder(mInflater, parent, mLoadMoreCell.getViewType());
            } else {
                for (int i = 0; i < cellList.size(); i++) {
                    RecyclerViewCell cell = cellList.get(i);
                    // Example: the second registered name has key 256, and its item type -3
                    // arrives as -259. The absolute value 259 masked to its high bits gives 256,
                    // so this cell matches and receives -(259 & 0x7F) = -3.
                    if ((Math.abs(viewType) & 0xFFFFFF80) == viewTypeCache.keyAt(viewTypeCache.indexOfValue(cell.name))) {
                        //这里解析出在viewTypeCache注册的Key，再取其低七位数的值为子ViewType
                        holder = cell.onCreateViewHolder(mInflater, parent, viewType < 0 ? -(-viewType & 0x0000007F) : viewType & 0x0000007F);
                        break;
                    }
                }
            }
        }
        // Stays null when no cell key matches, as for the -32 fallback, whose masked value is 0.
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isStatusEnable()) {
            mStatusCell.onBindViewHolder(holder, position);
        } else {
            // The footer always occupies the last adapter position, because getItemCount adds
            // exactly one item for it.
            if (isLoadMoreEnable() && position == getItemCount() - 1) {
                mLoadMoreCell.onBindViewHolder(holder);
            } else {
                // Example: with cell counts 3 and 5, position 4 fails the check on the first cell
                // (tCount 3), then falls in the second (tCount 8). preCount becomes 3, so that
                // cell binds its inner position 1.
                int preCount = 0;
                int tCount = 0;
                for (int i = 0; i < cellList.size(); i++) {
                    tCount += cellList.get(i).getCount();
                    if (position < tCount) {
                        RecyclerViewCell cell = cellList.get(i);
                        int subCount = cell.getCount();
                        /** 这里preCount为之前各个Cell的Count总数，用于计算在同cell内部元素实际的position **/
                        preCount += tCount - subCount;
                        // Here position - preCount is already below subCount, so the modulo leaves
                        // the value unchanged.
                        cell.onBindViewHolder(holder, (position - preCount) % subCount);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public final int getItemCount() {
        int count;
        if (isStatusEnable()) {
            // In status mode only the status cell's count is used; cells and the footer add
            // nothing.
            count = mStatusCell.getCount();
        } else {
            count = getTotalCount();
            if (isLoadMoreEnable()) {
                count += 1;
            }
        }
        return count;
    }

    @Override
    public final int getItemViewType(int position) {
        int viewType;
        // The precedence here (status cell, then footer, then cells) matches onCreateViewHolder
        // and getItemCount, so each type is decoded by the same branch that produced it.
        if (isStatusEnable()) {
            viewType = getStatusViewType(mStatusCell.getItemViewType(position));
        } else if (isLoadMoreEnable() && position == getItemCount() - 1) {
            viewType = getFooterViewType(mLoadMoreCell.getViewType());
        } else {
            viewType = getCellViewType(position);
        }
        return viewType;
    }

    @CallSuper
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof ViewHolderLifecycle) {
            ((ViewHolderLifecycle) holder).onViewAttachedToWindow();
        }
    }

    @CallSuper
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof ViewHolderLifecycle) {
            ((ViewHolderLifecycle) holder).onViewDetachedFromWindow();
        }
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        // A layout manager already on the RecyclerView wins, and only has the span lookup
        // installed; passing false avoids setting it back. If the RecyclerView has none, a manager
        // stored earlier is pushed into it, which needs mRecyclerView assigned above.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager != null) {
            if (mLayoutManager == null || mLayoutManager != layoutManager) {
                setLayoutManager(layoutManager, false);
            }
        } else if(mLayoutManager != null){
            setLayoutManager(mLayoutManager);
        }

        if(mLoadMoreCell != null){
            mLoadMoreCell.onAttachedToRecyclerView(recyclerView);
        }
        if(mStatusCell != null){
            mStatusCell.mRecyclerView = recyclerView;
        }

        // Decorations are stripped while the status cell shows and restored otherwise. Because
        // isRemoveDecorations starts false, the restore branch does nothing on a first attach.
        if(isStatusEnable()){
            notifyChangedDataItemDecoration(true);
        } else {
            notifyChangedDataItemDecoration(false);
        }
    }

    @Override
    public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (mLoadMoreCell != null) {
            mLoadMoreCell.onDetachedFromRecyclerView(recyclerView);
        }
        if(mStatusCell != null){
            mStatusCell.mRecyclerView = null;
        }
        // This must run before mRecyclerView is cleared, because the removal needs it. It leaves
        // isRemoveDecorations true, so the next attach without status mode adds the decorations
        // back.
        notifyChangedDataItemDecoration(true);
        this.mRecyclerView = null;
    }


    /**
     * Sums only the cells' counts; the footer and the status cell are not included.
     */
    public final int getTotalCount(){
        int totalCount = 0;
        for (int i = 0; i < cellList.size(); i++) {
            totalCount += cellList.get(i).getCount();
        }
        return totalCount;
    }

    public final void setLayoutManager(@NonNull RecyclerView.LayoutManager layoutManager) {
        setLayoutManager(layoutManager, true);
    }

    /**
     * Any GridLayoutManager gets the span lookup. The RecyclerView itself is changed only when
     * requested and when the adapter is attached.
     */
    private void setLayoutManager(@NonNull RecyclerView.LayoutManager layoutManager, boolean setupRecyclerView) {
        mLayoutManager = layoutManager;
        if (mLayoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) mLayoutManager).setSpanSizeLookup(new DefaultSpanSizeLookup());
        }
        if(setupRecyclerView && mRecyclerView != null){
            mRecyclerView.setLayoutManager(layoutManager);
        }
    }

    public final void addItemDecoration(RecyclerView.ItemDecoration itemDecoration){
        // The decoration is always stored, but it is applied to the RecyclerView right away only
        // while the adapter is attached.
        mItemDecorations.add(itemDecoration);
        if(mRecyclerView != null){
            mRecyclerView.addItemDecoration(itemDecoration);
        }
    }

    void notifyChangedDataItemDecoration(boolean isRemove){
        if(isRemove){
            if(!isRemoveDecorations && mRecyclerView != null){
                for(RecyclerView.ItemDecoration itemDecoration : mItemDecorations){
                    mRecyclerView.removeItemDecoration(itemDecoration);
                }
                isRemoveDecorations = true;
            }
        }else {
            if(isRemoveDecorations && mRecyclerView != null){
                for(RecyclerView.ItemDecoration itemDecoration : mItemDecorations){
                    mRecyclerView.addItemDecoration(itemDecoration);
                }
                isRemoveDecorations = false;
            }
        }
    }

    public final void setStatusCell(@NonNull StatusCell statusCell){
        // Unlinks the old status cell from this adapter and the RecyclerView before linking the
        // new one, so only one status cell points back here.
        if(mStatusCell != null){
            mStatusCell.mRecyclerView = null;
            mStatusCell.mHostAdapter = null;
        }
        mStatusCell = statusCell;
        mStatusCell.mHostAdapter = this;
        if(mRecyclerView != null){
            mStatusCell.mRecyclerView = mRecyclerView;
        }
    }


    public final void setLoadMoreCell(@NonNull LoadingMoreCell loadMoreCell) {
        // The old footer is detached before the new one is attached, so at most one footer is
        // hooked to the RecyclerView at a time.
        if (mLoadMoreCell != null) {
            if (mRecyclerView != null) {
                mLoadMoreCell.onDetachedFromRecyclerView(mRecyclerView);
            }
            mLoadMoreCell.mHostAdapter = null;
        }

        mLoadMoreCell = loadMoreCell;

        if (mRecyclerView != null) {
            mLoadMoreCell.onAttachedToRecyclerView(mRecyclerView);
        }
        mLoadMoreCell.mHostAdapter = this;
    }

    public final void addCell(RecyclerViewCell cell) {
        addCell(cell, cell.getClass().getName());
    }

    public final void addCell(RecyclerViewCell cell, String cellName) {
        // Only the first use of a name registers a key. For example, a third distinct name gets (2
        // + 1) << 7 = 384.
        if (viewTypeCache.indexOfValue(cellName) == -1) {
            viewTypeCache.put((viewTypeCache.size() + 1) << 7, cellName);
            //                Cell的子view type需要低7位，因此Key必须左移7位
        }

        cellList.add(cell);
        cell.mHostAdapter = this;
        cell.name = cellName;
    }

    public final RecyclerViewCell getCellAt(int position){
        return cellList.get(position);
    }

    /**
     * The cell's name keeps its key in viewTypeCache, so adding it again later reuses that key.
     */
    public final void removeCell(RecyclerViewCell cell) {
        cellList.remove(cell);
        cell.mHostAdapter = null;
    }

    public final void removeAllCell() {
        for (int i = 0; i < cellList.size(); i++) {
            cellList.get(i).mHostAdapter = null;
        }
        cellList.clear();
    }

    public final int cellIndexOf(RecyclerViewCell cell) {
        return cellList.indexOf(cell);
    }

    public final int findCellPosition(RecyclerViewCell cell){
        int position = -1;

        // Returns -1 for an empty cell or one not in the list. Each pass tests the same non-empty
        // cell, so the result equals the cell's index; index 2 gives 2.
        if(cell.getCount() != 0){
            int cellPosition =  cellIndexOf(cell);
            if(cellPosition != -1){
                for(int i = 0;i < cellPosition + 1;i ++){
                    if(cell.getCount() != 0){
                        position ++;
                    }
                }
            }
        }
        return position;
    }


    /**
     * Gives the adapter position of the cell's first item as the sum of the counts before it. With
     * counts 3 and 5, the second cell starts at 3; it returns -1 if the cell is empty or absent.
     */
    int findCellAdapterPosition(RecyclerViewCell cell) {
        int target = -1;
        if(cell.getCount() != 0){
            int cellPosition  = cellIndexOf(cell);
            if(cellPosition != -1){
                target = 0;
                for(int i = 0;i < cellPosition ;i ++){
                    target += cellList.get(i).getCount();
                }
            }
        }
        return target;
    }


    /**
     * When true, the status cell overrides both the footer and the cells in every adapter callback
     * and in the span lookup.
     */
    boolean isStatusEnable() {
        return mStatusCell != null && mStatusCell.isEnable;
    }

    public final boolean isLoadMoreEnable() {
        return mLoadMoreCell != null && mLoadMoreCell.isEnable;
    }


    /**
     * 该方法主要用于序列化ViewType，将1左移(viewType + 5)位，即在低位补5个0，
     * 参数viewType若为正，序列化为正数；若为负数，按其绝对值序列化后取负。
     *
     * @param viewType StatusCell的ViewType
     */
    private int getStatusViewType(@IntRange(from = -31, to = 31) int viewType) {
        // Example: a status type of 2 gives 1 << 7 = 128, and -2 gives -128.
        int serializeViewType;
        if (viewType < 0) {
            serializeViewType = -(1 << (Math.abs(viewType) + 5));
        } else {
            serializeViewType = 1 << (viewType + 5);
        }
        return serializeViewType;
    }

    private int getFooterViewType(@IntRange(from = -31, to = 31) int viewType) {
        // Example: a footer type of 0 gives 3 << 4 = 48, 1 gives 96, and -1 gives -96.
        int serializeViewType;
        if (viewType < 0) {
            serializeViewType = -(3 << (Math.abs(viewType) + 4));
        } else {
            serializeViewType = 3 << (viewType + 4);
        }
        return serializeViewType;
    }


    /**
     * 1.解析各个Cell,确定目标Cell,和具体子即Cell内部的ItemPosition
     * 2.调用Cell的getItemViewType,获取Cell的ViewType
     * 3.获取Cell在viewTypeCache注册的Key（已左移7位）
     * 4.将Key加上上述得到cell的viewType（负数取绝对值）,得到序列化ViewType；负数再取负
     * 5.找不到对应Cell时返回-32
     */
    private int getCellViewType(int position) {
        // Example: a cell with key 256 and item type 5 gives 261, and item type -5 gives -261. The
        // sub type must fit in seven bits, or it spills into the key.
        int viewType;
        int preCount = 0;
        int tCount = 0;
        for (int i = 0; i < cellList.size(); i++) {
            tCount += cellList.get(i).getCount();
            if (position < tCount) {
                RecyclerViewCell cell = cellList.get(i);
                int subCount = cell.getCount();
                preCount += tCount - subCount;
                int cellItemViewType = cell.getItemViewType((position - preCount) % subCount);
                if (cellItemViewType < 0) {
                    viewType = viewTypeCache.keyAt(viewTypeCache.indexOfValue(cell.name));
                    viewType = -(viewType + Math.abs(cellItemViewType));
                } else {
                    viewType = viewTypeCache.keyAt(viewTypeCache.indexOfValue(cell.name));
                    viewType = viewType + cellItemViewType;
                }
                return viewType;
            }
        }
        return -32;
    }


    /**
     * Installed on every GridLayoutManager set through setLayoutManager. It uses the same
     * position-to-cell mapping as onBindViewHolder to ask each cell for its span.
     */
    private class DefaultSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        @Override
        public int getSpanSize(int position) {
            int spanSize;
            if (isStatusEnable()) {
                spanSize = mStatusCell.getSpan(((GridLayoutManager) mLayoutManager).getSpanCount(), position);
            } else if (cellList == null || cellList.size() == 0) {
                spanSize = 0;
            } else {

                int totalSpan = ((GridLayoutManager) mLayoutManager).getSpanCount();
                spanSize = totalSpan;
                if (isLoadMoreEnable() && position == getItemCount() - 1) {
                    // 加载更多的Footer占满整行
                } else {
                    // A position that no cell covers keeps a span of 1.
                    spanSize = 1;
                    int preCount = 0;
                    int tCount = 0;
                    for (int i = 0; i < cellList.size(); i++) {
                        tCount += cellList.get(i).getCount();
                        if (position < tCount) {
                            RecyclerViewCell cell = cellList.get(i);
                            int subCount = cell.getCount();
                            /** 这里preCount为之前各个Cell的Count总数，用于计算在同cell内部元素实际的position **/
                            preCount += tCount - subCount;
                            spanSize = cell.getSpan(totalSpan, (position - preCount) % subCount);
                            break;
                        }
                    }
                    // Any span wider than the grid is turned into 0.
                    if (spanSize > totalSpan) {
                        spanSize = 0;
                    }
                }
            }
            return spanSize;
        }
    }
}
