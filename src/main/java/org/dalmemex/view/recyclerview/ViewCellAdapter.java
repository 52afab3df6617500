/*
 * Presents an ordered list of RecyclerViewCell objects as a single RecyclerView adapter. Each
 * cell's getCount() items are laid end to end, so a global position is found by summing counts
 * until the running total passes it. One view-type int carries both the owning cell, as the prefix
 * registered for its name in addCell, and that cell's own item type; onCreateViewHolder decodes it
 * back. While a StatusCell is enabled it takes over count, types, binding and spans, and an
 * enabled LoadingMoreCell adds one trailing footer item. The adapter also tracks the attached
 * RecyclerView and its layout manager, and it removes its item decorations while the status cell
 * shows.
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

public class ViewCellAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private static final String TAG = "ViewCellAdapter";
  /**
   * viewType 前缀 -> Cell 名称 的缓存
   * 每个前缀左移7位，低7位留给 Cell 内部的 item 类型
   */
  private SparseArray<String> viewTypeCache = new SparseArray<>();

  /**
   * 当前item列表
   */
  private List<RecyclerViewCell> cellList = new ArrayList<>();

  /**
   * load more cell
   */

  private LoadingMoreCell mLoadMoreCell;

  /**
   * Optional cell that replaces every cell and the footer while its isEnable flag is set;
   * setStatusCell links it to this adapter, and the attach and detach callbacks set or clear its
   * RecyclerView.
   */
  private StatusCell mStatusCell;

  /**
   * Read by the span lookup; taken from the RecyclerView on attach, or pushed to it when the
   * RecyclerView has none.
   */
  private RecyclerView.LayoutManager mLayoutManager;

  /**
   * Set only between onAttachedToRecyclerView and onDetachedFromRecyclerView; layout, decoration
   * and cell changes reach the view only while it is set.
   */
  private RecyclerView mRecyclerView;

  /**
   * Every decoration passed to addItemDecoration, kept so all of them can be removed and re-added
   * as the status cell toggles.
   */
  List<RecyclerView.ItemDecoration> mItemDecorations = new ArrayList<>();


  /**
   * The inflater built here is handed to every cell's onCreateViewHolder.
   */
  public ViewCellAdapter(Context context) {
    mInflater = LayoutInflater.from(context);
  }

  /**
   * Checks run in a fixed order: while the status cell is enabled it builds every holder, then the
   * footer type is matched, then cells are tried in list order until one's name prefix matches;
   * null is returned if none does.
   */
  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    //状态回调存在
    if(isStatusEnable()){
      return mStatusCell.onCreateViewHolder(mInflater, parent, viewType);
    }
    //如果加载更多打开 并且 viewType 为 加载更type
    if (isLoadMoreEnable() && viewType == getFooterViewType(mLoadMoreCell.getViewType())) {
      return mLoadMoreCell.onCreateViewHolder(mInflater, parent,
          mLoadMoreCell.getViewType());
    }
    RecyclerViewCell cell;
    for (int i = 0; i < cellList.size(); i++) {
      cell = cellList.get(i);
      // The low 7 bits are masked off to recover the cell prefix; negative types are made positive
      // first because getCellViewType negates prefix + |childtype|. The child type passed on takes
      // the sign back, so the cell gets the type its getItemViewType returned.
      if (((Math.abs(viewType) & 0xFFFFFF80) ==
          viewTypeCache.keyAt(viewTypeCache.indexOfValue(cell.name)))) {
        // Example: viewType -131 gives prefix 128, the first registered name, and child type -3.
        RecyclerView.ViewHolder result = cell
            .onCreateViewHolder(mInflater, parent, viewType < 0 ? -(Math.abs(viewType) & 0x7F) : viewType & 0x7F);
        // Holders of type CellHolder record this adapter as their owner.
        if (result instanceof CellHolder) {
          ((CellHolder) result).ownerAdapter = this;
        }
        return result;
      }
    }
    return null;

  }

  /**
   * Uses the same order as getItemViewType: status cell first, then the footer at the last
   * position, then the cell whose range holds the position.
   */
  @Override public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    //状态回调存在
    if(isStatusEnable()){
      mStatusCell.onBindViewHolder(holder, position);
      return;
    }
    if (isLoadMoreEnable() && position == getItemCount() - 1) {
      mLoadMoreCell.onBindViewHolder(holder);
      return;
    }

    //该position 为整个 Adapter 中 总的位置，不是单独某个Cell的内置位置
    int cn = 0;
    RecyclerViewCell cell;
    for (int i = 0; i < cellList.size(); i++) {
      cn += cellList.get(i).getCount();
      if (position < cn) {
        cell = cellList.get(i);
        int cellCount = cell.getCount();
        // With cell counts 3 and 5, position 4 passes the first total of 3 and stops at 8, so the
        // second cell binds offset 4 - (8 - 5) = 1.
        cell.onBindViewHolder(holder, (position - (cn - cellCount)) % cellCount);
        break;
      }
    }
  }

  /**
   * While the status cell is enabled only its count is used; otherwise an enabled footer adds one
   * slot after the cells, so it sits at getItemCount() - 1.
   */
  @Override public final int getItemCount() {
    if(isStatusEnable()){
      return mStatusCell.getCount();
    }
    int total = getTotalCount();
    if (isLoadMoreEnable()) {
      return total + 1;
    } else {
      return total;
    }
  }

  @Override
  public final int getItemViewType(int position) {
    if(isStatusEnable()){
      return getStatusViewType(mStatusCell.getItemViewType(position));
    }
    if (isLoadMoreEnable() && position == getItemCount() - 1) {
      return getFooterViewType(mLoadMoreCell.getViewType());
    }
    return getCellViewType(position);
  }

  /**
   * Puts the status cell's type into one bit from bit 5 upward, keeping its sign: 0 gives 32, 2
   * gives 128, -1 gives -64.
   */
  private int getStatusViewType(@IntRange(from=-31, to=31) int  orignType){

    if(orignType < 0){
      return -(1 << (Math.abs(orignType) + 5));
    } else {
      return 1 << (orignType + 5);
    }
  }

  /**
   * Gives the footer two adjacent bits starting at bit 4, keeping the sign: type 0 gives 48, type
   * 1 gives 96, -1 gives -96.
   */
  private int getFooterViewType(@IntRange(from=-31, to=31) int orignType){
    if(orignType < 0){
      return -(3 << (Math.abs(orignType) + 4));
    }else {
      return  3 << (orignType + 4);
    }
  }

  /**
   * Span lookup installed on grid layouts by setLayoutManager; it casts mLayoutManager to
   * GridLayoutManager to read the span count, and with no cells it returns 0.
   */
  private class DefaultSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    @Override public int getSpanSize(int position) {
      if(isStatusEnable()){
        return mStatusCell.getSpan(((GridLayoutManager)mLayoutManager).getSpanCount(),position);
      }
      if (cellList == null || cellList.size() == 0) {
        return 0;
      }
      int span = ((GridLayoutManager) mLayoutManager).getSpanCount();
      //如果 是加载更多 底部占满
      if (isLoadMoreEnable() && position == getItemCount() - 1) {
        return span;
      }
      int cn = 0;
      int ret = 1;
      for (int i = 0; i < cellList.size(); i++) {
        cn += cellList.get(i).getCount();
        if (position < cn) {
          RecyclerViewCell cell = cellList.get(i);
          int cellCount = cell.getCount();
          ret = cell.getSpan(span, (position - (cn - cellCount)) % cellCount);
          break;
        }
      }
      // A cell asking for more than the grid's span count gets 0 instead; with 4 spans, a request
      // of 6 becomes 0.
      if (ret > span) {
        ret = 0;
      }
      return ret;
    }
  }

  /**
   * Forwards window attach to holders implementing ViewHolderLifecycle; overrides must call super
   * to keep that forwarding.
   */
  @Override @CallSuper
  public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
    if (holder instanceof ViewHolderLifecycle) {
      ((ViewHolderLifecycle) holder).onViewAttachedToWindow();
    }
  }

  @Override @CallSuper
  public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
    if (holder instanceof ViewHolderLifecycle) {
      ((ViewHolderLifecycle) holder).onViewDetachedFromWindow();
    }
  }

  /**
   * Adopts the RecyclerView's own layout manager without writing it back, or installs the one set
   * earlier on the adapter when the view has none; then hands the view to the footer and status
   * cell and shows or hides decorations depending on whether the status cell is enabled.
   */
  @Override
  public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    // Stored first because setLayoutManager and notifyChangedDataItemDecoration act on the view
    // only when this field is set.
    this.mRecyclerView = recyclerView;
    RecyclerView.LayoutManager recyclerLayoutManager = recyclerView.getLayoutManager();
    if (recyclerLayoutManager != null) {
      if(mLayoutManager == null || mLayoutManager != recyclerLayoutManager){
        setLayoutManager(recyclerLayoutManager, false);
      }
    } else if(mLayoutManager != null){
      setLayoutManager(mLayoutManager);
    }

    if (mLoadMoreCell != null) {
      mLoadMoreCell.onAttachedToRecyclerView(recyclerView);
    }

    if(mStatusCell != null){
      mStatusCell.mRecyclerView = recyclerView;
    }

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

    // Decorations are removed while mRecyclerView is still set; clearing the field first would
    // make this call do nothing.
    notifyChangedDataItemDecoration(true);
    this.mRecyclerView = null;
  }

  /**
   * 获取所有Cell的总数量
   */
  public final int getTotalCount() {
    int count = 0;
    for (int i = 0; i < cellList.size(); i++) {
      count += cellList.get(i).getCount();
    }
    return count;
  }

  /**
   * Also applies the manager to an attached RecyclerView; the private overload skips that when the
   * manager came from the view itself.
   */
  public final void setLayoutManager(@NonNull RecyclerView.LayoutManager layout) {
    setLayoutManager(layout,true);
  }
  /**
   * Each call with a GridLayoutManager installs a new DefaultSpanSizeLookup, replacing any lookup
   * already on it.
   */
  private void setLayoutManager(@NonNull RecyclerView.LayoutManager layout,boolean setToRecyclerView) {
    mLayoutManager = layout;
    if (mLayoutManager instanceof GridLayoutManager) {
      ((GridLayoutManager) mLayoutManager).setSpanSizeLookup(new DefaultSpanSizeLookup());
    }
    if(setToRecyclerView && mRecyclerView != null){
      mRecyclerView.setLayoutManager(layout);
    }
  }

  /**
   * Recorded for later toggling and, when a view is attached, added to it at once.
   */
  public final void addItemDecoration(RecyclerView.ItemDecoration decoration){
    mItemDecorations.add(decoration);
    if(mRecyclerView != null){
      mRecyclerView.addItemDecoration(decoration);
    }
  }

  /**
   * True while the listed decorations are off the view; it stops repeated calls from removing or
   * re-adding them twice.
   */
  boolean isRemoveDecorations = false;
  /**
   * True removes all listed decorations and false restores them; with no RecyclerView attached
   * nothing happens and the flag stays as it was.
   */
  void notifyChangedDataItemDecoration(boolean showStatusView){
    if(showStatusView){
      if(!isRemoveDecorations && mRecyclerView != null){
        isRemoveDecorations = true;
        for(RecyclerView.ItemDecoration decoration: mItemDecorations){
          mRecyclerView.removeItemDecoration(decoration);
        }
      }
    } else {
      if(isRemoveDecorations && mRecyclerView != null){
        isRemoveDecorations = false;
        for(RecyclerView.ItemDecoration decoration: mItemDecorations){
          mRecyclerView.addItemDecoration(decoration);
        }
      }
    }
  }


  /**
   * The previous status cell is unlinked from this adapter and view before the new one is linked;
   * if a view is attached, the new cell gets it at once.
   */
  public final void setStatusCell(@NonNull StatusCell statusCell) {
    if (mStatusCell != null) {
      mStatusCell.mRecyclerView = null;
      mStatusCell.mHostAdapter = null;
    }
    mStatusCell = statusCell;
    mStatusCell.mHostAdapter = this;
    if(mRecyclerView != null){
      mStatusCell.mRecyclerView = mRecyclerView;
    }
  }

  /**
   * Accepts null to drop the footer; when a view is attached, the old cell gets
   * onDetachedFromRecyclerView and the new one onAttachedToRecyclerView.
   */
  public final void setLoadMoreCell(LoadingMoreCell loadMoreCell) {
    if (mLoadMoreCell != null) {
      if (mRecyclerView != null) {
        mLoadMoreCell.onDetachedFromRecyclerView(mRecyclerView);
      }
      mLoadMoreCell.mHostAdapter = null;
    }
    mLoadMoreCell = loadMoreCell;
    if (mLoadMoreCell != null) {
      if (mRecyclerView != null) {
        mLoadMoreCell.onAttachedToRecyclerView(mRecyclerView);
      }
      mLoadMoreCell.mHostAdapter = this;

    }
  }

  /**
   * 添加一个Cell对象为其分配为一个对应的key 并建立缓存
   *
   * @param cell 添加的Cell
   */

  public final void addCell(RecyclerViewCell cell) {
    addCell(cell, cell.getClass().getName());
  }

  /**
   * 添加一个Cell对象为其分配为一个对应的key(同一个name，对应同一个ViewType) 并建立缓存
   *
   * @param cell  添加的Cell
   * @param name Cell 的 别名
   */

  public final void addCell(RecyclerViewCell cell, String name) {
    // Prefixes are (size + 1) << 7, so the first new name gets 128 and the second 256; a known
    // name keeps its prefix, and removing cells never frees one. A cell's item types must stay
    // within -127..127 to leave the prefix bits untouched.
    if (viewTypeCache.indexOfValue(name) == -1) {
      //将value存在sparseArray中  减少映射对象，并且为了适配一个Cell带有多个子Cell。
      viewTypeCache.put((((viewTypeCache.size() + 1) << 7)), name);
    }
    cellList.add(cell);
    cell.mHostAdapter = this;
    // getCellViewType and onCreateViewHolder look up the prefix by this name.
    cell.name = name;
  }

  /**
   * The index is into the cell list, not an adapter position.
   */
  public final RecyclerViewCell getCellAt(int location) {
    return cellList.get(location);
  }

  /**
   * 将Cell从Adapter中移除，并释放Cell持有的Adapter引用
   *
   * @param cell 需要移除的Cell
   */

  public final void removeCell(RecyclerViewCell cell) {
    // The prefix registered for the cell's name stays in viewTypeCache.
    cellList.remove(cell);
    cell.mHostAdapter = null;
  }

  /**
   * 移除所有的Cell,并释放各Cell持有的Adapter引用
   */
  public final void removeAllCell() {
    for (int i = 0; i < cellList.size(); i++) {
      cellList.get(i).mHostAdapter = null;
    }
    cellList.clear();
  }

  /**
   * 找到Cell所处的下标位置
   *
   * @param cell 将要寻找的Cell
   * @return 找不到返回-1
   */

  public final int cellIndexOf(RecyclerViewCell cell) {
    return cellList.indexOf(cell);
  }

  /**
   * 找到该Cell在所有非空Cell中的位置
   *
   * @param cell 将要寻找的Cell
   * @return 不在这个控制范围的返回 -1
   */

  public final int findCellPosition(RecyclerViewCell cell) {
    // Counts non-empty cells up to and including this one, from zero: for counts 2, 0, 4 the third
    // cell gives 1. An empty or unknown cell gives -1.
    int childrenCount = cell.getCount();
    if (childrenCount == 0) {
      return -1;
    }
    int cellIndxOf = cellIndexOf(cell);
    if (cellIndxOf == -1) {
      return -1;
    }
    int pos = -1;
    for (int i = 0; i < (cellIndxOf + 1); i++) {
      if (cellList.get(i).getCount() != 0) {
        pos++;
      }
    }
    return pos;
  }

  /**
   * 找到该Cell的第一个item在Adapter中的位置
   *
   * @param cell 将要寻找的Cell
   * @return 不在这个控制范围的返回 -1
   */

  int findCellAdapterPosition(RecyclerViewCell cell) {
    // Sums the counts of the cells before it: with counts 2, 0, 4 the third cell's first item is
    // at 2.
    int childrenCount = cell.getCount();
    if (childrenCount == 0) {
      return -1;
    }
    int cellIndxOf = cellIndexOf(cell);
    if (cellIndxOf == -1) {
      return -1;
    }
    int pos = 0;
    for (int i = 0; i < cellIndxOf; i++) {
      pos += cellList.get(i).getCount();
    }
    return pos;
  }

  private boolean isStatusEnable(){
    return mStatusCell != null && mStatusCell.isEnable;
  }

  public final boolean isLoadMoreOpen() {
    return mLoadMoreCell != null && mLoadMoreCell.isOpen();
  }

  private boolean isLoadMoreEnable() {
    // The footer needs both an open load-more cell and its isEnable flag.
    return isLoadMoreOpen() && mLoadMoreCell.isEnable;
  }

  /**
   * if map[name] get  return   原来的ViewType + 子类型的ViewType
   */
  private int getCellViewType(int position) {
    // Example: with prefix 256 for the cell's name, child type 5 gives 261 and child type -5 gives
    // -261.
    int childtype;
    int classtype;
    int cn = 0;
    RecyclerViewCell cell;
    for (int i = 0; i < cellList.size(); i++) {
      cn += cellList.get(i).getCount();
      if (position < cn) {
        cell = cellList.get(i);
        int cellCount = cell.getCount();
        int cellLocal = (position - (cn - cellCount)) % cellCount;
        childtype = cell.getItemViewType(cellLocal);
        if (childtype < 0) {
          /**
           * int 类型负数转为正数
           */
          classtype =
              (viewTypeCache.keyAt(viewTypeCache.indexOfValue(cell.name))) + Math.abs(childtype);
          return -classtype;
        } else {
          classtype = (viewTypeCache.keyAt(viewTypeCache.indexOfValue(cell.name))) + childtype;
          return classtype;
        }
      }
    }

    // Positions past the last cell fall back to -32.
    return -1 * (1 << 5);
  }

  /**
   * Set once in the constructor and shared by every holder creation.
   */
  private LayoutInflater mInflater;

  /**
   * 根据Adapter内部 Cell 的顺序，确定该 position 所处的 Cell
   */
  public RecyclerViewCell getCell(int position){
    // Looks only at the cell list, ignoring the footer and status cell; returns null past the
    // total.
    int total = 0;
    for (int i = 0; i < cellList.size(); i++) {
      total += cellList.get(i).getCount();
      if (position < total) {
        return cellList.get(i);
      }
    }
    return null;
  }

  /**
   * 传入的Position为整个 Adapter 的Position
   * 根据Adapter中的position获取该Position在其属于的Cell 中对应的 position
   */
  public int getCellInnerPosition(int position){
    // Returns the offset inside the owning cell, or -1 past the total.
    int total = 0;
    for (int i = 0; i < cellList.size(); i++) {
      total += cellList.get(i).getCount();
      if (position < total) {
        RecyclerViewCell cell = cellList.get(i);
        int cellCount = cell.getCount();
        return (position - (total - cellCount)) % cellCount;
      }
    }
    return  -1;
  }
}
