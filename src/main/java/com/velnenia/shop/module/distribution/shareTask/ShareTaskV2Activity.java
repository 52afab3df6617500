/*
 * Shows one share-envelope task, with a ShareEnvelopeCell row above a HelpRecordAdapter section,
 * both added to one ViewCellAdapter in that order. The task id comes from the intent extra "id"
 * and is sent with every request. RecyclerRefreshController drives loading through loadCallback.
 * The first load and pull-down refresh fetch task info and page one of the help records together,
 * and load-more appends later pages. Requests run on the io scheduler, and their results reach the
 * adapters on the main thread.
 */
package com.velnenia.shop.module.distribution.shareTask;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.ErrorCallback;
import com.velnenia.domain.viewmodel.DistributeRecord;
import com.velnenia.integration.AbstractControlActivity;
import com.velnenia.integration.RecyclerRefreshController;
import com.velnenia.repository.provider.RepositoryProvider;
import com.velnenia.repository.remote.DistributeApi;
import com.velnenia.repository.remote.data.DistributeTaskInfoEntity;
import com.velnenia.repository.remote.data.HelpRecodeEntity;
import com.velnenia.shop.R;
import com.velnenia.uicore.ToastUtils;
import com.velnenia.uicore.image.CellContext;
import com.velnenia.uicore.refresh.UniverseRefreshRecyclerView;
import com.velnenia.uicore.toolbar.UIToolbar;

import org.dalmemex.widget.recyclerview.ViewCellAdapter;

public class ShareTaskV2Activity extends AbstractControlActivity {

    private UIToolbar toolbar;
    private UniverseRefreshRecyclerView recyclerView;
    private RecyclerRefreshController controller;
    private ShareEnvelopeCell envelopeAdapter;
    private HelpRecordAdapter helpAdapter;
    private DistributeApi repository;

    private String taskId;

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // initView must run before initData, which uses the toolbar and recycler view found here.
        repository = RepositoryProvider.of(this).getDistributeApi();
        setContentView(R.layout.activity_distribution_share_taskv2);
        toolbar = ((UIToolbar) findViewById(R.id.mToolbar));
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

        // getStringExtra returns null when the extra is absent, and the value is passed on
        // unchecked to every request.
        taskId = getIntent().getStringExtra("id");

        ViewCellAdapter adapter = new ViewCellAdapter(this);
        envelopeAdapter = new ShareEnvelopeCell(this, CellContext.of(this));
        helpAdapter = new HelpRecordAdapter(this, CellContext.of(this));
        adapter.addCell(envelopeAdapter);
        adapter.addCell(helpAdapter);

        recyclerView.setItemAnimator(null);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // loadCallback is a field initializer, so it already exists when it is handed to the
        // controller here.
        controller = new RecyclerRefreshController(recyclerView, loadCallback);
        controller.showDefaultStatus();
        controller.showNetworkFailure();
        controller.setupLoadMore();
        controller.resetPageStatus();
    }

    /**
     * Its methods read helpAdapter, envelopeAdapter and controller, which are assigned in
     * initData, so the controller must not call them before initData has finished.
     */
    private RecyclerRefreshController.RefreshDataSource loadCallback = new RecyclerRefreshController.RefreshDataSource() {

        @Override
        public boolean canLoadMore() {
            // Load-more is offered only once at least one help record is held.
            if (helpAdapter.getEmptyFlag() != 0) {
                return true;
            }
            return false;
        }

        // 加载任务信息和第一页助力记录
        @Override
        public io.reactivex.disposables.Disposable pageRequest() {
            Observable<DistributeTaskInfoEntity> task1 = repository.fetchTaskInfo(taskId);
            // Always asks for startPage (1) with pageSize (10), however many pages were loaded
            // before.
            Observable<HelpRecodeEntity> task2 = repository.fetchEnvelopeList(helpAdapter.startPage,helpAdapter.pageSize,taskId);
            // zip emits one DistributeRecord only after both requests succeed; a failure in either
            // ends the stream in the error callback.
            return Observable.zip(task1, task2, new io.reactivex.functions.BiFunction<DistributeTaskInfoEntity, HelpRecodeEntity, DistributeRecord>() {
                        @Override
                        public DistributeRecord apply(DistributeTaskInfoEntity taskInfo, HelpRecodeEntity helpRecord) {
                            return DistributeRecord.create(taskInfo, helpRecord);
                        }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<DistributeRecord>() {
                @Override
                public void accept(DistributeRecord distributeRecord) {
                    envelopeAdapter.setTaskInfo(distributeRecord.getTaskInfo());
                    // setRecords resets the page counter to 1, so the next load-more asks for page
                    // 2.
                    helpAdapter.setRecords(distributeRecord.getHelpRecord().getResults());
                    // hasMore compares the number of entries held with the server total to tell
                    // the controller whether another page exists.
                    controller.onLoadSuccess(helpAdapter.hasMore(distributeRecord.getHelpRecord().getTotal()));
                }
            }, new ErrorCallback() {
                @Override
                public void onError(ApiError apiError) {
                    controller.showEmptyState();
                    ToastUtils.showToastText(getApplicationContext(),apiError.getMessage());
                }
            });

        }

        // 加载下一页助力记录
        @Override
        public io.reactivex.disposables.Disposable pullUpRequest() {
            // Requests page + 1, and page advances only in addRecords on success; e.g. after the
            // first page this asks for page 2, then page 3.
            return repository.fetchEnvelopeList(helpAdapter.nextPage(), helpAdapter.pageSize, taskId).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<HelpRecodeEntity>() {
                @Override
                public void accept(HelpRecodeEntity helpRecodeEntity) {
                    helpAdapter.addRecords(helpRecodeEntity.getResults());
                    // notifyChanged follows addRecords so that the appended rows are shown.
                    helpAdapter.notifyChanged();
                    controller.onLoadMoreSuccess(helpAdapter.hasMore(helpRecodeEntity.getTotal()));
                }
            }, new ErrorCallback() {
                @Override
                public void onError(ApiError apiError) {
                    controller.onLoadStart();
                    ToastUtils.showToastText(getApplicationContext(),apiError.getMessage());
                }
            });

        }

        // 重新加载第一页助力记录，任务信息不更新
        @Override
        public io.reactivex.disposables.Disposable pullDownRequest() {
            Observable<DistributeTaskInfoEntity> task1 = repository.fetchTaskInfo(taskId);
            Observable<HelpRecodeEntity> task2 = repository.fetchEnvelopeList(helpAdapter.startPage, helpAdapter.pageSize, taskId);
            return Observable.zip(task1, task2, new io.reactivex.functions.BiFunction<DistributeTaskInfoEntity, HelpRecodeEntity, DistributeRecord>() {
                @Override
                public DistributeRecord apply(DistributeTaskInfoEntity taskInfo, HelpRecodeEntity taskRecords) {
                    return DistributeRecord.create(taskInfo, taskRecords);
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<DistributeRecord>() {
                @Override
                public void accept(DistributeRecord distributeRecord) {
                    // Replacing the records resets page to 1, so paging starts again from page 2.
                    helpAdapter.setRecords(distributeRecord.getHelpRecord().getResults());
                    controller.onLoadSuccess(helpAdapter.hasMore(distributeRecord.getHelpRecord().getTotal()));
                }
            }, new ErrorCallback() {
                @Override
                public void onError(ApiError apiError) {
                    // On failure the empty state is shown and the error message is toasted, the
                    // same as for the first load.
                    controller.showEmptyState();
                    ToastUtils.showToastText(getApplicationContext(),apiError.getMessage());
                }
            });

        }

    };
}
