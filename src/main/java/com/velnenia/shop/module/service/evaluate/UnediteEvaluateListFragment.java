/*
 * Shows a paged list of review items fetched ten at a time, using a RecyclerRefreshController for
 * the first load, pull-down refresh and pull-up loading. The controller calls dataSource for each
 * of these. Each success callback updates the adapter's list and page counter, then tells the
 * controller whether the response filled a whole page. The adapter is registered as a cell inside
 * a ViewCellAdapter. Because the callbacks use both the adapter and listController, initView must
 * run before any request. The service is obtained in onAttach, and the controller's requests are
 * cancelled in onDestroyView.
 */
package com.velnenia.shop.module.service.evaluate;

import android.content.Context;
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

import com.velnenia.domain.OrderEvaluateService;
import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.DomainProvider;
import com.velnenia.domain.common.ErrorCallback;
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

import org.utils.base.collection.CollectionUtils;
import org.dalmemex.widget.recyclerview.CellAdapter;
import org.dalmemex.widget.recyclerview.CellHolder;
import org.dalmemex.widget.recyclerview.ViewCellAdapter;

public class UnediteEvaluateListFragment extends AbstractControlFragment {

    private UniverseRefreshRecyclerView recyclerView;

    private UneditedEvaluateAdapter adapter;

    private RecyclerRefreshController listController;

    private OrderEvaluateService evaluateService;

    /**
     * All three request methods follow one pattern: request a page, update the adapter, then
     * report the result or failure to listController.
     */
    private RecyclerRefreshController.RefreshDataSource dataSource
            = new RecyclerRefreshController.RefreshDataSource() {

        @Override public Disposable pageRequest() {
            // Page 1 and size 10 match the adapter's firstPage and pageSize; resetEntities then
            // sets page back to 1.
            return evaluateService
                    .listEvaluates(1, 10, 1)
                    .subscribe(new Consumer<OrderEvaluateListEntity>() {
                        @Override public void accept(OrderEvaluateListEntity orderEvaluateListEntity) {
                            adapter.resetEntities(orderEvaluateListEntity.getCommentGoodsList());
                            listController.onLoadSuccess(adapter.isFullPage(orderEvaluateListEntity.getCommentGoodsList()));
                        }
                    }, new ErrorCallback() {
                        @Override public void onError(ApiError error) {
                            // A failed first load shows the empty state together with the error
                            // message.
                            listController.showEmptyState();
                            ToastUtils.showToastText(getAppContext(), error.getMessage());
                        }
                    });
        }

        @Override public Disposable pullUpRequest() {
            // Asks for page + 1. For example, after a reset page is 1, so page 2 is requested.
            // Because appendEntities moves page to 2 only on success, a failed pull-up asks for
            // the same page next time.
            return evaluateService
                    .listEvaluates(adapter.nextPage(), 10, 1)
                    .subscribe(new Consumer<OrderEvaluateListEntity>() {
                        @Override public void accept(OrderEvaluateListEntity orderEvaluateListEntity) {
                            // The count is read before appending so the inserted range starts at
                            // the old end; for example, 10 rows plus 4 new ones inserts positions
                            // 10 to 13.
                            int start = adapter.getItemCount();
                            adapter.appendEntities(orderEvaluateListEntity.getCommentGoodsList());
                            adapter.notifyRangeInserted(start, CollectionUtils.size(orderEvaluateListEntity.getCommentGoodsList()));
                            // A short page, such as 4 of 10, reports false; a page of exactly 10
                            // reports true.
                            listController.onLoadMoreSuccess(adapter.isFullPage(orderEvaluateListEntity.getCommentGoodsList()));
                        }
                    }, new ErrorCallback() {
                        @Override public void onError(ApiError error) {
                            listController.onLoadStart();
                            ToastUtils.showToastText(getAppContext(), error.getMessage());
                        }
                    });
        }

        @Override public Disposable pullDownRequest() {
            // Sends the same request as pageRequest. On success the list is replaced and the page
            // reset; on failure onReload is called and the error is shown.
            return evaluateService
                    .listEvaluates(1, 10, 1)
                    .subscribe(new Consumer<OrderEvaluateListEntity>() {
                        @Override public void accept(OrderEvaluateListEntity orderEvaluateListEntity) {
                            adapter.resetEntities(orderEvaluateListEntity.getCommentGoodsList());
                            listController.onRefreshSuccess(adapter.isFullPage(orderEvaluateListEntity.getCommentGoodsList()));
                        }
                    }, new ErrorCallback() {
                        @Override public void onError(ApiError error) {
                            listController.onReload();
                            ToastUtils.showToastText(getAppContext(), error.getMessage());
                        }
                    });
        }

        @Override public boolean canLoadMore() {
            // Answers false while the list holds no rows.
            return adapter.getItemCount() != 0;
        }
    };


