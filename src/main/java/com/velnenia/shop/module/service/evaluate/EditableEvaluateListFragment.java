/*
 * Lists ordered items that can still be evaluated in a paged, pull-to-refresh recycler, and opens
 * the commit screen for an item when its evaluate button is tapped. initView builds the list, its
 * single EvaluateAdapter cell and a RecyclerRefreshController. The controller calls back into
 * pageCallback for the first load, pull-down refresh and pull-up loading. Each request asks the
 * service for pages of 10, and the adapter tracks the page number and judges whether more pages
 * may exist by comparing a response's size with 10. When the commit screen returns RESULT_OK for
 * request code 1, the list refreshes.
 */
package com.velnenia.shop.module.service.evaluate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.DomainProvider;
import com.velnenia.domain.common.ErrorCallback;
import com.velnenia.domain.OrderEvaluateService;
import com.velnenia.domain.selection.SeparatorUtils;
import com.velnenia.integration.AbstractControlFragment;
import com.velnenia.integration.RecyclerRefreshController;
import com.velnenia.repository.common.image.ImageUrls;
import com.velnenia.repository.remote.data.OrderEvaluateEntity;
import com.velnenia.repository.remote.data.OrderEvaluateListEntity;
import com.velnenia.shop.R;
import com.velnenia.uicore.ToastUtils;
import com.velnenia.uicore.image.CellContext;
import com.velnenia.uicore.image.ImageLoader;
import com.velnenia.uicore.itemDecoration.RecyclerViewLinearItemDecoration;
import com.velnenia.uicore.refresh.UniverseRefreshRecyclerView;
import com.velnenia.uicore.status.StatusViewFactory;

import java.util.List;

import org.dalmemex.flight.Flight;
import org.dalmemex.widget.recyclerview.CellAdapter;
import org.dalmemex.widget.recyclerview.CellHolder;
import org.dalmemex.widget.recyclerview.ViewCellAdapter;

public class EditableEvaluateListFragment extends AbstractControlFragment {

    private OrderEvaluateService evaluateService;

    private UniverseRefreshRecyclerView list;

    private EvaluateAdapter adapter;

