/*
 * Shows views produced by an Adapter: setAdapter registers an observer, and each
 * notifyDataSetChanged makes the observer remove every child and holder, then, for each position
 * in order, ask the adapter for a type, create a holder, bind it and add its view. Measuring,
 * layout and decoration come from ConfigurableViewGroup. The items list matches the children index
 * for index, which ItemHolder.getPosition relies on.
 */
package org.dalmemex.widget;

import android.content.Context;
import android.database.Observable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class AdaptableViewGroup extends ConfigurableViewGroup {
  private Adapter adapter;
  private AdapterDataObserverImpl adapterObserver;
  /**
   * Holders in child order; after a rebuild, items.get(i).itemView is child i.
   */
  private List<ItemHolder> items = new ArrayList<>();

  public AdaptableViewGroup(Context context) {
    this(context,null);
  }

  public AdaptableViewGroup(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AdaptableViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void setAdapter(Adapter adapter){
    // The previous adapter loses only this view's observer; a null adapter returns here and leaves
    // the existing children and the adapter field unchanged.
    if(this.adapter!=null && adapterObserver!=null){
      this.adapter.unregisterObserver(adapterObserver);
      adapterObserver = null;
    }
    if(adapter == null){
      return;
    }

    this.adapter = adapter;
    // A fresh observer each time, because android.database.Observable rejects registering the same
    // instance twice.
    adapterObserver = new AdapterDataObserverImpl();
    this.adapter.registerObserver(adapterObserver);
    // Notifies every observer of this adapter, which rebuilds this view synchronously.
    adapter.notifyDataSetChanged();
  }

  class AdapterDataObserverImpl extends AdapterDataObserver{

    @Override
    public void onChanged() {
      AdaptableViewGroup.this.removeAllViews();
      AdaptableViewGroup.this.invalidate();
      items.clear();
      if(adapter == null||adapter.getItemCount()==0){
        return;
      }

      // For 3 items, this creates and binds positions 0, 1 and 2 in that order.
      onItemRangeInserted(0,adapter.getItemCount());
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
      // Inserts at position in both items and the children, so positionStart must not exceed their
      // current count.
      for (int position = positionStart; position < positionStart + itemCount; position++) {
        int viewType = adapter.getItemViewType(position);
        ItemHolder holder = adapter.createViewHolder(AdaptableViewGroup.this, viewType);
        if (holder != null) {
          holder.owner = AdaptableViewGroup.this;
          items.add(position,holder);
          adapter.bindViewHolder(holder, position);
          addView(holder.itemView, position);
        }
      }
    }
  }


  public class AdapterDataObserver {
    /** 当数据集发生改变时回调此方法 */
    public void onChanged() {}

    /** 数据集范围插入时回调此方法 */
    public void onItemRangeInserted(int positionStart, int itemCount) {}
  }

  public static class AdapterDataObservable extends Observable<AdapterDataObserver> {
    /** 通知所有观察者数据集发生变化 */
    public void notifyChanged() {
      // Walks backwards, so an observer that unregisters itself during onChanged does not cause
      // another to be skipped.
      for (int i = mObservers.size() - 1; i >= 0; i--) {
        mObservers.get(i).onChanged();
      }
    }
  }

  public abstract static class Adapter<VH extends ItemHolder> {
    private final AdapterDataObservable observable = new AdapterDataObservable();

    /** 注册数据变更监听器 */
    public void registerObserver(AdapterDataObserver observer) {
      observable.registerObserver(observer);
    }

    /** 取消注册数据变更监听器 */
    public void unregisterObserver(AdapterDataObserver observer) {
      observable.unregisterObserver(observer);
    }

    /** 通知数据集发生改变 */
    public final void notifyDataSetChanged() {
      observable.notifyChanged();
    }

    /** 得到集合的大小 */
    public abstract int getItemCount();

    /** 指定位置item所属View的类型 */
    public int getItemViewType(int position) {
      return 0;
    }

    /** 创建ViewHolder */
    public abstract VH createViewHolder(ViewGroup parent, int viewType);

    /** 绑定ViewHolder */
    public abstract void bindViewHolder(VH holder, int position);

  }

  public static class ItemHolder {
    public View itemView;
    int flags = 0;
    AdaptableViewGroup owner;

    public ItemHolder(View itemView) {
      this.itemView = itemView;
    }

    public int getPosition() {
      // Linear search; valid only after insertion has set owner, and it returns -1 once a rebuild
      // has cleared items.
      return ((AdaptableViewGroup) owner).items.indexOf(this);
    }
  }
}
