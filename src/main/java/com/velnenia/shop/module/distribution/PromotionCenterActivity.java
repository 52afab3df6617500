/*
 * Shows the distributor's income and balances from a single remote fetch, and routes each menu row
 * to its distribution page. The fetch runs on the io scheduler and delivers to the main thread,
 * where it fills four money fields, stores memberId and avatar for later navigation, and switches
 * the status layout to content. loadCenterInfo is called only from the status layout's refresh
 * listener and from a "distribute_withdraw_success" broadcast. After a successful withdrawal
 * elsewhere, the figures therefore reload without the user doing anything. The request's
 * disposable is kept in a tracker that is cleared when the activity is destroyed.
 */
package com.velnenia.shop.module.distribution;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.velnenia.core.BroadcastHelper;
import com.velnenia.core.RequestTracker;
import com.velnenia.core.format.NumberUtils;
import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.ResultCallback;
import com.velnenia.integration.AbstractControlActivity;
import com.velnenia.repository.provider.RepositoryProvider;
import com.velnenia.repository.remote.DistributeApi;
import com.velnenia.repository.remote.data.DistributePromotionCenterEntity;
import com.velnenia.shop.R;
import com.velnenia.uicore.ToastUtils;
import com.velnenia.uicore.status.DefaultRefreshStatusViewV2;
import com.velnenia.uicore.status.NetworkFailureStatusView;
import com.velnenia.uicore.status.PageRefreshListener;
import com.velnenia.uicore.toolbar.UIToolbar;

import org.b.a.statusbar.StatusLayout;
import org.dalmemex.flight.Flight;
import io.reactivex.disposables.Disposable;

public class PromotionCenterActivity extends AbstractControlActivity implements View.OnClickListener {
    private UIToolbar toolbar;
    private TextView totalIncomeTv, balanceTv, drawBalanceTv, processBalanceTv;
    private StatusLayout statusController;
    private DistributeApi repository;
    /**
     * Both stay null until the first successful fetch, so opening the QR-code or task pages before
     * then passes null extras.
     */
    private String avatar, memberId;
    /**
     * Holds in-flight request disposables by name, filled in onSubscribe and emptied in onDestroy.
     */
    private RequestTracker requestTracker = new RequestTracker();


    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        repository = RepositoryProvider.get(this).getDistributeApi();
        setContentView(R.layout.activity_distribution_promotion_center);
        toolbar = (UIToolbar) findViewById(R.id.mToolbar);
        totalIncomeTv = (TextView) findViewById(R.id.mTotalIncomeTv);
        balanceTv = (TextView) findViewById(R.id.mBalanceTv);
        drawBalanceTv = (TextView) findViewById(R.id.mDrawBalanceTv);
        processBalanceTv = (TextView) findViewById(R.id.mProcessBalanceTv);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        toolbar.setOnNavigateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.mMyWalletLl).setOnClickListener(this);
        findViewById(R.id.mMyIncomeLl).setOnClickListener(this);
        findViewById(R.id.mMyInviteLl).setOnClickListener(this);
        findViewById(R.id.mMyQrCodeLl).setOnClickListener(this);
        findViewById(R.id.mMyTaskLl).setOnClickListener(this);
        findViewById(R.id.mDistributionStrategyLl).setOnClickListener(this);
        findViewById(R.id.mToPromoteLl).setOnClickListener(this);
        // Wraps the parent view so it can switch between the content and the two status views
        // added below.
        statusController = new StatusLayout(findViewById(R.id.mParentView));
        statusController.addStatusView(new NetworkFailureStatusView(this));
        DefaultRefreshStatusViewV2 refreshStatusView = new DefaultRefreshStatusViewV2(this);
        // Retrying from the refresh view goes through the same loadCenterInfo path as a
        // broadcast-triggered reload.
        refreshStatusView.setOnPageRefreshListener(new PageRefreshListener() {
            @Override
            public void onPageRefresh() {
                loadCenterInfo();
            }
        });
        statusController.addStatusView(refreshStatusView);
        statusController.showStatus(2);
        // Reloads the figures whenever the "distribute_withdraw_success" action is broadcast, so
        // balances stay current after a withdrawal.
        BroadcastHelper.register(this,
                this,
                new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        loadCenterInfo();
                    }
                },
                "distribute_withdraw_success");
    }

    private void loadCenterInfo() {
        // Network work runs on the io scheduler and the callbacks run on the main thread, because
        // they touch views.
        repository.fetchCenterInfo()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultCallback<DistributePromotionCenterEntity>() {
                    @Override
                    public void onSuccess(DistributePromotionCenterEntity data) {
                        handleCenterInfo(data);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Stored under a fixed key, so each load is tracked under the same name.
                        requestTracker.add("getCenterInfo",disposable);

                    }

                    @Override
                    public void onFailure(ApiError error) {
                        // The error message is shown with the application context, and the layout
                        // then moves to status view 3 rather than to the content.
                        ToastUtils.showToastText(getApplicationContext(),error.getErrorMessage());
                        statusController.showStatus(3);
                    }

                    // Fills the figures and keeps the ids needed by onClick before the content is
                    // revealed.
                    public void handleCenterInfo(DistributePromotionCenterEntity entity) {
                        showCenterInfo(entity);
                        memberId = entity.getMemberId();
                        avatar = entity.getAvatar();
                        statusController.showContent();
                    }

                });
    }

    private void showCenterInfo(DistributePromotionCenterEntity entity) {
        // Every amount goes through formatMoney, so all four fields share one money format.
        totalIncomeTv.setText(NumberUtils.formatMoney(entity.getTotalIncome()));
        balanceTv.setText(NumberUtils.formatMoney(entity.getBalance()));
        drawBalanceTv.setText(NumberUtils.formatMoney(entity.getDrawBalance()));
        processBalanceTv.setText(NumberUtils.formatMoney(entity.getProcessBalance()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the tracked requests after the base teardown, the counterpart of each add made in
        // onSubscribe.
        requestTracker.clear();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mMyWalletLl:
                Flight.from(this).to("distribution/MyWallet").start();
                break;
            case R.id.mMyIncomeLl:
                Flight.from(this).to("distribution/MyIncome").start();
                break;
            case R.id.mMyInviteLl:
                Flight.from(this).to("distribution/MyInvite").start();
                break;
            case R.id.mMyQrCodeLl:
                // Only this row and the task row pass data, and both depend on the fields set by
                // the last successful fetch.
                Flight.from(this).to("distribution/MyQrCodeV2")
                        .putExtra("memberId", memberId)
                        .putExtra("avatar", avatar)
                        .start();
                break;
            case R.id.mMyTaskLl:
                Flight.from(this).to("distribution/MyTask").putExtra("memberId", memberId).start();
                break;
            case R.id.mDistributionStrategyLl:
                Flight.from(this).to("distribution/strategy").start();
                break;
            case R.id.mToPromoteLl:
                Flight.from(this).to("distribution/special").start();
                break;
        }
    }

}
