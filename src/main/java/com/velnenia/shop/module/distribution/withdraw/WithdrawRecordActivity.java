/*
 * Withdraw record screen: a balance header cell over a paged list of records, both held by one
 * ViewCellAdapter in a refreshable RecyclerView. A RecyclerRefreshController drives loading
 * through loadCallback. The first load and pull-down both zip wallet info with page 1 of typed
 * income details (10 per page) into a WalletRecord and replace the data of both adapters. Pull-up
 * fetches the next page and appends it. Requests run on the io scheduler and deliver on the main
 * thread, where adapters and loader state change.
 */
package com.velnenia.shop.module.distribution.withdraw;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.ErrorCallback;
import com.velnenia.domain.viewmodel.WalletRecord;
import com.velnenia.integration.AbstractControlActivity;
import com.velnenia.integration.RecyclerRefreshController;
import com.velnenia.repository.provider.RepositoryProvider;
import com.velnenia.repository.remote.DistributeApi;
import com.velnenia.repository.remote.data.DistributeWalletIncomeDetailsEntity;
import com.velnenia.repository.remote.data.DistributeWalletInfoEntity;
import com.velnenia.shop.R;
import com.velnenia.uicore.ToastUtils;
import com.velnenia.uicore.refresh.UniverseRefreshRecyclerView;
import com.velnenia.uicore.toolbar.UIToolbar;

import org.dalmemex.widget.recyclerview.ViewCellAdapter;

/**
 * 提现记录界面
 */
public class WithdrawRecordActivity extends AbstractControlActivity {
    private UIToolbar toolbar;
    private WithdrawRecordAdapter recordAdapter;
    private WithdrawBalanceAdapter balanceAdapter;
    /**
     * Source of both the wallet info and the paged income details.
     */
    private DistributeApi walletRepository;
    private UniverseRefreshRecyclerView recyclerView;

