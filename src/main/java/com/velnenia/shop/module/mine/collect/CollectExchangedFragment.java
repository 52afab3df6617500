/*
 * Shows the user's exchanged goods as a paged list, with pull-down refresh, pull-up loading, an
 * edit mode with per-row checkboxes, and deletion of one item by long press or of the selected
 * items in a batch. RecyclerRefreshController drives the list by calling the three request methods
 * of dataSource. Each request queries ItemService and feeds the results into CollectAdapter, which
 * keeps the item list, the page counter, the edit flag and the per-item selection.
 * ExchangedPresenter receives edit-mode and select-all commands from the broadcast controller it
 * extends and passes them to the adapter. onAttach must run before initView, because the data
 * source and the click handlers use the presenter and itemService it creates. Every successful
 * delete asks the refresh controller to reload from page one.
 */
package com.velnenia.shop.module.mine.collect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import com.velnenia.core.RequestTracker;
import com.velnenia.domain.ItemService;
import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.DomainProvider;
import com.velnenia.domain.common.ErrorCallback;
import com.velnenia.domain.common.ResultCallback;
import com.velnenia.domain.viewmodel.ExchangedGoodsItem;
import com.velnenia.integration.AbstractControlFragment;
import com.velnenia.integration.RecyclerRefreshController;
import com.velnenia.integration.RecyclerRefreshController.RefreshDataSource;
import com.velnenia.shop.R;
import com.velnenia.shop.spans.TextSpans;
import com.velnenia.uicore.ToastUtils;
import com.velnenia.uicore.image.CellContext;
import com.velnenia.uicore.image.ImageLoader;
import com.velnenia.uicore.dialog.DialogHelper;
import com.velnenia.uicore.dialog.callback.DialogActionListener;
import com.velnenia.uicore.dialog.callback.Dismissable;
import com.velnenia.uicore.refresh.UniverseRefreshRecyclerView;
import com.velnenia.uicore.status.StatusViewFactory;
import com.velnenia.uicore.widget.UIImage;
import com.velnenia.uicore.widget.UIText;

import java.util.ArrayList;
import java.util.List;

import org.utils.base.collection.CollectionUtils;
import org.b.a.statusbar.DensityUtils;
import org.dalmemex.presentation.LifecycleAware;
import org.dalmemex.flight.Flight;
import org.dalmemex.widget.recyclerview.CellAdapter;
import org.dalmemex.widget.recyclerview.CellHolder;
import org.dalmemex.widget.recyclerview.ViewCellAdapter;

public class CollectExchangedFragment extends AbstractControlFragment {
  /**
   * Caches the four views of one row so bindViewHolder and the click handlers don't look them up
   * again; the checkbox is only visible in edit mode.
   */
  private static class CollectItemHolder extends CellHolder {
    private UIImage checkbox;
    private UIImage goodsImage;
    private UIText goodsName;
    private UIText bananaQuantity;

