/*
 * Lists the user's collected articles in a pull-to-refresh list fetched from ItemService ten at a
 * time, with a removal dialog on long press and checkbox selection in edit mode.
 * RecyclerRefreshController drives loading through loadCallback, whose three requests fill
 * ArticleAdapter; the adapter also keeps the page counter and the per-item selection flags.
 * ArticleBroadcastController links this page to the hosting CollectView activity. It is built in
 * onAttach, told of visibility changes from setUserVisibleHint, and reaches back into the adapter
 * for select-all, edit mode and bulk removal. Removal requests are tracked in disposables and are
 * ended, along with the list's own requests, in onDestroyView.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenia.core.RequestTracker;
import com.velnenia.domain.ItemService;
import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.DomainProvider;
import com.velnenia.domain.common.ErrorCallback;
import com.velnenia.domain.common.ResultCallback;
import com.velnenia.domain.viewmodel.ArticleCollectItem;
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

import org.utils.base.collection.CollectionUtils;
import org.b.a.statusbar.DensityUtils;
import org.dalmemex.flight.Flight;
import org.dalmemex.presentation.LifecycleAware;
import org.dalmemex.widget.recyclerview.CellAdapter;
import org.dalmemex.widget.recyclerview.CellHolder;
import org.dalmemex.widget.recyclerview.ViewCellAdapter;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class CollectArticleFragment extends AbstractControlFragment {

    private UniverseRefreshRecyclerView recyclerView;
    private RecyclerRefreshController listController;
    private ArticleAdapter adapter;
    private ArticleBroadcastController controller;
    private ItemService itemService;

    /**
     * Holds the removal requests so onDestroyView can dispose them; single and bulk removal both
     * store theirs under the key "cancelCollect".
     */
    private RequestTracker disposables = new RequestTracker();

    /**
     * Carries row events from ArticleAdapter back to the fragment; each position is the holder's
     * cell position, read when the event happens.
     */
    interface ItemClickListener {
        void onSelectionChanged();

        void onItemLongClick(int position);

        void onItemClick(int position);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast means the hosting activity must implement CollectView, or attaching fails with
        // ClassCastException. Both fields are created on attach, before the view exists, so the
        // listeners set in initView can use them.
        controller = new ArticleBroadcastController((CollectView) context, context, this);
        itemService = DomainProvider.get(getContext()).getItemService();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_collect_artical, container, false);
    }

    @Override
    public void initView(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        recyclerView = (UniverseRefreshRecyclerView) view.findViewById(R.id.mRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        listController = new RecyclerRefreshController(recyclerView, loadCallback);
        recyclerView.setLoadMoreEnable(false);
        recyclerView.setItemAnimator(null);

        adapter = new ArticleAdapter(CellContext.from(this));
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onSelectionChanged() {
                controller.refreshActions();
            }

            @Override
            public void onItemLongClick(final int position) {

                // position is fixed when the long press happens. The item is looked up only after
                // confirmation, so it indexes whatever list the adapter holds at that moment.
                DialogHelper.showAlert(getContext(), R.string.msg_cancel_collect_article, new DialogActionListener() {
                    @Override
                    public void onAction(@NonNull Dismissable dialog) {
                        dialog.dismiss();
                        final ArticleCollectItem item = adapter.items.get(position);
                        itemService.deleteArticleCollection(item.getId())
                                .subscribe(new ResultCallback() {
                                    // the result arrives untyped and carries the message text
                                    @Override
                                    public void onSuccess(Object result) {
                                        onSuccess((String) result);
                                    }

                                    @Override
                                    public void onSubscribe(Disposable disposable) {
                                        // Storing the disposable lets onDestroyView end a removal
                                        // still in flight. The loading dialog opens as the request
                                        // starts and is closed on both success and failure.
                                        disposables.put("cancelCollect", disposable);
                                        DialogHelper.showCommitLoading(getContext());
                                    }

                                    // An overload, not an override: it is reached only through the
                                    // Object variant above.
                                    public void onSuccess(String message) {
                                        DialogHelper.dismissLoading(getContext());
                                        listController.resetPageStatus();
                                        ToastUtils.showToastText(getAppContext(), message);
                                    }

                                    @Override
                                    public void onFailure(ApiError e) {
                                        DialogHelper.dismissLoading(getContext());
                                        ToastUtils.showToastText(getAppContext(), e.getMessage());
                                    }
                                });
                    }
                }, null);
            }

            @Override
            public void onItemClick(int position) {
                // Opens the article page for the tapped row, passing its id.
                Flight.from(getContext())
                        .url("find/article")
                        .param("id", adapter.items.get(position).getId())
                        .start();
            }
        });

        // ArticleAdapter is one cell inside ViewCellAdapter, so the RecyclerView's adapter, and
        // the item count the decoration below reads, belong to the wrapper.
        ViewCellAdapter cellAdapter = new ViewCellAdapter(getContext());
        cellAdapter.addCell(adapter);
        recyclerView.setAdapter(cellAdapter);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            private Paint paint = new Paint();

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Only the row at adapter position 0 gets top spacing, which separates the list
                // from the top edge.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = getResources().getDimensionPixelOffset(R.dimen.block_space_primary);
                }
            }

            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                final int childCount = parent.getChildCount();
                paint.setColor(ContextCompat.getColor(getContext(), R.color.divider_primary));
                for (int i = 0; i < childCount; i++) {
                    View view = parent.getChildAt(i);

                    // no divider below the last two adapter positions
                    if (parent.getChildAdapterPosition(view) < parent.getAdapter().getItemCount() - 2) {
                        // Each divider starts 15dp in from the row's left edge and is
                        // divider_primary pixels tall below the row's bottom. With an item count
                        // of 5, positions 0 to 2 get one and positions 3 and 4 do not.
                        c.drawRect(view.getLeft() + DensityUtils.dpToPx(getContext(), 15.0F), view.getBottom(), view.getRight(), view.getBottom() + getResources().getDimensionPixelOffset(R.dimen.divider_primary), paint);
                    }
                }

            }
        });


        listController.setStatusView(StatusViewFactory.createEmptyView(getContext(),
                R.drawable.ic_status_page_empty_collect, R.string.status_empty_page_description_collect));

        listController.showNetworkFailure();
        listController.showDefaultStatus();
        listController.setupLoadMore();
        listController.resetPageStatus();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // ViewPager can deliver this before onAttach, while controller is still null; in that case
        // the call is skipped.
        if (controller != null) {
            controller.toggleEditMode(isVisibleToUser);
        }
    }

    private RecyclerRefreshController.RefreshDataSource loadCallback = new RecyclerRefreshController.RefreshDataSource() {
        @Override
        public boolean canLoadMore() {
            return adapter.getItemCount() != 0;
        }

        @Override
        public Disposable pageRequest() {
            // Selection is cleared before the list is replaced. The request asks for page 1 with
            // size 10; that 10 must stay equal to ArticleAdapter.pageSize, or hasFullPage
            // misjudges whether more pages exist.
            controller.clearSelection();
            return itemService.listArticleCollection(1, 10)
                    .subscribe(new Consumer<List<ArticleCollectItem>>() {
                        @Override
                        public void accept(List<ArticleCollectItem> items) {
                            adapter.setData(items);
                            // Exactly 10 items tells the controller another page may follow; a
                            // result of 7 items passes false.
                            listController.onLoadSuccess(adapter.hasFullPage(items));
                            controller.refreshActions();
                        }
                    }, new ErrorCallback() {
                        @Override
                        public void onError(ApiError e) {
                            // A failed first load falls back to the empty state and shows the
                            // error message as a toast.
                            listController.showEmptyState();
                            ToastUtils.showToastText(getAppContext(), e.getMessage());
                        }
                    });
        }

        @Override
        public Disposable pullUpRequest() {
            // Asks for page+1. setData leaves page at 1, so the first pull-up requests page 2.
            return itemService.listArticleCollection(adapter.nextPage(), 10)
                    .subscribe(new Consumer<List<ArticleCollectItem>>() {
                        @Override
                        public void accept(List<ArticleCollectItem> items) {
                            // offset is the count before appending, so the announced range starts
                            // right after the old rows. With 10 rows and 4 new items, positions 10
                            // to 13 are inserted, page becomes 2, and hasFullPage gives false.
                            int offset = adapter.getItemCount();
                            adapter.appendData(items);
                            adapter.notifyRangeInserted(offset, CollectionUtils.size(items));
                            listController.onLoadMoreSuccess(adapter.hasFullPage(items));
                            controller.refreshActions();
                        }
                    }, new ErrorCallback() {
                        @Override
                        public void onError(ApiError e) {
                            listController.onLoadStart();
                            ToastUtils.showToastText(getAppContext(), e.getMessage());
                        }
                    });
        }

        @Override
        public Disposable pullDownRequest() {
            // Sends the same request as pageRequest; only the listController success and failure
            // hooks differ.
            controller.clearSelection();
            return itemService.listArticleCollection(1, 10)
                    .subscribe(new Consumer<List<ArticleCollectItem>>() {
                        @Override
                        public void accept(List<ArticleCollectItem> items) {
                            adapter.setData(items);
                            listController.onRefreshSuccess(adapter.hasFullPage(items));
                            controller.refreshActions();
                        }
                    }, new ErrorCallback() {
                        @Override
                        public void onError(ApiError e) {
                            listController.onReload();
                            ToastUtils.showToastText(getAppContext(), e.getMessage());
                        }
                    });
        }
    };


    /**
     * Inflates one article row and keeps its icon, title, subtitle and checkbox views for binding.
     */
    private static class ArticleHolder extends CellHolder {

        private ImageView iconView;
        private TextView titleView;
        private TextView contentView;
        private ImageView checkboxView;

        ArticleHolder(ViewGroup container) {
            super(LayoutInflater.from(container.getContext())
                    .inflate(R.layout.list_item_collect_artical, container, false));
            iconView = (ImageView) itemView.findViewById(R.id.articleIconView);
            titleView = (TextView) itemView.findViewById(R.id.articleTitleTextView);
            contentView = (TextView) itemView.findViewById(R.id.articleContentTextView);
            checkboxView = (ImageView) itemView.findViewById(R.id.checkboxView);

        }

    }

    /**
     * Owns the loaded items, the edit flag and the page counter. page is 0 until setData sets it
     * to firstPage, and each appendData adds one, so after a load it names the last page fetched.
     */
    private static class ArticleAdapter extends CellAdapter<ArticleHolder> {
        private List<ArticleCollectItem> items;
        private ItemClickListener itemClickListener;
        private boolean editMode;
        private ImageLoader imageLoader;
        private int page = 0;
        private final int pageSize = 10;
        private final int firstPage = 1;

        ArticleAdapter(ImageLoader imageLoader) {
            this.imageLoader = imageLoader;
        }

        void setOnItemClickListener(ItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        void setEditMode(boolean editMode) {
            // With no items the call is ignored and the flag keeps its old value, so entering edit
            // mode on an empty list is not remembered for a later load.
            if (getItemCount() == 0) return;
            this.editMode = editMode;
            notifyChanged();
        }


        void setAllSelected(boolean b) {
            // Does nothing on an empty list; otherwise it sets every loaded item's flag and
            // rebinds all rows.
            if (getItemCount() == 0) return;
            for (ArticleCollectItem item : items) {
                item.setSelected(b);
            }
            notifyChanged();
        }

        int countSelected() {
            int size = 0;
            for (ArticleCollectItem item : items) {
                if (item.isSelected()) {
                    size++;
                }
            }
            return size;
        }

        /**
         * Ids come out in list order and are what bulk removal sends.
         */
        List<String> selectedIds() {
            List<String> selectedIds = new ArrayList<>();
            for (ArticleCollectItem item : items) {
                if (item.isSelected()) {
                    selectedIds.add(item.getId());
                }
            }
            return selectedIds;
        }

        @Override
        public ArticleHolder createViewHolder(LayoutInflater inflater, final ViewGroup p, int viewType) {
            final ArticleHolder holder = new ArticleHolder(p);
            // Positions are read from the holder when the click happens, not captured at creation,
            // so a recycled holder reports its current row.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(holder.getCellPosition());
                    }
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemLongClick(holder.getCellPosition());
                    }
                    // Returning true consumes the long press after the removal dialog has been
                    // opened.
                    return true;
                }
            });

            holder.checkboxView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item takes the inverse of the view's current state before the view
                    // flips, so both end up equal: an unselected box makes both the item and the
                    // box selected.
                    items.get(holder.getCellPosition()).setSelected(!v.isSelected());
                    v.setSelected(!v.isSelected());
                    if (itemClickListener != null) {
                        itemClickListener.onSelectionChanged();
                    }
                }
            });
            return holder;
        }

        /**
         * Uses the returned list itself as the backing store and resets page to firstPage;
         * appendData later adds to this same list.
         */
        private void setData(List<ArticleCollectItem> items) {
            this.items = items;
            this.page = firstPage;
        }

        private int nextPage() {
            return page + 1;
        }

        private boolean hasFullPage(List<ArticleCollectItem> list) {
            // A page of exactly pageSize means another page may exist. Anything fewer, including
            // an empty list, means the end.
            return CollectionUtils.size(list) == pageSize;
        }

        /**
         * Requires setData to have run first so that items is non-null; page advances by one for
         * each appended page.
         */
        private void appendData(List<ArticleCollectItem> items) {
            page++;
            this.items.addAll(items);
        }

        @Override
        public void bindViewHolder(ArticleHolder holder, int position) {
            ArticleCollectItem item = items.get(position);
            holder.titleView.setText(item.getTitle());
            holder.contentView.setText(item.getSubtitle());
            imageLoader.with()
                    .load(item.getCover())
                    .into(holder.iconView);

            // Checkboxes appear only in edit mode and show each item's stored selection, so
            // rebinding after setAllSelected or a scroll keeps them in step.
            if (editMode) {
                holder.checkboxView.setVisibility(View.VISIBLE);
                holder.checkboxView.setSelected(item.isSelected());
            } else {
                holder.checkboxView.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return CollectionUtils.size(items);
        }
    }

    /**
     * Non-static, so it can reach this fragment's adapter, itemService and dialogs; it supplies
     * the page-specific operations of CollectBroadcastController.
     */
    private class ArticleBroadcastController extends CollectBroadcastController {

        ArticleBroadcastController(CollectView view, Context context, LifecycleAware lifecycleAware) {
            super(view, context, lifecycleAware);
        }

        @Override
        void deleteSelected() {
            // With nothing selected, the delete is ignored and no dialog opens. Otherwise the
            // confirmed request removes all selected ids in one call, using the same tracking key
            // and feedback as single removal.
            if (adapter.countSelected() == 0) return;
            DialogHelper.showAlert(getContext(), R.string.msg_cancel_collect_article, new DialogActionListener() {
                @Override
                public void onAction(@NonNull Dismissable dialog) {
                    dialog.dismiss();
                    itemService.deleteArticleCollections(adapter.selectedIds())
                            .subscribe(new ResultCallback() {
                                // the result arrives untyped and carries the message text
                                @Override
                                public void onSuccess(Object result) {
                                    onSuccess((String) result);
                                }

                                @Override
                                public void onSubscribe(Disposable disposable) {
                                    disposables.put("cancelCollect", disposable);
                                    DialogHelper.showCommitLoading(getContext());
                                }

                                public void onSuccess(String message) {
                                    DialogHelper.dismissLoading(getContext());
                                    listController.resetPageStatus();
                                    ToastUtils.showToastText(getAppContext(), message);
                                }

                                @Override
                                public void onFailure(ApiError e) {
                                    DialogHelper.dismissLoading(getContext());
                                    ToastUtils.showToastText(getAppContext(), e.getMessage());
                                }
                            });
                }
            }, null);
        }

        @Override
        boolean isUserVisible() {
            // Reports whether this fragment is the page the ViewPager currently shows to the user.
            return getUserVisibleHint();
        }

        @Override
        void selectAll(boolean selected) {
            adapter.setAllSelected(selected);
        }

        @Override
        void setEditEnabled(boolean editMode) {
            adapter.setEditMode(editMode);
        }

        @Override
        boolean isAllSelected() {
            // An empty list is never all-selected, even though 0 selected equals 0 items. For
            // example, 3 items with 3 selected gives true, and with 2 selected gives false.
            return adapter.getItemCount() != 0 && adapter.countSelected() == adapter.getItemCount();
        }

        @Override
        boolean hasItems() {
            return adapter.getItemCount() != 0;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both sets of requests end with the view, because their callbacks use listController, the
        // adapter and dialogs tied to it.
        listController.cancelRequests();
        disposables.dispose();
    }
}