    @Override public void onAttach(Context context) {
        super.onAttach(context);
        // The service must be set here, before any request from dataSource runs.
        evaluateService = DomainProvider.of(context).getOrderEvaluateService();
    }

    @Override public @NonNull View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is the refresh list itself, which initView casts back.
        return new UniverseRefreshRecyclerView(inflater.getContext());
    }

    @Override
    public void initView(@NonNull View view, @Nullable Bundle savedInstanceState) {
        recyclerView = (UniverseRefreshRecyclerView)view;
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ViewCellAdapter cellAdapter = new ViewCellAdapter(getContext());
        adapter = new UneditedEvaluateAdapter(CellContext.forFragment(this));
        cellAdapter.addCell(adapter);
        recyclerView.setAdapter(cellAdapter);
        recyclerView.addItemDecoration(new RecyclerViewLinearItemDecoration.LinearBuilder(getContext())
                .setOffsets(0, 0, 10, 10)
                .setInnerSpacing(10)
                .build());
        // Built after the adapter and decoration are attached. The calls that follow set up the
        // status views, load-more and the initial page status, in that order.
        listController = new RecyclerRefreshController(recyclerView, dataSource);
        listController.showDefaultStatus();
        listController.showNetworkFailure();
        listController.setStatusView(StatusViewFactory.createEmptyView(getContext(),
                R.drawable.ic_status_page_empty_evaluate,
                R.string.status_empty_page_description_evaluate));
        listController.setupLoadMore();
        listController.resetPageStatus();
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Cancels the controller's requests when the view is destroyed.
        listController.cancelRequests();
    }

    /**
     * Holds the loaded items and the last page number fetched. page starts at 0 and becomes 1 on
     * the first reset, so the counter follows the server's 1-based pages.
     */
    static class UneditedEvaluateAdapter extends CellAdapter<UneditedEvaluateViewHolder> {
        private List<OrderEvaluateEntity> entities;
        private int page = 0;
        private final int pageSize = 10;
        private final int firstPage = 1;

        private ImageLoader imageLoader;

        UneditedEvaluateAdapter(ImageLoader imageLoader) {
            this.imageLoader = imageLoader;
        }

        @Override public UneditedEvaluateViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return new UneditedEvaluateViewHolder(parent);
        }

        private void resetEntities(List<OrderEvaluateEntity> entities) {
            this.entities = entities;
            this.page = firstPage;
        }

        private int nextPage() {
            return this.page + 1;
        }

        private void appendEntities(List<OrderEvaluateEntity> entities) {
            this.page =  this.page + 1;
            // Adds to the list handed over by the last reset, so it needs an earlier resetEntities
            // call and a list that accepts additions.
            this.entities.addAll(entities);
        }

        private boolean isFullPage(List<OrderEvaluateEntity> entities) {
            // Only exactly pageSize items count as full: 10 gives true, while 9, 0 or 11 give
            // false.
            return CollectionUtils.size(entities) == pageSize;
        }

        @Override public void bindViewHolder(UneditedEvaluateViewHolder holder, int position) {
            OrderEvaluateEntity entity = entities.get(position);
            imageLoader.request()
                    .load(ImageUrls.toImageUrl(entity.getGoodsImg()))
                    .into(holder.goodsIcon);
            holder.goodsName.setText(entity.getGoodsName());
            holder.goodsSku.setText(SeparatorUtils.toCommaSeparated(entity.getSkuInfoName()));
        }

        @Override public int getItemCount() {
            return CollectionUtils.size(entities);
        }
    }

    /**
     * Inflates one review row and keeps its image and text views for binding.
     */
    static class UneditedEvaluateViewHolder extends CellHolder {

        private ImageView goodsIcon;
        private TextView goodsName;
        private TextView goodsSku;

        UneditedEvaluateViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_unedit_evaluate, parent, false));
            goodsIcon = itemView.findViewById(R.id.goodsIconView);
            goodsName = itemView.findViewById(R.id.goodsNameTextView);
            goodsSku = itemView.findViewById(R.id.goodsSkuTextView);
        }
    }
}