    CollectItemHolder(ViewGroup parent) {
      super(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_collect_exchanged,
          parent, false));
      checkbox = itemView.findViewById(R.id.checkboxView);
      goodsImage = itemView.findViewById(R.id.goodsImageView);
      goodsName = itemView.findViewById(R.id.goodsNameTextView);
      bananaQuantity = itemView.findViewById(R.id.bananaQuantityTextView);
    }
  }

  /**
   * Keeps the loaded rows, the edit flag and paging state. page starts at 0 and becomes 1 on each
   * reset, and it rises by one on each successful append. For example, after a reset page is 1 and
   * nextPage asks for page 2; once that page arrives, page becomes 2 and the next request asks for
   * page 3.
   */
  private static class CollectAdapter extends CellAdapter<CollectItemHolder> {
    private List<ExchangedGoodsItem> items;
    private ItemClickListener listener;
    private boolean editMode;
    private int page = 0;
    /**
     * A page counts as full when it has exactly this many rows. The data source passes the literal
     * values 10 and 1 to the service, so pageSize and firstPage must be changed together with
     * those calls.
     */
    private final int pageSize = 10;
    private final int firstPage = 1;
    private ImageLoader imageLoader;

    CollectAdapter(ImageLoader imageLoader) {
      this.imageLoader = imageLoader;
    }

    void setOnItemClickListener(ItemClickListener listener) {
      this.listener = listener;
    }

    /**
     * When the list is empty the call is ignored and editMode keeps its old value. Otherwise
     * notifyChanged rebinds every row so checkboxes appear or disappear.
     */
    void setEditMode(boolean editMode) {
      if (getItemCount() != 0) {
        this.editMode = editMode;
        notifyChanged();
      }
    }

    /**
     * Writes the flag onto every item rather than into the views, so rows that are rebound later
     * show the same state. An empty list changes nothing.
     */
    void setAllSelected(boolean selected) {
      if (getItemCount() != 0) {
        for (ExchangedGoodsItem goodsItem : items) {
          goodsItem.setSelected(selected);
        }
        notifyChanged();
      }
    }

    /**
     * Counts with a linear scan of the model flags, which the checkbox handler keeps in step with
     * the views.
     */
    int countSelected() {
      int count = 0;
      for (ExchangedGoodsItem goodsItem : items) {
        if (goodsItem.isSelected()) {
          count++;
        }
      }
      return count;
    }

    /**
     * Returns the ids of selected items in list order; deleteSelected sends this list to the batch
     * delete.
     */
    List<String> selectedIds() {
      List<String> selectedIds = new ArrayList<>();
      for (ExchangedGoodsItem goodsItem : items) {
        if (goodsItem.isSelected()) {
          selectedIds.add(goodsItem.getId());
        }
      }
      return selectedIds;
    }

    @Override
    public CollectItemHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
      // Listeners are attached once for each holder, and each reads getCellPosition only when the
      // event fires. A recycled holder therefore reports the row it currently shows, not the row
      // it was created for.
      CollectItemHolder holder = new CollectItemHolder(parent);
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (listener != null) {
            listener.onItemClick(holder.getCellPosition());
          }
        }
      });
      holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
          if (listener != null) {
            // The presenter is not told about long presses; only the fragment's listener acts on
            // them.
            listener.onItemLongClick(holder.getCellPosition());
          }
          // Returning true consumes the long press, so no click fires on release.
          return true;
        }
      });
      holder.checkbox.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Both lines negate the view's state before it changes, so the model and the view end on
          // the same value. If the view was unselected, the item becomes selected and then the
          // view does too.
          items.get(holder.getCellPosition()).setSelected(!v.isSelected());
          v.setSelected(!v.isSelected());
          if (listener != null) {
            listener.onSelectionChanged();
          }
        }
      });
      return holder;
    }

    /**
     * Replaces the list instead of copying it and rewinds page to the first page. No notify call
     * happens here.
     */
    private void resetItems(List<ExchangedGoodsItem> items) {
      this.items = items;
      page = firstPage;
    }

    /**
     * The page counter does not move until appendItems runs, so a failed pull-up asks for the same
     * page again.
     */
    private int nextPage() {
      return page + 1;
    }

    private boolean isFullPage(List<ExchangedGoodsItem> items) {
      return CollectionUtils.size(items) == pageSize;
    }


    /**
     * Adds to the list given by the last reset, so that list must support addAll.
     */
    private void appendItems(List<ExchangedGoodsItem> items) {
      this.page = page + 1;
      this.items.addAll(items);
    }


    @Override
    public void bindViewHolder(CollectItemHolder holder, int position) {
      ExchangedGoodsItem item = items.get(position);
      holder.goodsName.setText(item.getGoodsName());
      holder.bananaQuantity.setText(TextSpans.withBananaIcon(holder.itemView.getContext(),
          String.valueOf(item.getBanana())));
      imageLoader.request().load(item.getImage()).into(holder.goodsImage);
      // Both branches set the visibility because holders are reused between rows; the checkbox
      // state is only restored when it is shown.
      if (editMode) {
        holder.checkbox.setVisibility(View.VISIBLE);
        holder.checkbox.setSelected(item.isSelected());
      } else {
        holder.checkbox.setVisibility(View.GONE);
      }
    }


    @Override
    public int getItemCount() {
      return CollectionUtils.size(items);
    }
  }

  private UniverseRefreshRecyclerView recyclerView;
  private RecyclerRefreshController refreshController;
  private CollectAdapter collectAdapter;
  /**
   * Holds the delete request under the key "cancelCollect" until the view is destroyed.
   */
  private RequestTracker requestTracker = new RequestTracker();
  private ExchangedPresenter presenter;
  private ItemService itemService;
  /**
   * The refresh controller calls these methods. pageRequest and pullDownRequest both load page 1
   * with a size of 10 and reset the adapter, while pullUpRequest appends the next page. The
   * Disposable each one returns lets the controller cancel it.
   */
  private RefreshDataSource dataSource = new RefreshDataSource() {
    @Override
    public Disposable pageRequest() {
      // Selection is cleared before the list is replaced, so the presenter does not keep a
      // selection for rows that are gone.
      presenter.clearSelection();
      return itemService.listExchangedCollection(1, 10)
          .subscribe(new Consumer<List<ExchangedGoodsItem>>() {
            @Override
            public void accept(List<ExchangedGoodsItem> exchangedGoodsItems) {
              collectAdapter.resetItems(exchangedGoodsItems);
              // A full page of 10 tells the controller that more rows may follow; a shorter page
              // ends pull-up loading.
              refreshController.onLoadSuccess(collectAdapter.isFullPage(exchangedGoodsItems));
              // The presenter's actions are refreshed after every load, because the item count and
              // selection state it reads may have changed.
              presenter.refreshActions();
            }
          }, new ErrorCallback() {
            @Override
            public void onError(ApiError apiError) {
              refreshController.showNetworkFailure();
              ToastUtils.showToastText(getAppContext(), apiError.getMessage());
            }
          });
    }

    @Override
    public Disposable pullUpRequest() {
      return itemService
          .listExchangedCollection(collectAdapter.nextPage(), 10)
          .subscribe(new Consumer<List<ExchangedGoodsItem>>() {
            @Override
            public void accept(List<ExchangedGoodsItem> exchangedGoodsItems) {
              // The start is taken before appending so the inserted range is exact. With 10 rows
              // shown and 10 new rows, notifyRangeInserted(10, 10) runs.
              int startPosition = collectAdapter.getItemCount();
              collectAdapter.appendItems(exchangedGoodsItems);
              collectAdapter.notifyRangeInserted(startPosition,
                  CollectionUtils.size(exchangedGoodsItems));
              refreshController.onLoadMoreSuccess(collectAdapter.isFullPage(exchangedGoodsItems));
              presenter.refreshActions();
            }
          }, new ErrorCallback() {
            @Override
            public void onError(ApiError apiError) {
              // On failure the page counter stays where it was and the controller is returned to
              // its load-start state.
              refreshController.onLoadStart();
              ToastUtils.showToastText(getAppContext(), apiError.getMessage());
            }
          });
    }

    @Override
    public Disposable pullDownRequest() {
      presenter.clearSelection();
      return itemService.listExchangedCollection(1, 10).subscribe(new Consumer<List<ExchangedGoodsItem>>() {
        @Override
        public void accept(List<ExchangedGoodsItem> exchangedGoodsItems) {
          collectAdapter.resetItems(exchangedGoodsItems);
          refreshController.onRefreshSuccess(collectAdapter.isFullPage(exchangedGoodsItems));
          presenter.refreshActions();
        }
      }, new ErrorCallback() {
        @Override
        public void onError(ApiError apiError) {
          refreshController.onReload();
          ToastUtils.showToastText(getAppContext(), apiError.getMessage());
        }
      });
    }

    @Override
    public boolean canLoadMore() {
      return collectAdapter.getItemCount() != 0;
    }
  };

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The host Context is cast to CollectView, so an activity that does not implement it fails
    // here with a ClassCastException.
    presenter = new ExchangedPresenter((CollectView) context, context, this);
    itemService = DomainProvider.getInstance(getContext()).getItemService();
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_collect_exchanged, container, false);
  }

  @Override
  public void initView(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.initView(view, savedInstanceState);
    recyclerView = view.findViewById(R.id.mRecyclerView);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    refreshController = new RecyclerRefreshController(recyclerView, dataSource);
    recyclerView.setLoadMoreEnable(false);
    // A null animator turns off RecyclerView item animations, so rows redraw immediately when edit
    // mode or selection changes.
    recyclerView.setItemAnimator(null);
    collectAdapter = new CollectAdapter(CellContext.with(this));
    collectAdapter.setOnItemClickListener(new ItemClickListener() {
      @Override
      public void onItemLongClick(final int position) {
        DialogHelper.showAlert(getContext(), R.string.msg_cancel_collect_article,
            new DialogActionListener() {
              @Override
              public void onAction(@NonNull Dismissable dismissable) {
                dismissable.dismiss();
                ExchangedGoodsItem exchangedGoodsItem = collectAdapter.items.get(position);
                itemService.deleteExchangedCollection(exchangedGoodsItem.getId())
                    .subscribe(new ResultCallback() {
                      @Override
                      public void onSuccess(Object result) {
                        handleCancelSuccess((String) result);
                      }

                      @Override
                      public void onSubscribe(Disposable disposable) {
                        // Loading starts when the request is subscribed. Success and failure both
                        // dismiss it, and success also reloads the list from page one.
                        requestTracker.put("cancelCollect", disposable);
                        DialogHelper.showCommitLoading(getContext());
                      }

                      public void handleCancelSuccess(String message) {
                        DialogHelper.dismissLoading(getContext());
                        refreshController.onReload();
                        ToastUtils.showToastText(getAppContext(), message);
                      }

                      @Override
                      public void onFailure(ApiError apiError) {
                        DialogHelper.dismissLoading(getContext());
                        ToastUtils.showToastText(getAppContext(), apiError.getMessage());
                      }
                    });

              }
            }, null);
      }

      @Override
      public void onItemClick(int position) {
        // Opens the "goods/exchanged" route, passing the tapped item's id.
        Flight.from(getContext()).path("goods/exchanged")
            .with("id", collectAdapter.items.get(position).getId())
            .start();
      }

      @Override
      public void onSelectionChanged() {
        presenter.refreshActions();
      }
    });
    // The outer adapter hosts CollectAdapter as one cell, so positions in the decoration below are
    // outer-adapter positions.
    ViewCellAdapter adapter = new ViewCellAdapter(getContext());
    adapter.addCell(collectAdapter);
    recyclerView.setAdapter(adapter);
    recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
      private Paint dividerPaint = new Paint();

      @Override
      public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
          RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Only the first row gets top spacing, so the list starts below a block gap.
        if (position == 0) {
          outRect.top = getResources().getDimensionPixelOffset(R.dimen.block_space_primary);
        }
      }

      @Override
      public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        dividerPaint.setColor(ContextCompat
            .getColor(getContext(), R.color.divider_primary));
        for (int i = 0; i < count; i++) {
          View view = parent.getChildAt(i);
          int childAdapterPosition = parent.getChildAdapterPosition(view);
          // Draws a divider below every row whose position is below itemCount - 2, inset 15dp from
          // the left. With an item count of 5, rows 0, 1 and 2 get dividers and the last two
          // don't.
          if (childAdapterPosition < parent.getAdapter().getItemCount() - 2) {
            c.drawRect(view.getLeft() + DensityUtils.dp2px(getContext(), 15.0F), view.getBottom(),
                view.getRight(),
                view.getBottom() + getResources()
                    .getDimensionPixelOffset(
                        R.dimen.divider_primary), dividerPaint);
          }
        }
      }
    });
    // Sets the empty-state view, then runs the controller's status and load-more setup steps in
    // this order.
    refreshController.setStatusView(StatusViewFactory.createEmptyView(getContext(),
        R.drawable.ic_status_page_empty_collect, R.string.status_empty_page_description_collect));
    refreshController.showNetworkFailure();
    refreshController.showDefaultStatus();
    refreshController.setupLoadMore();
    refreshController.resetPageStatus();
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // the presenter only exists once the fragment is attached
    if (presenter != null) {
      presenter.toggleEditMode(isVisibleToUser);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Cancels the list requests and clears pending deletes so their callbacks don't reach views
    // that no longer exist.
    refreshController.cancelRequests();
    requestTracker.clear();
  }

  /**
   * Supplies the hooks of CollectBroadcastController and answers each one from the adapter's
   * state.
   */
  private class ExchangedPresenter extends CollectBroadcastController {
    ExchangedPresenter(CollectView collectView, Context context, LifecycleAware lifecycleAware) {
      super(collectView, context, lifecycleAware);
    }

    @Override
    void deleteSelected() {
      // Does nothing when no row is selected. Otherwise it confirms and batch-deletes the selected
      // ids, using the same loading, reload and toast flow as the single delete.
      if (collectAdapter.countSelected() != 0) {
        DialogHelper.showAlert(CollectExchangedFragment.this.getContext(),
            R.string.msg_cancel_collect_article,
            new DialogActionListener() {
              @Override
              public void onAction(@NonNull Dismissable dismissable) {
                dismissable.dismiss();
                itemService.deleteExchangedCollections(collectAdapter.selectedIds())
                    .subscribe(new ResultCallback() {
                      @Override
                      public void onSuccess(Object result) {
                        handleCancelSuccess((String) result);
                      }

                      @Override
                      public void onSubscribe(Disposable disposable) {
                        requestTracker.put("cancelCollect", disposable);
                        DialogHelper.showCommitLoading(CollectExchangedFragment.this.getContext());
                      }

                      public void handleCancelSuccess(String message) {
                        DialogHelper.dismissLoading(CollectExchangedFragment.this.getContext());
                        refreshController.onReload();
                        ToastUtils.showToastText(CollectExchangedFragment.this.getAppContext(),
                            message);
                      }

                      @Override
                      public void onFailure(ApiError apiError) {
                        DialogHelper.dismissLoading(CollectExchangedFragment.this.getContext());
                        ToastUtils.showToastText(CollectExchangedFragment.this.getAppContext(),
                            apiError.getMessage());
                      }
                    });

              }
            }, null);
      }
    }

    @Override
    boolean isUserVisible() {
      // The presenter treats this page as active based on the fragment's user-visible hint.
      return CollectExchangedFragment.this.getUserVisibleHint();
    }

    @Override
    void setEditEnabled(boolean editEnabled) {
      collectAdapter.setEditMode(editEnabled);
    }

    @Override
    void selectAll(boolean selected) {
      collectAdapter.setAllSelected(selected);
    }

    @Override
    boolean hasItems() {
      return collectAdapter.getItemCount() != 0;
    }

    @Override
    boolean isAllSelected() {
      // The empty check matters: without it, 0 selected out of 0 rows would count as all selected.
      return collectAdapter.getItemCount() != 0 &&
          collectAdapter.countSelected() == collectAdapter.getItemCount();
    }
  }


  /**
   * Lets CollectAdapter report taps, long presses and checkbox changes by position without knowing
   * about the fragment.
   */
  interface ItemClickListener {
    void onSelectionChanged();

    void onItemLongClick(int position);

    void onItemClick(int position);
  }
}
