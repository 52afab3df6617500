/*
 * Shows the registered-income list for a chosen date, paging it from DistributeApi through a
 * RecyclerRefreshController. initView reads the date from the arguments, puts
 * RegisteredListAdapter into a ViewCellAdapter, hands loaderCallback to the controller and
 * registers a receiver for date changes. pageRequest loads page 1 and replaces the adapter's rows;
 * pullUpRequest fetches adapter.nextPage() and appends. Both report to the controller whether
 * fewer rows are held than the server total. repository is set in onAttach, and each request
 * subscribes on the io scheduler and delivers on the main thread.
 */
package com.velnenia.shop.module.distribution.income;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnenia.core.BroadcastHelper;
import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.ErrorCallback;
import com.velnenia.integration.AbstractControlFragment;
import com.velnenia.integration.RecyclerRefreshController;
import com.velnenia.repository.provider.RepositoryProvider;
import com.velnenia.repository.remote.DistributeApi;
import com.velnenia.repository.remote.data.DistributeMyIncomeRegisteredDetailsEntity;
import com.velnenia.shop.R;
import com.velnenia.shop.module.distribution.view.ScrollEmptyStatusView;
import com.velnenia.shop.module.distribution.view.ScrollNetworkFailureStatusView;
import com.velnenia.uicore.ToastUtils;
import com.velnenia.uicore.refresh.UniverseRefreshRecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.apache.commons.collections4.CollectionUtils;
import org.dalmemex.widget.recyclerview.CellAdapter;
import org.dalmemex.widget.recyclerview.ViewCellAdapter;

/*
 * 我的收益   注册收益
 */
public class RegisteredDetailsFragment extends AbstractControlFragment {
    private DistributeApi repository;
    private UniverseRefreshRecyclerView recyclerView;
    private RegisteredListAdapter adapter;
    private String chooseDate;
    private RecyclerRefreshController pageController;

    /**
     * Passed to the controller in initView; each method returns the Disposable of the subscription
     * it starts.
     */
    private RecyclerRefreshController.RefreshDataSource loaderCallback = new RecyclerRefreshController.RefreshDataSource() {
        @Override
        public Disposable pageRequest() {
            // The first load always asks for page 1 with the adapter's page size, filtered by the
            // current chooseDate.
            return repository.fetchMyIncomeList(1, adapter.pageSize, 1,
                    chooseDate).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<DistributeMyIncomeRegisteredDetailsEntity>() {
                        @Override
                        public void accept(DistributeMyIncomeRegisteredDetailsEntity itemEntity) {
                            ((MyIncomeActivity) getActivity()).showTotal(itemEntity.getTotal() + "");
                            // An empty result still replaces the rows, leaving the adapter at zero
                            // rows, and also switches pull-to-refresh off.
                            if (CollectionUtils.size(itemEntity.getResults()) == 0){
                                adapter.setItems(itemEntity.getResults());
                                // Passes whether fewer rows are held than the total: 10 of 25
                                // gives true, 10 of 10 gives false.
                                pageController.onLoadSuccess(adapter.isCountBelow(itemEntity.getTotal()));
                                recyclerView.setRefreshEnable(false);
                            }else {
                                adapter.setItems(itemEntity.getResults());
                                pageController.onLoadSuccess(adapter.isCountBelow(itemEntity.getTotal()));
                            }
                        }
                    }, new ErrorCallback() {
                        @Override
                        public void onError(ApiError error) {
                            // A failed first load shows the empty state and toasts the API
                            // message.
                            pageController.showEmptyState();
                            ToastUtils.showToastText(getAppContext(), error.getMessage());
                        }
                    });
        }