    private RecyclerRefreshController pageController;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Taken in onAttach so the service exists before initView and before any page request.
        evaluateService = DomainProvider.from(context).getOrderEvaluateService();
    }


    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The whole content view is the refresh recycler. initView casts contentView back to it,
        // so the two must stay the same type.
        return new UniverseRefreshRecyclerView(inflater.getContext());
    }

    @Override
    public void initView(@NonNull View contentView, @Nullable Bundle savedInstanceState) {
        list = (UniverseRefreshRecyclerView) contentView;
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        ViewCellAdapter cellAdapter = new ViewCellAdapter(getContext());
        // Opens the commit screen with the tapped entity under "info", the key
        // CommitEvaluateActivity reads, and with request code 1, which onActivityResult checks.
        adapter = new EvaluateAdapter(CellContext.from(this), new OnEvaluateClickListener() {
            @Override
            public void onEvaluateClick(OrderEvaluateEntity entity) {
                Flight.from(EditableEvaluateListFragment.this).path("service/evaluate/commit")
                        .putExtra("info",entity)
                        .requestCode(1)
                        .start();
            }
        });
        cellAdapter.addCell(adapter);
        list.setAdapter(cellAdapter);
        list.addItemDecoration(new RecyclerViewLinearItemDecoration.LinearBuilder(getContext())
                .setOffsets(0, 0, 10, 10)
                .setInnerSpacing(10)
                .build());

        // pageCallback is a field initialised with the fragment, but it reads adapter and
        // evaluateService only when its methods run. That is why the controller is created after
        // both are set.
        pageController = new RecyclerRefreshController(list,pageCallback);
        pageController.showDefaultStatus();
        pageController.showNetworkFailure();
        pageController.setStatusView(StatusViewFactory.createEmptyView(getContext(), R.drawable.ic_status_page_empty_evaluate, R.string.status_empty_page_description_evaluate));
        pageController.setupLoadMore();
        pageController.resetPageStatus();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The commit screen sets RESULT_OK only after a successful submit, so the list reloads
        // only then. Any other result goes to the base class.
        if(requestCode == 1 && resultCode == Activity.RESULT_OK) {
            pageController.startRefresh();
        }else{
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels outstanding page requests when the view goes, because their callbacks touch this
        // view's adapter and controller.
        pageController.cancelRequests();
    }

    /**
     * All three request kinds share one shape. Each returns the Disposable from subscribe so the
     * controller can cancel it, and each reports success to the controller together with whether
     * the response was a full page.
     */
    private RecyclerRefreshController.RefreshDataSource pageCallback = new RecyclerRefreshController.RefreshDataSource() {
        @Override
        public Disposable pageRequest() {
            // First load asks for page 1 with size 10. The size must equal the adapter's pageSize,
            // or isFullPage misjudges whether more pages exist.
            return evaluateService.listEvaluates(1,10,0)
                    .subscribe(new Consumer<OrderEvaluateListEntity>() {
                        @Override
                        public void accept(OrderEvaluateListEntity orderEvaluateListEntity) {
                            getContext();
                            // Replaces the list and resets the adapter's page to 1.
                            adapter.setEntities(orderEvaluateListEntity.getCommentGoodsList());
                            pageController.onLoadSuccess(adapter.isFullPage(orderEvaluateListEntity.getCommentGoodsList()));
                        }
                    }, new ErrorCallback() {
                        @Override
                        public void onError(ApiError error) {
                            // A failed first load shows the empty state and a toast with the error
                            // message.
                            pageController.showEmptyState();
                            ToastUtils.showToastText(getAppContext(),error.getMessage());
                        }
                    });
        }

        @Override
        public Disposable pullUpRequest() {
            // Requests the page after the last one loaded. After the first load page is 1, so this
            // asks for page 2.
            return evaluateService.listEvaluates(adapter.nextPage(),10,0)
                    .subscribe(new Consumer<OrderEvaluateListEntity>() {
                        @Override
                        public void accept(OrderEvaluateListEntity orderEvaluateListEntity) {
                            // Captured before appending so the inserted range starts at the old
                            // end. With 10 items and 10 new ones, positions 10 to 19 are reported.
                            int positionStart = adapter.getItemCount();
                            adapter.appendEntities(orderEvaluateListEntity.getCommentGoodsList());
                            adapter.notifyRangeInserted(positionStart, org.utils.base.collection.CollectionUtils.size(orderEvaluateListEntity.getCommentGoodsList()));
                            // A page of exactly 10 allows further loading. A shorter page, such as
                            // 4 items, reports that the end is reached.
                            pageController.onLoadMoreSuccess(adapter.isFullPage(orderEvaluateListEntity.getCommentGoodsList()));

                        }
                    }, new ErrorCallback() {
                        @Override
                        public void onError(ApiError error) {
                            pageController.onLoadStart();
                            ToastUtils.showToastText(getAppContext(),error.getMessage());
                        }
                    });
        }

        @Override
        public Disposable pullDownRequest() {
            // Pull-down repeats the first-page request and, like the first load, resets the page
            // to 1 through setEntities.
            return evaluateService.listEvaluates(1,10,0)
                    .subscribe(new Consumer<OrderEvaluateListEntity>() {
                        @Override
                        public void accept(OrderEvaluateListEntity orderEvaluateListEntity) {
                            adapter.setEntities(orderEvaluateListEntity.getCommentGoodsList());
                            pageController.onRefreshSuccess(adapter.isFullPage(orderEvaluateListEntity.getCommentGoodsList()));
                        }
                    }, new ErrorCallback() {
                        @Override
                        public void onError(ApiError error) {
                            // On a failed refresh the controller is told to reload, and the
                            // current items stay in the adapter.
                            pageController.onReload();
                            ToastUtils.showToastText(getAppContext(),error.getMessage());
                        }
                    });
        }

        @Override
        public boolean canLoadMore() {
            // Loading more is offered only once at least one item is shown.
            return adapter.getItemCount()!=0;
        }

    };



    /**
     * Holds the loaded entities and the paging counter. setEntities starts a new sequence at page
     * 1, and appendEntities moves it on by one for each appended page.
     */
    static class EvaluateAdapter extends CellAdapter<EvaluateHolder> {

        private ImageLoader pictureLoader;

        private List<OrderEvaluateEntity> entities;

        private final int pageSize = 10;

        private final int initialPage = 1;

        /**
         * Zero until the first successful load. nextPage reads it as the last page loaded.
         */
        private int page = 0;

        private OnEvaluateClickListener listener;

        EvaluateAdapter(ImageLoader pictureLoader,OnEvaluateClickListener listener) {
            this.pictureLoader = pictureLoader;
            this.listener = listener;
        }

        @Override
        public EvaluateHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            final EvaluateHolder holder = new EvaluateHolder(parent);
            // The position is looked up from the holder at click time, not captured at creation,
            // because one holder is reused for different rows.
            holder.evaluateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener!=null) listener.onEvaluateClick(entities.get(holder.getCellPosition()));
                }
            });
            return holder;
        }
        
        /**
         * Keeps the given list itself, not a copy, so appendEntities later adds into that same
         * list.
         */
        private void setEntities(List<OrderEvaluateEntity> entities) {
            this.entities = entities;
            page=initialPage;
        }

        private int nextPage() {
            return page+1;
        }

        private void appendEntities(List<OrderEvaluateEntity> entities) {
            page+=1;
            this.entities.addAll(entities);
        }

        /**
         * True when a response holds exactly pageSize entities, meaning another page may follow.
         * For example, 10 gives true and 7 gives false.
         */
        private boolean isFullPage(List<OrderEvaluateEntity> entities) {
            // Compares the result of org.io.reactivex.disposables.Disposable.a with pageSize; getItemCount uses the same
            // call to count the entities.
            return org.utils.base.collection.CollectionUtils.size(entities) == pageSize;
        }

        @Override
        public void bindViewHolder(EvaluateHolder holder, int position) {
            // The image URL goes through ImageUrls.toAbsolute before loading, as in the commit
            // screen's header.
            OrderEvaluateEntity entity = entities.get(position);
            pictureLoader.getRequestManager()
                    .load(ImageUrls.toAbsolute(entity.getGoodsImg()))
                    .into(holder.goodsIconView);
            holder.goodsNameView.setText(entity.getGoodsName());
            holder.goodsSkuView.setText(SeparatorUtils.toCommaSeparated(entity.getSkuInfoName()));
        }

        @Override
        public int getItemCount() {
            return org.utils.base.collection.CollectionUtils.size(entities);
        }
    }

   static class EvaluateHolder extends CellHolder {
        private ImageView goodsIconView;
        private TextView goodsNameView;
        private TextView goodsSkuView;
        private TextView evaluateButton;
        EvaluateHolder(ViewGroup parent) {
            // Inflated with attachToRoot false, because RecyclerView attaches item views itself.
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_editable_evaluate, parent, false));
            goodsIconView = itemView.findViewById(R.id.goodsIconView);
            goodsNameView = itemView.findViewById(R.id.goodsNameTextView);
            goodsSkuView = itemView.findViewById(R.id.goodsSkuTextView);
            evaluateButton = itemView.findViewById(R.id.evaluateButton);
        }
    }

    interface OnEvaluateClickListener {
        void onEvaluateClick(OrderEvaluateEntity entity);
    }
}
