/*
 * Shows the user's collected goods as a refreshable, paged list and lets them remove items, either
 * one at a time by long press or in bulk through an edit mode with checkboxes. The fragment wires
 * a RecyclerRefreshController to the data source in loadCallback, which fetches pages of 10 from
 * ItemService and feeds them into GoodsAdapter2. The adapter keeps the goods list, the current
 * page number and each item's selection state. CollectGoodsPresenter reads and changes that state
 * for the host's edit actions. A local broadcast named cancelCollectGoods, which this fragment
 * also sends, restarts the list load.
 */
package com.velnenia.shop.module.mine.collect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import com.velnenia.core.BroadcastHelper;
import com.velnenia.core.RequestTracker;
import com.velnenia.domain.ItemService;
import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.DomainProvider;
import com.velnenia.domain.common.ErrorCallback;
import com.velnenia.domain.common.ResultCallback;
import com.velnenia.domain.viewmodel.CollectedGoodsItem;
import com.velnenia.integration.AbstractControlFragment;
import com.velnenia.integration.RecyclerRefreshController;
import com.velnenia.shop.R;
import com.velnenia.uicore.ToastUtils;
import com.velnenia.uicore.image.CellContext;
import com.velnenia.uicore.image.ImageLoader;
import com.velnenia.uicore.dialog.DialogHelper;
import com.velnenia.uicore.dialog.callback.DialogActionListener;
import com.velnenia.uicore.dialog.callback.Dismissable;
import com.velnenia.uicore.refresh.UniverseRefreshRecyclerView;
import com.velnenia.uicore.status.StatusViewFactory;

import java.util.ArrayList;
import java.util.List;

import org.utils.base.collection.CollectionUtils;
import org.b.a.statusbar.DensityUtils;
import org.dalmemex.flight.Flight;
import org.dalmemex.presentation.LifecycleAware;
import org.dalmemex.widget.recyclerview.CellAdapter;
import org.dalmemex.widget.recyclerview.CellHolder;
import org.dalmemex.widget.recyclerview.ViewCellAdapter;

