/*
 * Shows a paged list of registered-income records for the current user, read from DistributeApi
 * and shown through RegisteredListAdapter inside a ViewCellAdapter. initView finds the views and
 * the API; initData builds the adapter and a RecyclerRefreshController, which drives the three
 * requests of pagingCallback: first page, pull-down refresh and pull-up load-more. Every request
 * queries the same type, page size and date filter; the first page and refresh replace the
 * adapter's items, while load-more appends. Each request is subscribed on the io scheduler and
 * delivered on the main thread, so its callbacks touch the adapter and controller directly.
 */
package com.velnenia.shop.module.distribution.invite;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.ErrorCallback;
import com.velnenia.integration.AbstractControlActivity;
import com.velnenia.integration.RecyclerRefreshController;
import com.velnenia.repository.provider.RepositoryProvider;
import com.velnenia.repository.remote.DistributeApi;
import com.velnenia.repository.remote.data.DistributeMyIncomeRegisteredDetailsEntity;
import com.velnenia.shop.R;
import com.velnenia.shop.module.distribution.income.RegisteredListAdapter;
import com.velnenia.uicore.ToastUtils;
import com.velnenia.uicore.refresh.UniverseRefreshRecyclerView;
import com.velnenia.uicore.status.StatusViewFactory;
import com.velnenia.uicore.toolbar.UIToolbar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.dalmemex.widget.recyclerview.ViewCellAdapter;
import org.utils.base.collection.CollectionUtils;

/**
 * 我的邀请 (route distribution/MyInvite): the friends who registered through the user's invite,
 * read from the income list of type 1 (registered), 10 a page, over all dates.
 */
public class MyInviteActivity extends AbstractControlActivity {
    private static final int TYPE_REGISTERED = 1;
    private static final String ALL_DATES = "";
    private static final int PAGE_SIZE = 10;

    private UIToolbar toolbar;
    private UniverseRefreshRecyclerView recyclerView;
    private RegisteredListAdapter recordAdapter;
    private RecyclerRefreshController listController;
    private DistributeApi distributeApi;

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_distribute_my_invite);
        distributeApi = RepositoryProvider.get(this).getDistributeApi();
        toolbar = (UIToolbar) findViewById(R.id.mToolbar);
        recyclerView = (UniverseRefreshRecyclerView) findViewById(R.id.mRecyclerView);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // initData reads toolbar and recyclerView, so it relies on initView having set them.
        toolbar.setOnNavigateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recordAdapter = new RegisteredListAdapter();
        ViewCellAdapter adapter = new ViewCellAdapter(this);
        adapter.addCell(recordAdapter);
        // With no item animator, inserted or replaced rows appear without animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // pagingCallback is a field set during construction, so it already exists here although it
        // is declared further down; its requests read distributeApi and recordAdapter only when
        // they run.
        listController = new RecyclerRefreshController(recyclerView, pagingCallback);
        listController.setStatusView(StatusViewFactory.createEmptyView(this,
                R.drawable.ic_status_page_empty_default, R.string.status_empty_page_invite));
        listController.showNetworkFailure();
        listController.showDefaultStatus();
        listController.setupLoadMore();
        listController.resetPageStatus();
    }

    @Override
    protected void onDestroy() {
        // Pending requests are cancelled through the controller, which is handed the Disposable
        // each request returns, before the activity itself is torn down.
        listController.cancelRequests();
        super.onDestroy();
    }

    private final RecyclerRefreshController.RefreshDataSource pagingCallback = new RecyclerRefreshController.RefreshDataSource() {
        @Override
        public Disposable pageRequest() {
            // The first page is always page 1; its result replaces whatever the adapter held.
            return distributeApi.fetchMyIncomeList(1, PAGE_SIZE, TYPE_REGISTERED, ALL_DATES)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<DistributeMyIncomeRegisteredDetailsEntity>() {
                        @Override
                        public void accept(DistributeMyIncomeRegisteredDetailsEntity entity) {
                            recordAdapter.setItems(entity.getResults());
                            // The flag passed on is the adapter's isCountBelow check against the
                            // total the server reports, e.g. 10 rows loaded of a total of 25.
                            listController.onLoadSuccess(recordAdapter.isCountBelow(entity.getTotal()));
                        }
                    }, new ErrorCallback() {
                        @Override
                        public void onError(ApiError error) {
                            // A failed first load falls back to the empty state, and the server's
                            // display message is shown as a toast.
                            listController.showEmptyState();
                            ToastUtils.showToastText(getApplicationContext(), error.getDisplayMessage());
                        }
                    });
        }

        @Override
        public Disposable pullUpRequest() {
            // The page number comes from the adapter's nextPage, so paging follows what the
            // adapter already holds rather than a counter kept here.
            return distributeApi.fetchMyIncomeList(recordAdapter.nextPage(), PAGE_SIZE, TYPE_REGISTERED, ALL_DATES)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<DistributeMyIncomeRegisteredDetailsEntity>() {
                        @Override
                        public void accept(DistributeMyIncomeRegisteredDetailsEntity entity) {
                            // The count is taken before appending so the insert notice covers only
                            // the new rows: 10 rows held plus 10 received gives an insertion of 10
                            // rows at position 10.
                            int start = recordAdapter.getItemCount();
                            recordAdapter.appendItems(entity.getResults());
                            recordAdapter.notifyRangeInserted(start, CollectionUtils.size(entity.getResults()));
                            listController.onLoadMoreSuccess(recordAdapter.isCountBelow(entity.getTotal()));
                        }
                    }, new ErrorCallback() {
                        @Override
                        public void onError(ApiError error) {
                            // A failed load-more ends through onLoadMoreSuccess with true and
                            // keeps the rows already loaded; only the toast tells the user.
                            listController.onLoadMoreSuccess(true);
                            ToastUtils.showToastText(getApplicationContext(), error.getDisplayMessage());
                        }
                    });
        }

        @Override
        public Disposable pullDownRequest() {
            return distributeApi.fetchMyIncomeList(1, PAGE_SIZE, TYPE_REGISTERED, ALL_DATES)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<DistributeMyIncomeRegisteredDetailsEntity>() {
                        @Override
                        public void accept(DistributeMyIncomeRegisteredDetailsEntity entity) {
                            // Refresh reloads page 1 and replaces all items, dropping any pages
                            // appended by load-more.
                            recordAdapter.setItems(entity.getResults());
                            listController.onRefreshSuccess(recordAdapter.isCountBelow(entity.getTotal()));
                        }
                    }, new ErrorCallback() {
                        @Override
                        public void onError(ApiError error) {
                            // A failed refresh hands control back to the controller through
                            // onReload instead of clearing the list.
                            listController.onReload();
                            ToastUtils.showToastText(getApplicationContext(), error.getDisplayMessage());
                        }
                    });
        }

        @Override
        public boolean canLoadMore() {
            // Load-more is offered only once at least one row is shown, so it never runs before a
            // first page.
            return recordAdapter.getItemCount() != 0;
        }
    };
}