    /**
     * Calls back into loadCallback for first, refresh and load-more requests.
     */
    private RecyclerRefreshController loader;


    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // The repository is taken before the layout is set, and initData and every request rely on
        // it.
        walletRepository = RepositoryProvider.get(this).distributeApi();
        setContentView(R.layout.activity_distribute_withdraw_record);
        toolbar = (UIToolbar) findViewById(R.id.mToolbar);
        recyclerView = (UniverseRefreshRecyclerView) findViewById(R.id.mRecyclerView);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        toolbar.setOnNavigateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Cells are added header first, so the balance row sits above the record rows.
        ViewCellAdapter adapter = new ViewCellAdapter(this);
        balanceAdapter = new WithdrawBalanceAdapter();
        recordAdapter = new WithdrawRecordAdapter();
        adapter.addCell(balanceAdapter);
        adapter.addCell(recordAdapter);
        // No item animator, so replacing or inserting rows does not animate.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // loadCallback reads balanceAdapter and recordAdapter at call time, so the controller must
        // be built only after both adapters exist, as done here.
        loader = new RecyclerRefreshController(recyclerView, loadCallback);
        loader.showDefaultStatus();
        loader.showNetworkFailure();
        loader.setupLoadMore();
        loader.resetPageStatus();
    }

    /**
     * Field initialiser runs at construction. Its methods only touch the adapters and loader when
     * called, after initData has set them.
     */
    private RecyclerRefreshController.RefreshDataSource loadCallback = new RecyclerRefreshController.RefreshDataSource() {

        // First load: same requests and handling as pullDownRequest.
        @Override
        public io.reactivex.disposables.Disposable pageRequest() {
            // zip emits once both requests have emitted, pairing wallet info with page 1. A
            // failure in either goes to the ErrorCallback.
            Observable task = Observable.zip(walletRepository.fetchWalletInfo(), walletRepository.fetchTypedIncomeDetails(1, 10),
                    new io.reactivex.functions.BiFunction<DistributeWalletInfoEntity, DistributeWalletIncomeDetailsEntity, WalletRecord>() {
                        @Override
                        public WalletRecord apply(DistributeWalletInfoEntity walletInfo,
                                DistributeWalletIncomeDetailsEntity incomeDetails) {
                            return WalletRecord.create(walletInfo, incomeDetails);
                        }
                    });
            return task.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<WalletRecord>() {
                        @Override
                        public void accept(WalletRecord record) {
                            // Header data is set before the records and loader update, so both
                            // cells show data from the same response.
                            balanceAdapter.setWalletInfo(record.getWalletInfo());
                            recordAdapter.setRecords(record.getIncomeDetails().getResults());

                            // Passes whether fewer records are held than the server total, e.g. 10
                            // held of 25 gives true, and 25 of 25 gives false.
                            loader.onLoadSuccess(recordAdapter.isSizeBelow(record.getIncomeDetails().getTotal()));
                        }
                    }, new ErrorCallback() {
                        @Override
                        public void onError(ApiError error) {
                            // A failed first load shows the empty state and the server's error
                            // message.
                            loader.showEmptyState();
                            ToastUtils.showToastText(getApplicationContext(), error.getErrorMessage());
                        }
                    });

        }

        // Load-more request for the page after the last one loaded.
        @Override
        public io.reactivex.disposables.Disposable pullUpRequest() {
            // nextPage is pageIndex + 1. Right after setRecords it asks for page 2, and each
            // append moves it on by one.
            return walletRepository.fetchTypedIncomeDetails(recordAdapter.nextPage(), 10)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<DistributeWalletIncomeDetailsEntity>() {
                        @Override
                        public void accept(DistributeWalletIncomeDetailsEntity entity) {
                            recordAdapter.appendRecords(entity.getResults());

                            // This count is taken after appending, so the new rows are taken off it
                            // to mark where they start.
                            int insertPosition = recordAdapter.getItemCount() - org.utils.base.collection.CollectionUtils.size(entity.getResults());
                            // For example, with 10 records held and 10 appended, getItemCount is
                            // 20, so rows 10 to 19 are announced as inserted.
                            recordAdapter.notifyRangeInserted(insertPosition, org.utils.base.collection.CollectionUtils.size(entity.getResults()));
                            // Same total check as the first load, now counted after the append.
                            loader.onLoadMoreSuccess(recordAdapter.isSizeBelow(entity.getTotal()));
                        }
                    }, new ErrorCallback() {
                        @Override
                        public void onError(ApiError error) {
                            // Records already shown are kept, and only the loader state and a
                            // toast change.
                            loader.onLoadStart();
                            ToastUtils.showToastText(getApplicationContext(), error.getErrorMessage());
                        }
                    });
        }

        // Pull-down refresh: page 1 again, so setRecords replaces the list and resets the page
        // counter to 1.
        @Override
        public io.reactivex.disposables.Disposable pullDownRequest() {
            Observable task = Observable.zip(walletRepository.fetchWalletInfo(), walletRepository.fetchTypedIncomeDetails(1, 10),
                    new io.reactivex.functions.BiFunction<DistributeWalletInfoEntity, DistributeWalletIncomeDetailsEntity, WalletRecord>() {
                        @Override
                        public WalletRecord apply(DistributeWalletInfoEntity walletInfo,
                                DistributeWalletIncomeDetailsEntity incomeDetails) {
                            return WalletRecord.create(walletInfo, incomeDetails);
                        }
                    });
            return task.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<WalletRecord>() {
                        @Override
                        public void accept(WalletRecord record) {
                            balanceAdapter.setWalletInfo(record.getWalletInfo());
                            recordAdapter.setRecords(record.getIncomeDetails().getResults());
                            // Recomputes the more-to-load flag from the fresh page, e.g. 10 held
                            // of 10 total gives false.
                            loader.onLoadSuccess(recordAdapter.isSizeBelow(record.getIncomeDetails().getTotal()));
                        }
                    }, new ErrorCallback() {
                        @Override
                        public void onError(ApiError error) {
                            // As on first load, a failed refresh switches to the empty state.
                            loader.showEmptyState();
                            ToastUtils.showToastText(getApplicationContext(), error.getErrorMessage());
                        }
                    });
        }

        // getEmptyStateCount is 1 only when at least one record is held, so load-more is allowed
        // only then.
        @Override
        public boolean canLoadMore() {
            return recordAdapter.getEmptyStateCount() != 0;
        }
    };


}
