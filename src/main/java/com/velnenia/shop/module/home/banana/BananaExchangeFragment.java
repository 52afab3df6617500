/*
 * Shows one category's goods as a paged vertical list. The category header arrives as a parcelable
 * in the fragment arguments, and its id goes into every request. initView builds a single-cell
 * list and a RecyclerRefreshController that calls back into loadCallback. onActivityCreated resets
 * the controller, and further pages are appended through pullUpRequest, each reply handled on the
 * main thread. Pull-to-refresh is switched off and builds no request.
 */
package com.velnenia.shop.module.home.banana;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.ErrorCallback;
import com.velnenia.integration.AbstractControlFragment;
import com.velnenia.integration.RecyclerRefreshController;
import com.velnenia.repository.provider.RepositoryProvider;
import com.velnenia.repository.remote.HomeApi;
import com.velnenia.repository.remote.data.BananaExchangeGoodsEntity;
import com.velnenia.repository.remote.data.BananaExchangeHeaderEntity;
import com.velnenia.shop.R;
import com.velnenia.shop.module.distribution.view.ScrollEmptyStatusView;
import com.velnenia.shop.module.distribution.view.ScrollNetworkFailureStatusView;
import com.velnenia.uicore.ToastUtils;
import com.velnenia.uicore.image.CellContext;
import com.velnenia.uicore.refresh.UniverseRefreshRecyclerView;

import org.dalmemex.widget.recyclerview.ViewCellAdapter;

/**
 * api is set in onAttach and the other fields in initView; loadCallback reads all of them, so no
 * request may run before initView.
 */
public class BananaExchangeFragment extends AbstractControlFragment {
    private UniverseRefreshRecyclerView refreshRecyclerView;
    private RecyclerRefreshController loadController;
    private BananaExchangeAdapter2 goodsAdapter;
    private HomeApi api;
    private BananaExchangeHeaderEntity header;

