/*
 * Shows the signed-in member's distribution tasks: one screen listing the tasks that can be
 * claimed and the tasks already taken. The status layout's refresh view is the only entry point
 * for loading, both at start-up and after a claim, and it calls loadMyTask. That method fetches
 * one entity and, on success, may pop a reward dialog, hands both task lists to MyTaskAdapter and
 * shows the content. The repository, request tracker and status layout are created here and shared
 * with the adapter, so the adapter can start requests and reload the page.
 */
package com.velnenia.shop.module.distribution.myTask;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.velnenia.core.RequestTracker;
import com.velnenia.core.format.StringUtils;
import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.ResultCallback;
import com.velnenia.integration.AbstractControlActivity;
import com.velnenia.repository.provider.RepositoryProvider;
import com.velnenia.repository.remote.DistributeApi;
import com.velnenia.repository.remote.data.DistributeMyTaskEntity;
import com.velnenia.shop.R;
import com.velnenia.shop.spans.TextSpans;
import com.velnenia.uicore.ToastUtils;
import com.velnenia.uicore.image.CellContext;
import com.velnenia.uicore.dialog.AlertDialogBuilder;
import com.velnenia.uicore.dialog.callback.DialogActionListener;
import com.velnenia.uicore.dialog.callback.Dismissable;
import com.velnenia.uicore.refresh.UniverseRefreshRecyclerView;
import com.velnenia.uicore.status.DefaultRefreshStatusViewV2;
import com.velnenia.uicore.status.NetworkFailureStatusView;
import com.velnenia.uicore.status.PageRefreshListener;
import com.velnenia.uicore.toolbar.UIToolbar;

import org.b.a.statusbar.StatusLayout;
import org.dalmemex.widget.recyclerview.ViewCellAdapter;
import io.reactivex.disposables.Disposable;

public class MyTaskActivity extends AbstractControlActivity {
    private UIToolbar toolbar;
    private UniverseRefreshRecyclerView recyclerView;
    private MyTaskAdapter adapter;
    private DistributeApi repository;
    /**
     * Holds this screen's live subscriptions by key; the adapter adds its claim requests to the
     * same tracker, and onDestroy clears it.
     */
    private RequestTracker requestTracker = new RequestTracker();
    private StatusLayout statusLayout;

    @Override
    protected void initView(@Nullable Bundle bundle) {
        // The same repository instance is later passed to MyTaskAdapter, so screen loads and task
        // claims go through one API object.
        repository = RepositoryProvider.get(this).distributeApi();
        setContentView(R.layout.activity_distribute_my_task);
        toolbar = findViewById(R.id.mToolbar);
        recyclerView = findViewById(R.id.mRecyclerView);
    }

    @Override
    protected void initData(@Nullable Bundle bundle) {
        // The "memberId" extra is null when the intent lacks it; the adapter only appends this
        // value to the share links it builds.
        String taskUserId = getIntent().getStringExtra("memberId");
        // Uses the toolbar that initView looked up, so initView must have run before this method.
        toolbar.setOnNavigateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        statusLayout = new StatusLayout(findViewById(R.id.mParentView));
        statusLayout.addStatusView(new NetworkFailureStatusView(this));
        DefaultRefreshStatusViewV2 refreshStatusView = new DefaultRefreshStatusViewV2(this);
        // This listener is the only caller of loadMyTask, so every load, including the reload
        // after a task is claimed, passes through this view.
        refreshStatusView.setOnPageRefreshListener(new PageRefreshListener() {
            @Override
            public void onPageRefresh() {
                loadMyTask();
            }
        });
        statusLayout.addStatusView(refreshStatusView);
        ViewCellAdapter cellAdapter = new ViewCellAdapter(this);
        // The adapter receives the status layout and tracker so a successful claim can reload the
        // page and its request can be tracked.
        adapter = new MyTaskAdapter(taskUserId, CellContext.imageLoader(this), repository,requestTracker,statusLayout);
        cellAdapter.addCell(adapter);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(cellAdapter);
        // Pull-to-refresh is off; the page reloads only through the status layout.
        recyclerView.setRefreshEnable(false);
        // Showing the refresh status view triggers loadMyTask()
        statusLayout.showStatus(2);
    }

    /**
     * Fetches on the io scheduler and delivers the result on the main thread, so every callback
     * below may touch views directly.
     */
    private void loadMyTask() {
        repository.fetchMyTask()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultCallback<DistributeMyTaskEntity>() {
                    @Override
                    public void onSuccess(DistributeMyTaskEntity data) {
                        // An ifPop of 1 shows a single-action dialog with the reward amount; the
                        // negative button gets empty text and no listener.
                        if(data.getIfPop()==1){
                            new AlertDialogBuilder(MyTaskActivity.this).setMessage(TextSpans.rewardText(StringUtils.trimTrailingZeros(data.getAmount())))
                                    .setPositiveButton(new DialogActionListener() {
                                        @Override
                                        public void onAction(@NonNull Dismissable dismissable) {
                                            dismissable.dismiss();
                                        }
                                    })
                                    .setNegativeButton("",null)
                                    .show();
                        }
                        // setData appends a placeholder to the all-task list it receives, so that
                        // list must accept additions.
                        adapter.setData(data.getAllTask(),data.getMyTask());
                        statusLayout.showContent();
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Registered under "getMyTask" so that clearing the tracker in onDestroy
                        // covers this request.
                        requestTracker.add("getMyTask",disposable);
                    }

                    @Override
                    public void onFailure(ApiError apiError) {
                        ToastUtils.showToastText(getApplicationContext(), apiError.getErrorMessage());
                        statusLayout.showStatus(3);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // The tracker is cleared before the superclass teardown.
        requestTracker.clear();
        super.onDestroy();
    }
}