        @Override
        public Disposable pullUpRequest() {
            // nextPage gives currentPage + 1, so the first pull asks for page 2; appendItems below
            // advances currentPage, so the next pull asks for page 3.
            return repository.fetchMyIncomeList(adapter.nextPage(), adapter.pageSize, 1,
                    chooseDate).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<DistributeMyIncomeRegisteredDetailsEntity>() {
                        @Override
                        public void accept(DistributeMyIncomeRegisteredDetailsEntity itemEntity) {
                            adapter.appendItems(itemEntity.getResults());
                            // getItemCount counts the header row plus the items, read after the
                            // append.
                            int itemCount = adapter.getItemCount();
                            // The insert starts at the count minus the new rows. With 10 rows held
                            // plus the header the count is 11; appending 10 makes it 21, so 10
                            // rows are inserted starting at index 11.
                            adapter.notifyRangeInserted(itemCount - CollectionUtils.size(itemEntity.getResults()), CollectionUtils.size(itemEntity.getResults()));
                            pageController.onLoadMoreSuccess(adapter.isCountBelow(itemEntity.getTotal()));
                        }
                    }, new ErrorCallback() {
                        @Override
                        public void onError(ApiError error) {
                            // On failure appendItems is not reached, so the rows and currentPage
                            // stay as they were; the controller gets onLoadStart and the message
                            // is toasted.
                            pageController.onLoadStart();
                            ToastUtils.showToastText(getAppContext(), error.getMessage());
                        }
                    });
        }

        @Override
        public Disposable pullDownRequest() {
            // Starts no request; initView turns refresh off on the recycler view.
            return null;
        }

        @Override
        public boolean canLoadMore() {
            // Load-more stays off while the adapter shows no rows, as after an empty first page.
            return adapter.getItemCount() != 0;
        }
    };

    /**
     * The bundle should carry the date under "mChooseDate"; initView throws if no bundle was set.
     */
    public static RegisteredDetailsFragment newInstance(Bundle bundle) {
        RegisteredDetailsFragment fragment = new RegisteredDetailsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set here so the API exists before initView wires the controller that calls
        // loaderCallback.
        repository = RepositoryProvider
                .getInstance(context)
                .getDistributeApi();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_income_list, container, false);
    }

    @Override
    public void initView(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments == null) {
            throw new IllegalArgumentException("日期选择出问题...");
        }
        // A missing key leaves the date as an empty string.
        chooseDate = arguments.getString("mChooseDate", "");

        recyclerView = (UniverseRefreshRecyclerView) view.findViewById(R.id.mRecyclerView);
        ViewCellAdapter viewCellAdapter = new ViewCellAdapter(getContext());
        CellAdapter registeredIncomeHeadAdapter = new RegisteredHeadAdapter();
        adapter = new RegisteredListAdapter();
        viewCellAdapter.addCell(adapter);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(viewCellAdapter);
        recyclerView.setRefreshEnable(false);

        // Built only after adapter is assigned, since loaderCallback reads adapter fields.
        pageController = new RecyclerRefreshController(recyclerView, loaderCallback);
        pageController.showDefaultStatus();
        ScrollEmptyStatusView scrollEmptyStatusView = new ScrollEmptyStatusView(getContext());
        scrollEmptyStatusView.setIcon(R.drawable.ic_status_page_empty_default);
        scrollEmptyStatusView.setDescriptionText(R.string.status_empty_page_description_registered_details);
        pageController.setStatusView(scrollEmptyStatusView);

        ScrollNetworkFailureStatusView networkFailureStatusView = new ScrollNetworkFailureStatusView(getContext());
        pageController.setStatusView(networkFailureStatusView);
        pageController.setupLoadMore();
        // Setup ends with resetPageStatus, the same call the date receiver uses to start over.
        pageController.resetPageStatus();

        // 查询日期变化时重新加载，正在加载时忽略
        BroadcastHelper.registerReceiver(getContext(), this, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // When the intent lacks the extra, getStringExtra returns null and chooseDate
                // becomes null for the next request.
                if (!pageController.isBusy()) {
                    chooseDate = intent.getStringExtra("mChooseDate");
                    pageController.resetPageStatus();
                }
            }
        }, "distribute_income_query");
    }
}
