/*
 * Loads a paged income list filtered by the month in chooseDate, sending 3 as the third argument
 * of fetchMyIncomeList where CommissionRewardFragment sends 2. The refresh controller calls
 * dataSource for page one and for later pages, and the results go into OtherRewardAdapter, a cell
 * inside a ViewCellAdapter. A receiver for "distribute_income_query" takes each month sent by
 * MyIncomeActivity's search button and restarts paging unless a load is running. Creation needs an
 * arguments Bundle, and the API has to be set in onAttach before the controller asks for data.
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
 * @description: 其他奖励
 */

public class OtherRewardFragment extends AbstractControlFragment {
    private UniverseRefreshRecyclerView recyclerView;
    private RecyclerRefreshController loadController;
    private OtherRewardAdapter rewardAdapter; // 其他奖励
    private DistributeApi incomeService;
    /**
     * Filter sent with every request; it starts from the arguments and is overwritten by each
     * broadcast accepted while idle.
     */
    private String chooseDate;  //选择时间。

    public static OtherRewardFragment newInstance(Bundle args) {
        OtherRewardFragment fragment = new OtherRewardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Must be set before the controller's first request, since the dataSource callbacks read
        // it directly.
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
            // A missing key gives an empty month; a missing Bundle throws below and view setup
            // fails.
            chooseDate = arguments.getString("mChooseDate", "");
        } else {
            throw new IllegalArgumentException("日期选择出问题...");
        }
        recyclerView = view.findViewById(R.id.mRecyclerView);
        ViewCellAdapter adapter = new ViewCellAdapter(getContext());

        // The fragment keeps this cell to set, append and notify items; the ViewCellAdapter only
        // hosts it.
        rewardAdapter = new OtherRewardAdapter();  //其它数据
        adapter.addCell(rewardAdapter);

        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Pull-down stays off, which matches a pullDownRequest that returns null.
        recyclerView.setRefreshEnable(false);
        loadController = new RecyclerRefreshController(recyclerView, dataSource);
        loadController.showDefaultStatus();
        // The failure and empty views are attached before setupLoadMore and the first reset.
        loadController.setStatusView(new ScrollNetworkFailureStatusView(getContext()));
        ScrollEmptyStatusView emptyStatusView = new ScrollEmptyStatusView(getContext());
        emptyStatusView.setIcon(R.drawable.ic_status_page_empty_default);
        emptyStatusView.setDescriptionText(R.string.status_empty_page_description_other_reward);
        loadController.setStatusView(emptyStatusView);
        loadController.setupLoadMore();
        // Starts the list through the controller; the receiver repeats this call for a new month.
        loadController.resetPageStatus();

        //广播
        BroadcastHelper.register(getContext(), this, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast that arrives mid-load is discarded, not deferred, so the old month
                // stays in effect.
                if(!loadController.isBusy()) {
                    // Null if the sender left out the extra; the activity always includes it.
                    chooseDate = intent.getStringExtra("mChooseDate");
                    loadController.resetPageStatus();
                }
            }
        }, "distribute_income_query");
    }

    /**
     * The field initializer runs at construction, but the callbacks touch rewardAdapter,
     * loadController and recyclerView only when invoked, which must be after initView.
     */
    private RecyclerRefreshController.RefreshDataSource dataSource = new RecyclerRefreshController.RefreshDataSource() {
        @Override
        public Disposable pullDownRequest() {
            return null;
        }

        @Override
        public Disposable pageRequest() {
            // Starts again from page 1 with the adapter's page size and the current chooseDate.
            return incomeService.fetchMyIncomeList(1, rewardAdapter.pageSize, 3, chooseDate)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<DistributeMyIncomeRegisteredDetailsEntity>() {
                        @Override
                        public void accept(DistributeMyIncomeRegisteredDetailsEntity entity) {
                            // An empty result is still passed to setItems before refresh is kept
                            // off; a non-empty one is only passed to setItems.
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
                            // A first-page failure falls back to the empty view plus a toast of
                            // the server message.
                            loadController.showEmptyState();
                            ToastUtils.showToastText(getAppContext(), apiError.getErrorMessage());
                        }
                    });
        }

        @Override
        public Disposable pullUpRequest() {
            // The adapter's nextPage chooses the page after those already loaded.
            return incomeService.fetchMyIncomeList(rewardAdapter.nextPage(), rewardAdapter.pageSize, 3, chooseDate)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<DistributeMyIncomeRegisteredDetailsEntity>() {
                        @Override
                        public void accept(DistributeMyIncomeRegisteredDetailsEntity rewardEntity) {
                            rewardAdapter.appendItems(rewardEntity.getResults());
                            // The count is read after appending, so the new rows start at the new
                            // total less their number. For example, 20 rows plus 10 new start at 20.
                            int count = rewardAdapter.getItemCount();
                            rewardAdapter
                                    .notifyRangeInserted(count - CollectionUtils.size(rewardEntity.getResults()), CollectionUtils.size(rewardEntity.getResults()));
                            loadController
                                    .onLoadMoreSuccess(rewardAdapter.isCountBelow(rewardEntity.getTotal()));
                        }
                    }, new ErrorCallback() {
                        @Override
                        public void onError(ApiError apiError) {
                            // A load-more failure calls onLoadStart on the controller and shows
                            // the message; rows already loaded remain.
                            loadController.onLoadStart();
                            ToastUtils.showToastText(getAppContext(), apiError.getErrorMessage());
                        }
                    });
        }

        @Override
        public boolean canLoadMore() {
            // False while the list is empty, so load-more waits for a non-empty first page.
            return rewardAdapter.getItemCount() != 0;
        }
    };
}
