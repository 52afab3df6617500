/*
 * Deprecated adapter-driven group that works like AdaptableViewGroup: setAdapter registers an
 * observer, and each notifyDataSetChanged removes every child and holder, then creates, binds and
 * adds one holder view per position. Holders are kept in items in child order, so
 * getAdapterPosition can find them.
 */
package org.dalmemex.widget;

import android.content.Context;
import android.database.Observable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class ViewManageLayout extends ConfigurableViewGroup{
  private Adapter adapter;
  private ManageDataObserverImpl adapterObserver;
  private List<ViewHolder> items = new ArrayList<>();

  public ViewManageLayout(Context context) {
    this(context,null);
  }

  public ViewManageLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ViewManageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void setAdapter(Adapter adapter){
    // Passing null unregisters from and forgets the current adapter but leaves its views in place
    // until a new adapter rebuilds the group.
    if(this.adapter!=null){
      this.adapter.unregisterObserver(adapterObserver);
      this.adapter = null;
    }
    if(adapter == null){
      return;
    }

    this.adapter = adapter;
    // A new observer per adapter, because android.database.Observable throws when the same
    // instance is registered twice.
    adapterObserver = new ManageDataObserverImpl();
    this.adapter.registerObserver(adapterObserver);
    // Triggers onChanged synchronously, which builds the views for the current data.
    adapter.notifyDataSetChanged();
  }

  class ManageDataObserverImpl extends ManageDataObserver{

    @Override
    public void onChanged() {
      ViewManageLayout.this.removeAllViews();
      ViewManageLayout.this.invalidate();
      items.clear();
      // The children were removed above, so zero items leaves the layout empty.
      if(adapter == null||adapter.getItemCount()==0){
        return;
      }

      // With 4 items, this inserts positions 0 through 3.
      onItemRangeInserted(0,adapter.getItemCount());
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
      // A null holder is skipped and later positions then go past the list end, so
      // onCreateHolder must never return null.
      for (int position = positionStart; position < positionStart + itemCount; position++) {
        int viewType = adapter.getItemViewType(position);
        ViewHolder holder = adapter.onCreateHolder(ViewManageLayout.this, viewType);
        if (holder != null) {
          holder.owner = ViewManageLayout.this;
          items.add(position,holder);
          adapter.onBindViewHolder(holder, position);
          addView(holder.itemView, position);
        }
      }
    }
  }


  public class ManageDataObserver {
    public void onChanged() {}
    public void onItemRangeInserted(int positionStart, int itemCount) {}
  }

  public static class ManageDataObservable extends Observable<ManageDataObserver> {
    public void notifyChanged() {
      // Iterates from the end, so an observer that unregisters itself inside onChanged does not
      // make the loop skip another.
      for (int i = mObservers.size() - 1; i >= 0; i--) {
        mObservers.get(i).onChanged();
      }
    }
  }

  public abstract static class Adapter<VH extends ViewHolder> {
    /**
     * Each adapter owns its observable, so several layouts can observe one adapter and all of them
     * rebuild on a notify.
     */
    private  ManageDataObservable observable = new ManageDataObservable();

    public void registerObserver(ManageDataObserver observer) {
      observable.registerObserver(observer);
    }

    public void unregisterObserver(ManageDataObserver observer) {
      observable.unregisterObserver(observer);
    }

    public final void notifyDataSetChanged() {
      observable.notifyChanged();
    }

    public abstract int getItemCount();

    /**
     * The default of 0 gives every position the same type, which is passed to onCreateHolder.
     */
    public int getItemViewType(int position) {
      return 0;
    }

    public abstract VH onCreateHolder(ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(VH holder, int position);

  }

  public static class ViewHolder {
    public View itemView;
    ViewManageLayout owner;

    public ViewHolder(View itemView) {
      this.itemView = itemView;
    }

    /**
     * Linear search; -1 before the holder is added or after it is removed.
     */
    public int getAdapterPosition() {
      return owner != null ? owner.items.indexOf(this) : -1;
    }
  }
}