    /**
     * Callers must put the category header under the key "BananaExchange" in the bundle, because
     * initView reads it from there.
     */
    public static BananaExchangeFragment newInstance(Bundle bundle) {
        BananaExchangeFragment fragment = new BananaExchangeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fetched on attach, before the view exists, so api is already set when loadCallback
        // issues a request.
        api = RepositoryProvider.getInstance(context).getHomeApi();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_banana_exchange, container,false);
    }

    @Override
    public void initView(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        Bundle bundle = getArguments();
        // Missing arguments fail at once here, since both page requests read header.getId().
        if(bundle == null){
            throw new IllegalArgumentException("BananaExchangeHeader Exception...");
        }
        header = bundle.getParcelable("BananaExchange");

        refreshRecyclerView = (UniverseRefreshRecyclerView) view.findViewById(R.id.mRecyclerView);
        ViewCellAdapter adapter = new ViewCellAdapter(getContext());
        goodsAdapter = new BananaExchangeAdapter2(CellContext.from(this));
        adapter.addCell(goodsAdapter);
        // With no item animator, goods inserted from later pages appear without animation.
        refreshRecyclerView.setItemAnimator(null);
        refreshRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshRecyclerView.setAdapter(adapter);
        // Pull-to-refresh stays off for this list, matching pullDownRequest, which builds no
        // request.
        refreshRecyclerView.setRefreshEnable(false);

        loadController = new RecyclerRefreshController(refreshRecyclerView,loadCallback);
        loadController.showDefaultStatus();
        ScrollEmptyStatusView emptyStatusView = new ScrollEmptyStatusView(getContext());
        emptyStatusView.setIcon(R.drawable.ic_status_page_empty_default);
        emptyStatusView.setDescriptionText(R.string.status_empty_page_goods);

        // The controller is given an empty-page view (default icon, empty-goods text) and then a
        // network-failure view.
        loadController.setStatusView(emptyStatusView);
        loadController.setStatusView(new ScrollNetworkFailureStatusView(getContext()));

        loadController.setupLoadMore();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // loadController is created in initView, so this call needs initView to have run before
        // onActivityCreated.
        loadController.resetPageStatus();
    }

    /**
     * 数据控制
     */
    private RecyclerRefreshController.RefreshDataSource loadCallback = new RecyclerRefreshController.RefreshDataSource() {

        @Override
        public io.reactivex.disposables.Disposable pageRequest() {
            // The first request asks for page 1 with the adapter's page size and the header id.
            // Work runs on the io scheduler and results return on the main thread, where the
            // adapter and views are touched.
            return api.fetchBananaExchangeGoods(1,goodsAdapter.pageSize,header.getId())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.functions.Consumer<BananaExchangeGoodsEntity>() {
                        @Override
                        public void accept(BananaExchangeGoodsEntity bananaExchangeGoodsEntity) {
                            // When the first page is empty, refresh is switched off again after
                            // the result is reported. Otherwise both branches replace the goods
                            // and report whether goodsAdapter.hasMoreThan the server's total.
                            if(org.utils.base.collection.CollectionUtils.size(bananaExchangeGoodsEntity.getResults()) == 0){
                                goodsAdapter.setGoods(bananaExchangeGoodsEntity.getResults());
                                loadController.onLoadSuccess(goodsAdapter.hasMoreThan(bananaExchangeGoodsEntity.getTotal()));
                                refreshRecyclerView.setRefreshEnable(false);
                            }else {
                                goodsAdapter.setGoods(bananaExchangeGoodsEntity.getResults());
                                loadController.onLoadSuccess(goodsAdapter.hasMoreThan(bananaExchangeGoodsEntity.getTotal()));
                            }
                        }
                    }, new ErrorCallback() {
                        @Override
                        public void onError(ApiError apiError) {
                            // A failed first page puts the controller into its empty state and
                            // toasts the server's message.
                            loadController.showEmptyState();
                            ToastUtils.showToastText(getAppContext(),apiError.getMessage());
                        }
                    });
        }

        @Override
        public io.reactivex.disposables.Disposable pullUpRequest() {
            // Each further page takes its number from goodsAdapter.nextPage() and uses the same
            // page size and header id as the first.
            return api.fetchBananaExchangeGoods(goodsAdapter.nextPage(),goodsAdapter.pageSize,header.getId())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.functions.Consumer<BananaExchangeGoodsEntity>() {
                        @Override
                        public void accept(BananaExchangeGoodsEntity bananaExchangeGoodsEntity) {
                            goodsAdapter.appendGoods(bananaExchangeGoodsEntity.getResults());
                            // This count is read after the append, so the new items are taken
                            // off it to give positionStart.
                            int itemCount = org.utils.base.collection.CollectionUtils.size(bananaExchangeGoodsEntity.getResults());
                            // For example, 20 goods plus 10 new ones give a count of 30, so
                            // positionStart is 30 - 10 = 20 and positions 20 to 29 are announced
                            // as inserted.
                            int positionStart = goodsAdapter.getItemCount() - itemCount;
                            goodsAdapter.notifyRangeInserted(positionStart,itemCount);
                            loadController.onLoadMoreSuccess(goodsAdapter.hasMoreThan(bananaExchangeGoodsEntity.getTotal()));
                        }
                    }, new ErrorCallback() {
                        @Override
                        public void onError(ApiError apiError) {
                            // A failed next page keeps the goods already shown; the controller is
                            // set back with onLoadStart and the message is toasted.
                            loadController.onLoadStart();
                            ToastUtils.showToastText(getAppContext(),apiError.getMessage());
                        }
                    });
        }

        @Override
        public io.reactivex.disposables.Disposable pullDownRequest() {
            return null;
        }

        @Override
        public boolean canLoadMore() {
            // Load-more is allowed only while the list holds at least one item, so an empty first
            // page leaves it off.
            return goodsAdapter.getItemCount() != 0;
        }
    };
}
