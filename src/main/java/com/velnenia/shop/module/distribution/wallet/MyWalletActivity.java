/*
 * Shows the distribution wallet screen: a header row with balances above a paged list of income
 * and expense records in one RecyclerView. A RecyclerRefreshController drives loading through
 * loadCallback. First load and pull-down both fetch wallet info together with page 1 of details
 * and replace both adapters' data. Pull-up fetches the next details page and appends it. A
 * "distribute_withdraw_success" broadcast resets the controller's page status. The repository,
 * adapters and controller are assigned in initView and initData, and the callbacks read them only
 * when they run.
 */
package com.velnenia.shop.module.distribution.wallet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.BiFunction;
import io.reactivex.Observable;

import com.velnenia.core.BroadcastHelper;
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

import org.utils.base.collection.CollectionUtils;
import org.dalmemex.widget.recyclerview.ViewCellAdapter;

public class MyWalletActivity extends AbstractControlActivity {
  private UIToolbar toolbar;
  private UniverseRefreshRecyclerView recyclerView;
  private DistributeApi repository;
  private  RecyclerRefreshController controller;
  private WalletInfoAdapter walletInfoAdapter;
  private WalletIncomeAdapter incomeAdapter;

  /**
   * Built with the activity, but its methods dereference repository, the adapters and the
   * controller, so the controller must not call them before initData has assigned them.
   */
  private RecyclerRefreshController.RefreshDataSource loadCallback = new RecyclerRefreshController.RefreshDataSource() {

    // Zips the two requests so the UI is updated once, only after both succeed, and on the main
    // thread. On success the header and page 1 replace the old data, and the controller is told
    // whether the server total exceeds the rows held. On failure it shows the empty state and
    // toasts the error message.
    @Override
    public io.reactivex.disposables.Disposable pageRequest() {
      return Observable.zip(
          repository.fetchWalletInfo(),
          repository.fetchWalletIncomeDetails(1, incomeAdapter.pageSize),
          new BiFunction<DistributeWalletInfoEntity, DistributeWalletIncomeDetailsEntity, WalletRecord>() {
            @Override
            public WalletRecord apply(DistributeWalletInfoEntity info, DistributeWalletIncomeDetailsEntity detailsEntity) {
              return WalletRecord.create(info, detailsEntity);
            }
          }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<WalletRecord>() {
        @Override
        public void accept(WalletRecord record) {
          walletInfoAdapter.setWalletInfo(record.getWalletInfo());
          incomeAdapter.setResults(record.getIncomeDetails().getResults());
          controller.onLoadSuccess(incomeAdapter.isSizeBelow(record.getIncomeDetails().getTotal()));
        }
      }, new ErrorCallback() {
        @Override
        public void onError(ApiError error) {
          controller.showEmptyState();
          ToastUtils.showToastText(getApplicationContext(), error.getMessage());
        }
      });
    }

    // Asks for incomeAdapter.nextPage() with the same page size, so after page 1 it requests page
    // 2. The appended rows are announced as a range insert rather than a full refresh.
    @Override
    public io.reactivex.disposables.Disposable pullUpRequest() {
      return repository
          .fetchWalletIncomeDetails(incomeAdapter.nextPage(), incomeAdapter.pageSize)
          .subscribeOn(io.reactivex.schedulers.Schedulers.io())
          .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
          .subscribe(new Consumer<DistributeWalletIncomeDetailsEntity>() {
            @Override
            public void accept(DistributeWalletIncomeDetailsEntity detailsEntity) {
              incomeAdapter.appendResults(detailsEntity.getResults());
              // Read after appending, so the new rows' count is taken off the new list size to
              // give the first inserted position. With 10 loaded plus 10 more, start is 10.
              int start = incomeAdapter.getItemCount() - CollectionUtils.size(detailsEntity.getResults());
              incomeAdapter.notifyRangeInserted(start,
                  CollectionUtils.size(detailsEntity.getResults()));
              controller.onLoadMoreSuccess(incomeAdapter.isSizeBelow(detailsEntity.getTotal()));
            }
          }, new ErrorCallback() {
            @Override
            public void onError(ApiError error) {
              controller.onLoadStart();
              ToastUtils.showToastText(getApplicationContext(), error.getMessage());
            }
          });
    }

    // Same requests and handling as pageRequest, so a pull-down fully replaces header and list and
    // resets paging to page 1.
    @Override
    public io.reactivex.disposables.Disposable pullDownRequest() {
      return Observable.zip(
          repository.fetchWalletInfo(),
          repository.fetchWalletIncomeDetails(1, incomeAdapter.pageSize),
          new BiFunction<DistributeWalletInfoEntity, DistributeWalletIncomeDetailsEntity, WalletRecord>() {
            @Override
            public WalletRecord apply(DistributeWalletInfoEntity info, DistributeWalletIncomeDetailsEntity detailsEntity) {
              return WalletRecord.create(info, detailsEntity);
            }
          }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<WalletRecord>() {
        @Override
        public void accept(WalletRecord record) {
          walletInfoAdapter.setWalletInfo(record.getWalletInfo());
          incomeAdapter.setResults(record.getIncomeDetails().getResults());
          controller.onLoadSuccess(incomeAdapter.isSizeBelow(record.getIncomeDetails().getTotal()));
        }
      }, new ErrorCallback() {
        @Override
        public void onError(ApiError error) {
          controller.showEmptyState();
          ToastUtils.showToastText(getApplicationContext(), error.getMessage());
        }
      });
    }

    // Load-more is offered only once at least one record is loaded; with the single empty-state
    // row the section count is 0.
    @Override
    public boolean canLoadMore() {
      return incomeAdapter.getSectionCount() != 0;
    }
  };


  /**
   * Repository and the two views are fetched here, ahead of initData, which wires them together.
   */
  @Override
  protected void initView(@Nullable Bundle savedInstanceState) {
    repository = RepositoryProvider.get(this).distributeApi();
    setContentView(R.layout.activity_distribute_my_wallet);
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
    // The header cell is added before the income cell. Each adapter is kept in a field so the load
    // callbacks can update them.
    ViewCellAdapter adapter = new ViewCellAdapter(this);
    walletInfoAdapter = new WalletInfoAdapter();
    incomeAdapter = new WalletIncomeAdapter();
    adapter.addCell(walletInfoAdapter);
    adapter.addCell(incomeAdapter);
    // With no item animator, range inserts and full replacements appear without change animations.
    recyclerView.setItemAnimator(null);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setAdapter(adapter);
    // The controller is created only after the adapters exist because loadCallback, which it
    // receives, reads incomeAdapter and walletInfoAdapter.
    controller = new RecyclerRefreshController(recyclerView, loadCallback);
    controller.showDefaultStatus();
    controller.showNetworkFailure();
    controller.setupLoadMore();
    controller.resetPageStatus();
    // After a successful withdrawal elsewhere the balances are stale, so the page status is reset.
    // The null check guards a broadcast arriving when no controller is set.
    BroadcastHelper.register(this, MyWalletActivity.this, new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        if (controller != null) controller.resetPageStatus();
      }
    }, "distribute_withdraw_success");
  }
}
