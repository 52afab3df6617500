/*
 * Shows the wallet summary: the total balance, a split between withdrawable and non-withdrawable
 * funds, and a withdraw button that is enabled only while the withdrawable balance is above zero.
 * initView must run before initData, because initData uses the views and the service that initView
 * looks up. loadWalletInfo fetches the wallet once at start and again whenever a
 * "withdraw_success" broadcast arrives, which is the action WithdrawActivity sends after a
 * withdrawal succeeds. Each fetch's Disposable is stored in requests under "info", and onDestroy
 * clears that tracker.
 */
package com.velnenia.shop.module.mine.wallet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velnenia.core.BroadcastHelper;
import com.velnenia.core.RequestTracker;
import com.velnenia.core.format.NumberUtils;
import com.velnenia.domain.WalletService;
import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.DomainProvider;
import com.velnenia.domain.common.ResultCallback;
import com.velnenia.integration.AbstractControlActivity;
import com.velnenia.repository.remote.data.WalletInfoEntity;
import com.velnenia.shop.R;
import com.velnenia.uicore.ToastUtils;
import com.velnenia.uicore.design.SubmitButton;
import com.velnenia.uicore.design.ValueMenuView;
import com.velnenia.uicore.dialog.DialogHelper;
import com.velnenia.uicore.toolbar.UIToolbar;
import com.velnenia.uicore.widget.StatusBarSupport;

import java.math.BigDecimal;
import java.util.Locale;

import org.utils.base.PriceUtils;
import org.dalmemex.flight.Flight;

import io.reactivex.disposables.Disposable;

public class WalletActivity extends AbstractControlActivity {

    private UIToolbar toolbar;
    private TextView balanceText;
    private TextView balanceDetailText;
    private ValueMenuView balanceDetailMenu;
    private SubmitButton withdrawButton;
    private WalletService walletService;
    private RequestTracker requests = new RequestTracker();

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        walletService = DomainProvider.get(this).getWalletService();
        StatusBarSupport.apply(this);
        setContentView(R.layout.activity_wallet);
        toolbar = findViewById(R.id.mToolbar);
        balanceText = findViewById(R.id.totalBalanceTextView);
        balanceDetailText = findViewById(R.id.balanceDetailTextView);
        balanceDetailMenu = findViewById(R.id.balanceDetailMenu);
        withdrawButton = findViewById(R.id.withdrawButton);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // Reload the wallet whenever a withdrawal has gone through
        BroadcastHelper.register(this, this, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadWalletInfo();
            }
        }, "withdraw_success");
        toolbar.setOnNavigateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Until data arrives the screen shows "-" placeholders and a disabled withdraw button. A
        // failed load leaves it in that state, so withdrawal stays unavailable.
        setTotalBalance(null);
        setBalanceDetail(null, null);
        withdrawButton.setEnabled(false);
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        balanceDetailMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the bill route; the withdraw button below opens the withdraw route in the
                // same way.
                Flight.from(WalletActivity.this).to("user/wallet/bill").start();
            }
        });

        withdrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Flight.from(WalletActivity.this).to("user/wallet/withdraw").start();
            }
        });
        loadWalletInfo();
    }


    /**
     * Fetches the wallet info and fills the screen with it. onSubscribe shows the loading dialog,
     * and both onSuccess and onFailure dismiss it. A failure only shows the error message as a
     * toast and leaves the values already on screen in place.
     */
    private void loadWalletInfo() {
        walletService.getWalletInfo()
                .subscribe(new ResultCallback<WalletInfoEntity>() {
                    @Override
                    public void onSuccess(WalletInfoEntity info) {
                        DialogHelper.dismissLoading(WalletActivity.this);
                        setTotalBalance(info.getAmount());
                        // compareTo ignores scale, so "0" and "0.00" both count as zero and
                        // disable the button, while a balance of "12.50" enables it. The total
                        // shown above comes from getAmount, but this check uses getBalance.
                        withdrawButton.setEnabled(NumberUtils.toBigDecimal(info.getBalance())
                                .compareTo(new BigDecimal("0.00")) > 0);
                        setBalanceDetail(info.getBalance(), info.getNonbalance());
                    }

                    @Override
                    public void onFailure(ApiError e) {
                        ToastUtils.showToastText(getApplicationContext(), e.getMessage());
                        DialogHelper.dismissLoading(WalletActivity.this);
                    }

                    @Override
                    public void onSubscribe(Disposable requestHandle) {
                        requests.add("info", requestHandle);
                        DialogHelper.showLoading(WalletActivity.this);
                    }
                });
    }


    /**
     * A null or empty value shows "-"; any other value is formatted by PriceUtils.formatAmount.
     */
    private void setTotalBalance(String value) {
        if (TextUtils.isEmpty(value)) {
            balanceText.setText("-");
        } else {
            balanceText.setText(PriceUtils.formatAmount(value));
        }
    }

    private void setBalanceDetail(String canCash, String noCash) {
        // If either part is missing, both figures become "-". For example, canCash "10.50" with
        // noCash "" prints "-" twice. Only when both are present are they shown, each with a "¥"
        // prefix and passed through NumberUtils.trimDecimalZeros.
        if (TextUtils.isEmpty(canCash) || TextUtils.isEmpty(noCash)) {
            balanceDetailText.setText(String.format(Locale.getDefault(), "可提现余额 %s，不可提现余额 %s", "-", "-"));
        } else {
            balanceDetailText.setText(String.format(Locale.getDefault(), "可提现余额 %s，不可提现余额 %s",
                    "¥" + NumberUtils.trimDecimalZeros(canCash),
                    "¥" + NumberUtils.trimDecimalZeros(noCash)));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the superclass teardown and clears the tracked request handles, including a
        // reload started by the broadcast.
        requests.clear();
    }
}
