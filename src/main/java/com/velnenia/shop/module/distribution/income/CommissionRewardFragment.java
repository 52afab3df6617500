/*
 * Shows one paged income list in a recycler, loaded through a refresh controller that calls back
 * into dataSource for the first page and for each later page, always filtered by the month string
 * in chooseDate. onAttach gets the API. initView reads the starting month from the arguments,
 * builds the adapter and status views, and registers a receiver for the "distribute_income_query"
 * broadcast that MyIncomeActivity sends from its search button. An accepted month replaces
 * chooseDate and resets the controller; while a request is busy the broadcast is ignored.
 * Pull-down refresh is switched off, so only first-page and load-more requests run.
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
import org.utils.base.collection.CollectionUtils;
import org.dalmemex.widget.recyclerview.ViewCellAdapter;

/**
 * @description: 分佣奖励
 */

public class CommissionRewardFragment extends AbstractControlFragment {
    private UniverseRefreshRecyclerView recyclerView;
    private RecyclerRefreshController loadController;
    private RegisteredIncomeAdapter rewardAdapter; // 分佣奖励
    private DistributeApi incomeService;
    /**
     * Month filter sent with every list request; it starts as the argument value and is replaced
     * by each broadcast accepted while idle.
     */
    private String chooseDate;  //选择时间。

    /**
     * The Bundle must carry "mChooseDate"; with no arguments initView throws. MyIncomeActivity
     * passes one Bundle shared by all three tabs.
     */
    public static CommissionRewardFragment newInstance(Bundle args) {
        CommissionRewardFragment fragment = new CommissionRewardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set here, before initView, because dataSource reads incomeService only when the
        // controller asks for a page.
        incomeService = RepositoryProvider.get(context).getDistributeApi();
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
        if(arguments != null) {
            // A missing key yields an empty string, the same value MyIncomeActivity puts in before
            // any month is chosen.
            chooseDate = arguments.getString("mChooseDate", "");
        } else {
            throw new IllegalArgumentException("日期选择出问题...");
        }
        recyclerView = view.findViewById(R.id.mRecyclerView);
        // The ViewCellAdapter is the recycler's adapter; rewardAdapter is a cell inside it, and
        // the fragment talks to that cell for items, paging and insert notifications.
        ViewCellAdapter adapter = new ViewCellAdapter(getContext());
        new CommissionHeadAdapter();

        rewardAdapter = new RegisteredIncomeAdapter();
        adapter.addCell(rewardAdapter);

        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.setRefreshEnable(false);
        // Built after the recycler is configured; from here on all loading goes through
        // dataSource.
        loadController = new RecyclerRefreshController(recyclerView, dataSource);
        loadController.showDefaultStatus();
        // The empty and network-failure views are attached before load-more is set up and the
        // first reset runs, so they are in place for the first result.
        ScrollEmptyStatusView emptyStatusView = new ScrollEmptyStatusView(getContext());
        emptyStatusView.setIcon(R.drawable.ic_status_page_empty_default);
        emptyStatusView.setDescriptionText(R.string.status_empty_page_description_commission_reward);
        loadController.setStatusView(emptyStatusView);
        loadController.setStatusView(new ScrollNetworkFailureStatusView(getContext()));
        loadController.setupLoadMore();
        // The receiver below repeats this same call, so the first load and a month change go
        // through one path.
        loadController.resetPageStatus();

        //广播
        BroadcastHelper.register(getContext(), this, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // While the controller reports busy, the new month is dropped rather than queued,
                // so the list keeps its current month until the user searches again.
                if(!loadController.isBusy()) {
                    // MyIncomeActivity always sets this extra; if it were absent, getStringExtra
                    // would return null and that null would become the filter.
                    chooseDate = intent.getStringExtra("mChooseDate");
                    loadController.resetPageStatus();
                }
            }
        }, "distribute_income_query");
    }

    /**
     * Created by a field initializer before any lifecycle method runs, but it reads incomeService,
     * rewardAdapter, loadController and recyclerView only inside its callbacks, so the controller
     * must not call it before onAttach and initView.
     */
    private RecyclerRefreshController.RefreshDataSource dataSource = new RecyclerRefreshController.RefreshDataSource() {
        @Override
        public Disposable pullDownRequest() {
            // Returns no request; pull-down refresh is disabled on the recycler in initView.
            return null;
        }

        @Override
        public Disposable pageRequest() {
            // Always asks for page 1 with the adapter's page size; the third argument is 2 here
            // and 3 in OtherRewardFragment, which otherwise sends the same request.
            return incomeService.fetchMyIncomeList(1, rewardAdapter.pageSize, 2, chooseDate)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<DistributeMyIncomeRegisteredDetailsEntity>() {
                        @Override
                        public void accept(DistributeMyIncomeRegisteredDetailsEntity entity) {
                            // Both branches replace the items and pass the adapter's isCountBelow
                            // result for the server total to the controller; the empty branch also
                            // keeps refresh switched off.
                            if(CollectionUtils.size(entity.getResults()) == 0) {
                                rewardAdapter.setItems(entity.getResults());
                                loadController.onLoadSuccess(rewardAdapter.isCountBelow(entity.getTotal()));
                                recyclerView.setRefreshEnable(false);
                            } else {
                                rewardAdapter.setItems(entity.getResults());
                                loadController.onLoadSuccess(rewardAdapter.isCountBelow(entity.getTotal()));
                            }
                        }
                    }, new ErrorCallback() {
                        @Override
                        public void onError(ApiError apiError) {
                            // A failed first page shows the empty state, not the failure view, and
                            // toasts the server's message.
                            loadController.showEmptyState();
                            ToastUtils.showToastText(getAppContext(), apiError.getErrorMessage());
                        }
                    });
        }

        @Override
        public Disposable pullUpRequest() {
            // The page number comes from the adapter's nextPage, so it follows the items already
            // held.
            return incomeService.fetchMyIncomeList(rewardAdapter.nextPage(), rewardAdapter.pageSize, 2, chooseDate)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<DistributeMyIncomeRegisteredDetailsEntity>() {
                        @Override
                        public void accept(DistributeMyIncomeRegisteredDetailsEntity rewardEntity) {
                            rewardAdapter.appendItems(rewardEntity.getResults());
                            // The count is read after appending, so the insert range starts at the
                            // new total less the new rows. For example, the header and 20 rows
                            // plus 10 new ones gives a start of 21.
                            int count = rewardAdapter.getItemCount();
                            rewardAdapter
                                    .notifyRangeInserted(count - CollectionUtils.size(rewardEntity.getResults()), CollectionUtils.size(rewardEntity.getResults()));
                            loadController
                                    .onLoadMoreSuccess(rewardAdapter.isCountBelow(rewardEntity.getTotal()));
                        }
                    }, new ErrorCallback() {
                        @Override
                        public void onError(ApiError apiError) {
                            // A failed load-more reports onLoadStart to the controller and toasts
                            // the message; the rows already shown stay.
                            loadController.onLoadStart();
                            ToastUtils.showToastText(getAppContext(), apiError.getErrorMessage());
                        }
                    });
        }

        @Override
        public boolean canLoadMore() {
            // Reports false while the adapter holds no items, so with an empty first page
            // load-more is not offered.
            return rewardAdapter.getItemCount() != 0;
        }
    };
}
