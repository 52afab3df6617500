/*
 * Shows a paged list of collected knowledge entries with an edit mode for removing them. A
 * RecyclerRefreshController drives loading through loadCallback, which fetches pages of 10 from
 * ItemService into CollectKnowledgeAdapter, whose page counter tracks what has been loaded.
 * CollectEditController links the adapter to host broadcasts and the host's CollectView, so edit
 * mode, select-all and batch deletion follow host actions while this page is user-visible. Single
 * and batch deletions confirm in a dialog, show a loading dialog while the request runs, and reset
 * the loader's page state on success.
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

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import com.velnenia.core.RequestTracker;
import com.velnenia.domain.ItemService;
import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.DomainProvider;
import com.velnenia.domain.common.ErrorCallback;
import com.velnenia.domain.common.ResultCallback;
import com.velnenia.domain.viewmodel.KnowledgeCollectItem;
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

public class CollectKnowledgeFragment extends AbstractControlFragment {
    private ItemService knowledgeService;
    private UniverseRefreshRecyclerView recyclerView;
    private RecyclerRefreshController loader;
    private CollectKnowledgeAdapter adapter;
    /**
     * Created in onAttach, so it is null until then; setUserVisibleHint checks for that.
     */
    private CollectEditController controller;

    /**
     * Holds the deletion subscriptions under the key "cancelCollect" and is cleared in
     * onDestroyView.
     */
    private RequestTracker disposables = new RequestTracker();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        knowledgeService = DomainProvider.get(getContext()).getItemService();
        // The host context is cast to CollectView, so the attaching Activity must implement that
        // interface or this throws ClassCastException.
        controller = new CollectEditController((CollectView) context, context, this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_collect_goods, container, false);
    }

    @Override
    public void initView(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        recyclerView = rootView.findViewById(R.id.mRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // loadCallback is a field initialised at construction, so it already exists when the
        // loader is built here.
        loader = new RecyclerRefreshController(recyclerView, loadCallback);
        recyclerView.setLoadMoreEnable(false);
        // With no item animator, rows change without animation when the adapter refreshes them.
        recyclerView.setItemAnimator(null);

        adapter = new CollectKnowledgeAdapter(CellContext.with(this));
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemLongClick(final int position) {
                DialogHelper.showAlert(getContext(), R.string.msg_cancel_collect_knowledge, new DialogActionListener() {
                    @Override
                    public void onAction(@NonNull Dismissable dialog) {
                        dialog.dismiss();
                        KnowledgeCollectItem item = adapter.items.get(position);
                        knowledgeService.deleteKnowledgeCollection(item.getId()).subscribe(new ResultCallback() {
                            // The success value is the server's message.
                            @Override
                            public void onSuccess(Object result) {
                                handleSuccess((String) result);
                            }

                            @Override
                            public void onSubscribe(Disposable disposable) {
                                // Kept in the tracker so onDestroyView can clear it; the loading
                                // dialog is dismissed on both success and failure.
                                disposables.add("cancelCollect", disposable);
                                DialogHelper.showCommitLoading(getContext());
                            }

                            public void handleSuccess(String str) {
                                DialogHelper.dismissLoading(getContext());
                                // Resets the loader's page state with the same call that initView
                                // ends with.
                                loader.resetPageStatus();
                                ToastUtils.showToastText(getAppContext(), str);
                            }

                            @Override
                            public void onFailure(ApiError e) {
                                // A failed single delete only closes the loading dialog and shows
                                // the server's error message.
                                DialogHelper.dismissLoading(getContext());
                                ToastUtils.showToastText(getAppContext(), e.getErrorMessage());
                            }
                        });
                    }
                }, null);
            }

            @Override
            public void onItemClick(int position) {
                // Opens the knowledge detail route, passing the tapped entry's id.
                Flight.from(getContext())
                        .path("find/knowledge")
                        .param("id", adapter.items.get(position).getId())
                        .navigate();
            }

            @Override
            public void onSelectionChanged() {
                // A checkbox toggle can make or break a full selection, so the host's select-all
                // state is recomputed.
                controller.refreshActions();
            }
        });
        // The knowledge adapter is one cell inside a ViewCellAdapter, which is what the
        // RecyclerView holds.
        ViewCellAdapter viewCellAdapter = new ViewCellAdapter(getContext());
        viewCellAdapter.addCell(adapter);
        recyclerView.setAdapter(viewCellAdapter);

        // Top spacing above the first item and an inset divider below the items.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            private Paint paint = new Paint();

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Only the child at adapter position 0 gets the top spacing; other children get no
                // offset from this decoration.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = getResources().getDimensionPixelOffset(R.dimen.block_space_primary);
                }
            }

            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                final int childCount = parent.getChildCount();
                paint.setColor(ContextCompat.getColor(getContext(), R.color.divider_primary));
                for (int i = 0; i < childCount; i++) {
                    final View child = parent.getChildAt(i);
                    // The count comes from the outer adapter: with a count of 5, positions 0 to 2
                    // get a divider and the last two do not. Each divider starts 15dp in from the
                    // child's left edge, runs to its right edge and sits below it, one
                    // divider_primary dimension tall.
                    if (parent.getChildAdapterPosition(child) < parent.getAdapter().getItemCount() - 2) {
                        c.drawRect(child.getLeft() + DensityUtils.dp2px(getContext(), 15.0F), child.getBottom(),
                                child.getRight(), child.getBottom() + getResources().getDimensionPixelOffset(R.dimen.divider_primary),
                                paint);
                    }
                }
            }
        });
        // The empty status uses the collect-specific empty image and description text.
        loader.setStatusView(StatusViewFactory.createEmptyView(
                getContext(),
                R.drawable.ic_status_page_empty_collect,
                R.string.status_empty_page_description_collect
        ));
        loader.showNetworkFailure();
        loader.showDefaultStatus();
        loader.setupLoadMore();
        loader.resetPageStatus();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility hint can arrive before onAttach, while controller is still null. After
        // that, each visibility change turns edit mode off and re-evaluates the host's edit
        // button.
        if (controller != null) {
            controller.toggleEditMode(isVisibleToUser);
        }
    }

    private RecyclerRefreshController.RefreshDataSource loadCallback = new RecyclerRefreshController.RefreshDataSource() {
        @Override
        public Disposable pageRequest() {
            // A fresh first-page load starts with edit mode off.
            controller.clearSelection();
            return knowledgeService.listKnowledgeCollection(1, 10)
                    .subscribe(new Consumer<List<KnowledgeCollectItem>>() {
                        @Override
                        public void accept(List<KnowledgeCollectItem> knowledgeList) {
                            // setItems replaces the list and sets the adapter's page back to 1.
                            adapter.setItems(knowledgeList);
                            // A full page means more may follow: 10 items passes true, 7 passes
                            // false.
                            loader.onLoadSuccess(adapter.isFullPage(knowledgeList));
                            controller.refreshActions();
                        }
                    }, new ErrorCallback() {
                        @Override
                        public void onError(ApiError e) {
                            // When the first load fails, the empty status view is shown.
                            loader.showEmptyState();
                            ToastUtils.showToastText(getAppContext(), e.getErrorMessage());
                        }
                    });
        }

        @Override
        public Disposable pullUpRequest() {
            // nextPage() is page + 1, and page only advances in appendItems on success. After page
            // 1 this asks for page 2, and a failed request leaves page at 1, so the next try asks
            // for 2 again.
            return knowledgeService.listKnowledgeCollection(adapter.nextPage(), 10)
                    .subscribe(new Consumer<List<KnowledgeCollectItem>>() {
                        @Override
                        public void accept(List<KnowledgeCollectItem> knowledgeList) {
                            // Read before appending so the inserted range starts at the old end:
                            // with 10 rows and 4 new ones, positions 10 to 13 are announced.
                            int startCount = adapter.getItemCount();
                            adapter.appendItems(knowledgeList);
                            adapter.notifyRangeInserted(
                                    startCount,
                                    CollectionUtils.size(knowledgeList)
                            );
                            loader.onLoadMoreSuccess(adapter.isFullPage(knowledgeList));
                            controller.refreshActions();
                        }
                    }, new ErrorCallback() {
                        @Override
                        public void onError(ApiError e) {
                            // A failed page-up calls onLoadStart and shows the error; page stays
                            // unchanged.
                            loader.onLoadStart();
                            ToastUtils.showToastText(getAppContext(), e.getErrorMessage());

                        }
                    });
        }

        @Override
        public Disposable pullDownRequest() {
            // Like the first load, a pull-down refresh turns edit mode off and reloads page 1.
            controller.clearSelection();
            return knowledgeService.listKnowledgeCollection(1, 10)
                    .subscribe(new Consumer<List<KnowledgeCollectItem>>() {
                        @Override
                        public void accept(List<KnowledgeCollectItem> knowledgeList) {
                            adapter.setItems(knowledgeList);
                            loader.onRefreshSuccess(adapter.isFullPage(knowledgeList));
                            controller.refreshActions();
                        }
                    }, new ErrorCallback() {
                        @Override
                        public void onError(ApiError e) {
                            loader.onReload();
                            ToastUtils.showToastText(getAppContext(), e.getErrorMessage());

                        }
                    });
        }

        @Override
        public boolean canLoadMore() {
            // Paging up is offered only once at least one item is loaded.
            return adapter.getItemCount() != 0;
        }
    };


    private static class CollectKnowledgeAdapter extends CellAdapter {
        /**
         * 0 before the first load; set to startPage by setItems and increased once per appended
         * page.
         */
        private int page = 0;
        /**
         * Must match the page size passed to listKnowledgeCollection in loadCallback, since
         * isFullPage compares each returned page against it.
         */
        private final int pageSize = 10;
        private final int startPage = 1;
        /**
         * Null until the first setItems; later pages are added to this same list by appendItems.
         */
        private List<KnowledgeCollectItem> items;
        private ImageLoader imageLoader;
        /**
         * Controls only whether row checkboxes are shown; selection itself is stored on each item.
         */
        private boolean editMode;
        private ItemClickListener itemClickListener;

        CollectKnowledgeAdapter(ImageLoader imageLoader) {
            this.imageLoader = imageLoader;
        }

        void setOnItemClickListener(ItemClickListener listener) {
            this.itemClickListener = listener;
        }

        public KnowledgeHolder createHolder(LayoutInflater inflater, final ViewGroup parent, int viewType) {
            KnowledgeHolder holder = new KnowledgeHolder(parent);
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
                    // Returning true consumes the long press, so no normal click fires after it.
                    return true;
                }
            });

            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The item takes the opposite of the checkbox's current state before the view
                    // itself flips. An unselected box therefore marks its item selected and then
                    // shows as selected.
                    items.get(holder.getCellPosition()).setSelected(!view.isSelected());
                    view.setSelected(!view.isSelected());
                    if (itemClickListener != null) {
                        itemClickListener.onSelectionChanged();
                    }
                }
            });
            return holder;
        }

        private void setItems(List<KnowledgeCollectItem> items) {
            this.items = items;
            this.page = startPage;
        }

        void setEditMode(boolean isEdit) {
            // With no items the call does nothing, and editMode keeps its previous value.
            if (getItemCount() != 0) {
                this.editMode = isEdit;
                notifyChanged();
            }
        }

        void selectAll(boolean selected) {
            // Empty lists are skipped; otherwise every item gets the same selected state and
            // notifyChanged is called.
            if (getItemCount() != 0) {
                for (KnowledgeCollectItem item : items) {
                    item.setSelected(selected);
                }
                notifyChanged();
            }
        }

        /**
         * Counts items flagged selected; isAllSelected compares this with getItemCount.
         */
        int countSelected() {
            int count = 0;
            for (KnowledgeCollectItem item : items) {
                if (item.isSelected()) {
                    count += 1;
                }
            }
            return count;
        }

        /**
         * Collects the ids of selected items, in list order, for the batch delete request.
         */
        List<String> getSelectedIds() {
            List<String> selectedItems = new ArrayList<>();
            for (KnowledgeCollectItem item : items) {
                if (item.isSelected()) {
                    selectedItems.add(item.getId());
                }
            }
            return selectedItems;
        }

        private int nextPage() {
            return page + 1;
        }

        private boolean isFullPage(List<KnowledgeCollectItem> items) {
            return CollectionUtils.size(items) == pageSize;
        }

        /**
         * Advances page only on a successful append, which is what nextPage relies on.
         */
        private void appendItems(List<KnowledgeCollectItem> items) {
            page++;
            this.items.addAll(items);
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return createHolder(inflater, parent, viewType);
        }

        @Override
        public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((KnowledgeHolder) holder, position);
        }

        public void bindItem(KnowledgeHolder holder, int position) {
            KnowledgeCollectItem item = items.get(position);
            holder.titleView.setText(item.getTitle());
            holder.contentView.setText(item.getSubtitle());
            imageLoader.request().load(item.getCover()).into(holder.iconView);

            // In edit mode the checkbox reflects the item's stored selection. Outside it the box
            // is hidden, but the item's selection is kept.
            if (editMode) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setSelected(item.isSelected());
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return CollectionUtils.size(items);
        }


    }


    /**
     * Callbacks the adapter raises for row clicks, long presses and checkbox toggles; positions
     * are cell positions.
     */
    interface ItemClickListener {
        void onItemLongClick(int position);

        void onItemClick(int position);

        void onSelectionChanged();
    }


    /**
     * Inflates one knowledge row and keeps its cover, title, subtitle and checkbox views.
     */
    private static class KnowledgeHolder extends CellHolder {
        private ImageView iconView;
        private TextView titleView;
        private TextView contentView;
        private ImageView checkBox;

        KnowledgeHolder(ViewGroup container) {
            super(LayoutInflater.from(container.getContext()).inflate(R.layout.list_item_collect_knowledge, container, false));
            iconView = itemView.findViewById(R.id.knowledgeIconView);
            titleView = itemView.findViewById(R.id.knowledgeTitleTextView);
            contentView = itemView.findViewById(R.id.knowledgeContentTextView);
            checkBox = itemView.findViewById(R.id.checkboxView);
        }
    }


    /**
     * Non-static, so it reads the fragment's adapter and visibility hint directly to answer the
     * broadcast controller's hooks.
     */
    private class CollectEditController extends CollectBroadcastController {
        CollectEditController(CollectView view, Context context, LifecycleAware lifecycle) {
            super(view, context, lifecycle);
        }

        @Override
        boolean isUserVisible() {
            return getUserVisibleHint();
        }

        @Override
        void setEditEnabled(boolean enabled) {
            adapter.setEditMode(enabled);
        }

        @Override
        void selectAll(boolean selected) {
            adapter.selectAll(selected);
        }

        @Override
        boolean hasItems() {
            return adapter.getItemCount() != 0;
        }

        @Override
        boolean isAllSelected() {
            // The count check short-circuits first, so an empty list is never reported as all
            // selected.
            return adapter.getItemCount() != 0 && adapter.countSelected() == adapter.getItemCount();
        }

        @Override
        void deleteSelected() {
            // With nothing selected, no dialog is shown. Otherwise, after confirmation, every
            // selected id is sent in one request, handled like a single deletion.
            if (adapter.countSelected() != 0) {
                DialogHelper.showAlert(getContext(), R.string.msg_cancel_collect_knowledge, new DialogActionListener() {
                    @Override
                    public void onAction(@NonNull Dismissable dialog) {
                        dialog.dismiss();
                        knowledgeService.deleteKnowledgeCollections(adapter.getSelectedIds())
                                .subscribe(new ResultCallback() {
                                    // The success value is the server's message.
                                    @Override
                                    public void onSuccess(Object result) {
                                        handleSuccess((String) result);
                                    }

                                    @Override
                                    public void onSubscribe(Disposable disposable) {
                                        disposables.add("cancelCollect", disposable);
                                        DialogHelper.showCommitLoading(getContext());
                                    }

                                    public void handleSuccess(String str) {
                                        DialogHelper.dismissLoading(getContext());
                                        loader.resetPageStatus();
                                        ToastUtils.showToastText(getAppContext(), str);
                                    }

                                    @Override
                                    public void onFailure(ApiError e) {
                                        DialogHelper.dismissLoading(getContext());
                                        ToastUtils.showToastText(getAppContext(), e.getErrorMessage());
                                    }
                                });
                    }
                }, null);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops loader requests and clears the deletion subscriptions when the view is torn down.
        loader.cancelRequests();
        disposables.clear();
    }
}