public class CollectGoodsFragment extends AbstractControlFragment {
  private CollectGoodsPresenter presenter;
  private GoodsAdapter2 goodsAdapter;
  private RecyclerRefreshController listController;
  private ItemService repository;
  /**
   * Tracks the delete requests started from this fragment so that onDestroyView can clear them
   * together.
   */
  private RequestTracker disposables = new RequestTracker();
  private UniverseRefreshRecyclerView recyclerView;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The host context is cast to CollectView, so the fragment must be attached to an activity
    // that implements it, or this throws ClassCastException.
    presenter = new CollectGoodsPresenter((CollectView) context, context, this);
    repository = DomainProvider.get(getContext())
        .getItemService();
    // Any CollectGoods or cancelCollectGoods broadcast reloads the list, including the one this
    // fragment sends after a single delete. listController is only created in initView.
    BroadcastHelper.register(getContext(), this, new BroadcastReceiver() {
          @Override
          public void onReceive(Context context, Intent intent) {
            listController.startRefresh();
          }
        }, "CollectGoods", "cancelCollectGoods");
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_collect_goods, container, false);
  }

  @Override
  public void initView(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.initView(view, savedInstanceState);
    recyclerView = view.findViewById(R.id.mRecyclerView);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    listController = new RecyclerRefreshController(recyclerView, loadCallback);
    recyclerView.setLoadMoreEnable(false);
    recyclerView.setItemAnimator(null);
    goodsAdapter = new GoodsAdapter2(CellContext.with(this));
    goodsAdapter.setOnItemClickListener(new ItemListener() {

      @Override
      public void onSelectionChanged() {
        presenter.refreshActions();
      }

      @Override
      public void onItemLongClick(int position) {
        DialogHelper.showAlert(getContext(), R.string.msg_cancel_collect_goods, new DialogActionListener() {
              @Override
              public void onAction(@NonNull Dismissable dismissable) {
                dismissable.dismiss();
                // The position is the one captured at the long press, read again after the user
                // confirms, to pick the item whose id is deleted.
                CollectedGoodsItem item = goodsAdapter.goods.get(position);
                repository.deleteGoodsCollection(item.getId())
                    .subscribe(new ResultCallback<String>() {
                          @Override
                          public void onSuccess(String s) {
                            DialogHelper.dismissLoading(getContext());
                            // The list is not edited here. Instead, the broadcast reaches the
                            // receiver registered in onAttach, which reloads the list from the
                            // server.
                            LocalBroadcastManager.getInstance(getContext())
                                .sendBroadcast(new Intent("cancelCollectGoods"));
                            ToastUtils.showToastText(getAppContext(), s);
                          }

                          @Override
                          public void onFailure(ApiError error) {
                            DialogHelper.dismissLoading(getContext());
                            ToastUtils.showToastText(getAppContext(), error.getErrorMessage());
                          }

                          @Override
                          public void onSubscribe(Disposable disposable) {
                            disposables.add("cancelCollect", disposable);
                            DialogHelper.showCommitLoading(getContext());
                          }
                        }
                    );
              }
            }
            , null);
      }

      @Override
      public void onItemClick(int position) {
        Flight.from(getContext())
            .path("goods/detail")
            .param("id", goodsAdapter.goods.get(position).getId())
            .navigate();
      }

    });
    ViewCellAdapter adapter = new ViewCellAdapter(getContext());
    adapter.addCell(goodsAdapter);
    recyclerView.setAdapter(adapter);
    // Adds a top gap above the first row and a thin divider under rows, inset 15dp from the left
    // edge.
    recyclerView.addDecoration(new RecyclerView.ItemDecoration() {

      private Paint paint = new Paint();

      @Override
      public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                 RecyclerView.State state) {
        // Only adapter position 0 gets an offset, so the gap appears once, above the whole list.
        if (parent.getChildAdapterPosition(view) == 0) {
          outRect.top = getResources().getDimensionPixelOffset(R.dimen.block_space_primary);
        }
      }

      @Override
      public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        paint.setColor(ContextCompat.getColor(getContext(), R.color.divider_primary));
        for (int i = 0; i < childCount; i++) {
          View child = parent.getChildAt(i);
          // Rows whose adapter position is below the item count minus 2 get a divider. For
          // example, with 5 items, positions 0 to 2 are drawn with one and positions 3 and 4 are
          // not. The bar runs from the child's bottom edge down by the divider_primary dimension.
          if (parent.getChildAdapterPosition(child) < parent.getAdapter()
              .getItemCount() - 2) {
            c.drawRect(child.getLeft() + DensityUtils.dpToPx(getContext(), 15.0F), child.getBottom(), child.getRight(), child.getBottom() + getResources().getDimensionPixelOffset(R.dimen.divider_primary), paint);
          }
        }
      }
    });
    listController.setStatusView(StatusViewFactory.createEmptyView(getContext(), R.drawable.ic_status_page_empty_collect, R.string.status_empty_page_description_collect));
    listController.showNetworkFailure();
    listController.showDefaultStatus();
    listController.setupLoadMore();
    // Runs after the adapter and presenter exist, because the data-source callbacks that follow a
    // page reset use goodsAdapter and presenter.
    listController.resetPageStatus();
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // setUserVisibleHint can run before onAttach has created the presenter, so the edit-mode
    // toggle is skipped until it exists.
    if (null != this.presenter) {
      presenter.toggleEditMode(isVisibleToUser);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    listController.cancelRequests();
    // Clears the tracked delete requests, so their callbacks no longer touch the dialogs or toasts
    // of a destroyed view.
    disposables.clear();
  }

  /**
   * Supplies the three kinds of request the controller issues. pageRequest and pullDownRequest
   * both reload page 1 and replace the list, and differ only in which controller hooks they report
   * to. pullUpRequest appends the next page.
   */
  private RecyclerRefreshController.RefreshDataSource loadCallback = new RecyclerRefreshController.RefreshDataSource() {
    @Override
    public boolean canLoadMore() {
      // Loading more is offered only once at least one item has been loaded.
      return goodsAdapter.getItemCount() != 0;
    }

    @Override
    public Disposable pageRequest() {
      // Selections are dropped before reloading, because replaceGoods discards the item objects
      // that carry the selected flags.
      presenter.clearSelection();
      return repository.listGoodsCollection(1, 10)
          .subscribe(new Consumer<List<CollectedGoodsItem>>() {
            @Override
            public void accept(List<CollectedGoodsItem> collectedGoodsItems) {
              goodsAdapter.replaceGoods(collectedGoodsItems);
              // A full page of 10 tells the controller that more pages may exist. A shorter page,
              // such as 7 items, marks the end.
              listController.onLoadSuccess(goodsAdapter.isFullPage(collectedGoodsItems));
              presenter.refreshActions();
            }
          }, new ErrorCallback() {
            @Override
            public void onError(ApiError error) {
              // A failed first load shows the empty-state view set in initView and the server's
              // message.
              listController.showEmptyState();
              ToastUtils.showToastText(getAppContext(), error.getErrorMessage());
            }
          });
    }

    @Override
    public Disposable pullUpRequest() {
      // nextPage is one past the last page loaded. After a reset the page is 1, so this asks for
      // page 2. After that page is appended, the next request is page 3.
      return repository.listGoodsCollection(goodsAdapter.nextPage(), 10)
          .subscribe(new Consumer<List<CollectedGoodsItem>>() {
            @Override
            public void accept(List<CollectedGoodsItem> list) {
              // The old count becomes the first inserted position. With 10 rows and 4 new items,
              // the rows notified are positions 10 to 13.
              int position = goodsAdapter.getItemCount();
              goodsAdapter.appendGoods(list);
              goodsAdapter.notifyRangeInserted(position, CollectionUtils.sizeOf(list));
              listController.onLoadMoreSuccess(goodsAdapter.isFullPage(list));
              presenter.refreshActions();
            }
          }, new ErrorCallback() {
            @Override
            public void onError(ApiError error) {
              listController.onLoadStart();
              ToastUtils.showToastText(getAppContext(), error.getErrorMessage());
            }
          });
    }

    @Override
    public Disposable pullDownRequest() {
      // Like pageRequest, this resets selection because the whole list is replaced, but it reports
      // to the controller's refresh hooks instead.
      presenter.clearSelection();
      return repository.listGoodsCollection(1, 10)
          .subscribe(new Consumer<List<CollectedGoodsItem>>() {
            @Override
            public void accept(List<CollectedGoodsItem> collectedGoodsItems) {
              goodsAdapter.replaceGoods(collectedGoodsItems);
              listController.onRefreshSuccess(goodsAdapter.isFullPage(collectedGoodsItems));
              presenter.refreshActions();
            }
          }, new ErrorCallback() {
            @Override
            public void onError(ApiError error) {
              listController.onReload();
              ToastUtils.showToastText(getAppContext(), error.getErrorMessage());
            }
          });

    }
  };

  /**
   * Lets the adapter report row clicks, long presses and checkbox toggles back to the fragment
   * without holding a reference to it.
   */
  interface ItemListener {
    void onSelectionChanged();

    void onItemLongClick(int position);

    void onItemClick(int position);
  }

  /**
   * Holds the loaded goods, the page counter used for paging, and the edit-mode flag that decides
   * whether checkboxes show. Selection is stored on each CollectedGoodsItem, so it survives
   * rebinding but not replaceGoods.
   */
  private static class GoodsAdapter2 extends CellAdapter {
    private ImageLoader imageLoader;
    private List<CollectedGoodsItem> goods;
    private ItemListener listener;
    /**
     * The page size of 10 must match the size passed to listGoodsCollection, or isFullPage will misjudge
     * whether more pages exist.
     */
    private final int startPage = 1;
    private final int pageSize = 10;
    /**
     * Zero until the first replaceGoods, which sets it to startPage. Each appendGoods adds one.
     */
    private int page = 0;
    /**
     * When true, bindHolder shows each row's checkbox with that item's selection state.
     */
    private boolean selectable;

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      bindHolder((GoodsViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup viewGroup, int viewType) {
      return createHolder(inflater, viewGroup, viewType);
    }

    GoodsAdapter2(ImageLoader imageLoader) {
      this.imageLoader = imageLoader;
    }

    void setOnItemClickListener(ItemListener listener) {
      this.listener = listener;
    }

    public GoodsViewHolder createHolder(LayoutInflater inflater, ViewGroup viewGroup, int viewType) {
      GoodsViewHolder holder = new GoodsViewHolder(viewGroup);
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (null != listener) {
            // The position is read at click time through getCellPosition rather than captured when
            // the holder is created, since holders are reused for different rows.
            listener.onItemClick(holder.getCellPosition());
          }
        }
      });
      holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
          if (null != listener) {
            listener.onItemLongClick(holder.getCellPosition());
          }
          // Returning true consumes the long press, so no click fires on release after the dialog
          // is shown.
          return true;
        }
      });
      holder.checkBox.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          // Both the item and the view are toggled from the view's state before this click: the
          // item is set first, then the view is flipped. Each ends up with the opposite of the old
          // state.
          CollectedGoodsItem item = goods.get(holder.getCellPosition());
          item.setSelected(!v.isSelected());
          v.setSelected(!v.isSelected());
          if (null != listener) {
            listener.onSelectionChanged();
          }
        }
      });
      return holder;
    }

    /**
     * Keeps the given list itself, which appendGoods later extends with addAll. The list returned
     * by listGoodsCollection must therefore accept additions.
     */
    private void replaceGoods(List<CollectedGoodsItem> list) {
      this.goods = list;
      this.page = startPage;
    }

    void setSelectable(boolean selectable) {
      // Has no effect on an empty list, so the flag keeps its old value until items are loaded and
      // the mode is set again.
      if (getItemCount() != 0) {
        this.selectable = selectable;
        notifyChanged();
      }
    }

    void setAllSelected(boolean selected) {
      if (getItemCount() != 0) {
        for (CollectedGoodsItem item : goods) {
          item.setSelected(selected);
        }
        notifyChanged();
      }
    }

    /**
     * Counts the items whose selected flag is set. deleteSelected and isAllSelected use this, and
     * it reads the goods list directly, so it needs goods to have been loaded.
     */
    int getSelectedCount() {
      int count = 0;
      for (CollectedGoodsItem item : goods) {
        if (item.isSelected()) {
          count ++;
        }
      }
      return count;
    }

    List<String> getSelectedIds() {
      List<String> stringList = new ArrayList<>();
      for (CollectedGoodsItem item : goods) {
        if (item.isSelected()) {
          stringList.add(item.getId());
        }
      }
      return stringList;
    }

    /**
     * Before any load the page is 0, so this returns 1.
     */
    private int nextPage() {
      return page + 1;
    }

    private boolean isFullPage(List<CollectedGoodsItem> list) {
      return CollectionUtils.sizeOf(list) == pageSize;
    }

    private void appendGoods(List<CollectedGoodsItem> list) {
      this.page ++;
      goods.addAll(list);
    }

    /**
     * Fills a row from the item at the same position. In normal mode the checkbox is GONE, so it
     * takes no space.
     */
    public void bindHolder(GoodsViewHolder holder, int position) {
      CollectedGoodsItem item = goods.get(position);
      holder.nameView.setText(item.getGoodsName());
      imageLoader.request()
          .load(item.getImage())
          .into(holder.iconView);
      // The price is shown with a yuan sign in front of the item's price value.
      holder.priceView.setText("¥" + item.getPrice());
      if (selectable) {
        holder.checkBox.setVisibility(View.VISIBLE);
        holder.checkBox.setSelected(item.isSelected());
      } else {
        holder.checkBox.setVisibility(View.GONE);
      }
    }

    @Override
    public int getItemCount() {
      return CollectionUtils.sizeOf(goods);
    }

  }

  private static class GoodsViewHolder extends CellHolder {
    ImageView iconView;
    TextView nameView;
    TextView priceView;
    ImageView checkBox;

    GoodsViewHolder(ViewGroup parent) {
      super(LayoutInflater.from(parent.getContext())
          .inflate(R.layout.list_item_collect_goods, parent, false)
      );
      iconView = itemView.findViewById(R.id.goodsIconView);
      nameView = itemView.findViewById(R.id.goodsNameTextView);
      priceView = itemView.findViewById(R.id.goodsPriceTextView);
      checkBox = itemView.findViewById(R.id.checkboxView);
    }
  }

  /**
   * Adapts the fragment to the shared CollectBroadcastController. The edit, select-all and delete
   * actions it receives are applied to goodsAdapter and the list.
   */
  private class CollectGoodsPresenter extends CollectBroadcastController {

    CollectGoodsPresenter(CollectView listener, Context context, LifecycleAware lifecycleAware) {
      super(listener, context, lifecycleAware);
    }

    @Override
    void deleteSelected() {
      // With nothing selected, no dialog is shown and nothing is sent.
      if (goodsAdapter.getSelectedCount() != 0) {
        DialogHelper.showAlert(getContext(), R.string.msg_cancel_collect_goods, new DialogActionListener() {
              @Override
              public void onAction(@NonNull Dismissable dismissable) {
                dismissable.dismiss();
                repository.deleteGoodsCollections(goodsAdapter.getSelectedIds())
                    .subscribe(new ResultCallback<String>() {
                      @Override
                      public void onSuccess(String s) {
                        DialogHelper.dismissLoading(getContext());
                        // Unlike a single delete, a bulk delete sends no broadcast. It resets the
                        // controller's page status here instead.
                        listController.resetPageStatus();
                        ToastUtils.showToastText(getAppContext(), s);
                      }

                      @Override
                      public void onFailure(ApiError error) {
                        DialogHelper.dismissLoading(getContext());
                        ToastUtils.showToastText(getAppContext(), error.getErrorMessage());
                      }

                      @Override
                      public void onSubscribe(Disposable disposable) {
                        disposables.add("cancelCollect", disposable);
                        DialogHelper.showCommitLoading(getContext());
                      }
                    });
              }
            }
            , null);
      }
    }

    @Override
    boolean isUserVisible() {
      // Uses the fragment's visibility hint, the same flag that setUserVisibleHint passes to
      // toggleEditMode.
      return getUserVisibleHint();
    }

    @Override
    void setEditEnabled(boolean enabled) {
      goodsAdapter.setSelectable(enabled);
    }

    @Override
    void selectAll(boolean selected) {
      goodsAdapter.setAllSelected(selected);
    }

    @Override
    boolean hasItems() {
      return goodsAdapter.getItemCount() != 0;
    }

    @Override
    boolean isAllSelected() {
      // An empty list counts as not all selected, even though zero selected equals zero items.
      return goodsAdapter.getItemCount() != 0 && goodsAdapter.getSelectedCount() == goodsAdapter.getItemCount();
    }
  }
}
