/*
 * Lets the user request a withdrawal of up to the withdrawable balance. initData loads the wallet
 * info into allowBalance; a positive balance enables the submit button, and the balance fills the
 * hint text. The "all" button copies that balance into the input. Submitting checks the input
 * against allowBalance and calls walletService.withdraw. On success it broadcasts
 * "withdraw_success" for WalletActivity, opens the progress route with the result under "info",
 * and finishes. A server error with code "1" starts a WeChat bind through userService rather than
 * only showing the error. Every subscription's Disposable is recorded in requests, which onDestroy
 * clears.
 */
package com.velnenia.shop.module.mine.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velnenia.core.RequestTracker;
import com.velnenia.domain.UserService;
import com.velnenia.domain.WalletService;
import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.DomainProvider;
import com.velnenia.domain.common.ResultCallback;
import com.velnenia.domain.viewmodel.WithdrawResult;
import com.velnenia.integration.AbstractControlActivity;
import com.velnenia.repository.remote.data.WalletInfoEntity;
import com.velnenia.shop.R;
import com.velnenia.uicore.ToastUtils;
import com.velnenia.uicore.design.SubmitButton;
import com.velnenia.uicore.dialog.DialogHelper;
import com.velnenia.uicore.toolbar.UIToolbar;
import com.velnenia.uicore.widget.StatusBarSupport;

import java.math.BigDecimal;
import java.util.Locale;

import org.utils.base.PriceUtils;
import org.dalmemex.opensdk.wechat.WeChatClient;
import org.dalmemex.flight.Flight;

import io.reactivex.disposables.Disposable;

public class WithdrawActivity extends AbstractControlActivity {

    private UIToolbar toolbar;
    private EditText amountInput;
    private TextView allowAmountText;
    private View allAmountButton;
    private SubmitButton withdrawButton;
    private WalletService walletService;
    private UserService userService;
    /**
     * The withdrawable limit. It stays 0.00 until the wallet info loads, and stays there if that
     * load fails, which keeps the submit button disabled.
     */
    private BigDecimal allowBalance = new BigDecimal("0.00");
    private RequestTracker requests = new RequestTracker();

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        walletService = DomainProvider.get(this).getWalletService();
        userService = DomainProvider.get(this).getUserService();
        StatusBarSupport.apply(this);
        setContentView(R.layout.activity_withdraw);
        toolbar = findViewById(R.id.mToolbar);
        amountInput = findViewById(R.id.withdrawAmountEditText);
        allowAmountText = findViewById(R.id.allowWithdrawAmountTextView);
        withdrawButton = findViewById(R.id.withdrawButton);
        allAmountButton = findViewById(R.id.allAmountButton);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        toolbar.setOnNavigateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Disabled until the wallet info callback finds a positive balance.
        withdrawButton.setEnabled(false);
        withdrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input and input that cannot be parsed, such as "." or "1.2.3", show the
                // same "money empty" message.
                if (amountInput.length() == 0) {
                    ToastUtils.showToast(getApplicationContext(), R.string.msg_failure_wallet_withdraw_money_empty);
                    return;
                }

                BigDecimal amount;
                try {
                    amount = new BigDecimal(amountInput.getText().toString());
                } catch (NumberFormatException e) {
                    ToastUtils.showToast(getApplicationContext(), R.string.msg_failure_wallet_withdraw_money_empty);
                    return;
                }
                // The comparison is by value, so an amount equal to the limit passes. With
                // allowBalance 50.00, "50" is accepted and "50.01" is rejected with the "over"
                // message.
                if (amount.compareTo(allowBalance) > 0) {
                    ToastUtils.showToast(getApplicationContext(), R.string.msg_failure_wallet_withdraw_money_over);
                    return;
                }
                // The parsed BigDecimal's toString is sent rather than the raw text, so an input
                // of "050.10" goes out as "50.10".
                walletService
                        .withdraw(amount.toString())
                        .subscribe(new ResultCallback<WithdrawResult>() {
                            @Override
                            public void onSuccess(WithdrawResult withdrawResult) {
                                DialogHelper.dismissLoading(WithdrawActivity.this);
                                // This action string must match the one WalletActivity registers
                                // for, so that its balance reloads.
                                LocalBroadcastManager.getInstance(WithdrawActivity.this)
                                        .sendBroadcast(new Intent("withdraw_success"));
                                // WithdrawProgressActivity reads this extra with
                                // getSerializableExtra under the key "info", so the key must stay
                                // the same on both sides.
                                Flight.from(WithdrawActivity.this)
                                        .to("user/wallet/withdrawProgress")
                                        .putExtra("info", withdrawResult)
                                        .start();
                                // finish() is called after the next screen is started, so going
                                // back from the progress screen skips this form.
                                finish();
                            }

                            @Override
                            public void onFailure(ApiError apiError) {
                                DialogHelper.dismissLoading(WithdrawActivity.this);
                                String code = apiError.getCode();
                                // Only a server-side error with code "1" starts the WeChat bind;
                                // "1".equals copes with a null code, and local errors always go to
                                // the toast branch. The bind's outcome, success or failure, is
                                // shown as a toast, and the withdrawal is not retried.
                                if (!apiError.isLocalError() && "1".equals(code)) {
                                    userService
                                            .bindWechat(WeChatClient.with(WithdrawActivity.this))
                                            .subscribe(new ResultCallback<String>() {
                                                @Override
                                                public void onSuccess(String s) {
                                                    ToastUtils.showToastText(getApplicationContext(), s);
                                                }

                                                @Override
                                                public void onFailure(ApiError apiError) {
                                                    ToastUtils.showToastText(getApplicationContext(), apiError.getMessage());
                                                }

                                                @Override
                                                public void onSubscribe(Disposable requestHandle) {
                                                    // Tracked under its own key so that onDestroy also
                                                    // covers the bind request.
                                                    requests.add("bind", requestHandle);
                                                }
                                            });
                                } else {
                                    ToastUtils.showToastText(getApplicationContext(), apiError.getMessage());
                                }
                            }

                            @Override
                            public void onSubscribe(Disposable requestHandle) {
                                // The loading dialog opens at subscription, and both outcomes of
                                // the withdraw call dismiss it.
                                requests.add("withdraw", requestHandle);
                                DialogHelper.showLoading(WithdrawActivity.this);
                            }
                        });

            }
        });

        allAmountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before the wallet info loads, this fills in "0.00". The cursor is then moved to
                // the end of the inserted text.
                amountInput.setText(getAllowBalance());
                amountInput.setSelection(amountInput.length());
            }
        });

        // Unlike WalletActivity, this fetch shows no loading dialog, and a failure only shows a
        // toast.
        walletService.getWalletInfo()
                .subscribe(new ResultCallback<WalletInfoEntity>() {
                    @Override
                    public void onSuccess(WalletInfoEntity info) {
                        // Built directly from the balance string. A balance of "0", "0.00" or any
                        // negative value leaves the button disabled.
                        allowBalance = new BigDecimal(info.getBalance());
                        if (allowBalance.compareTo(new BigDecimal("0.00")) > 0) {
                            withdrawButton.setEnabled(true);
                        } else {
                            withdrawButton.setEnabled(false);
                        }
                        setAllowAmountText(allowBalance.toString());
                    }

                    @Override
                    public void onFailure(ApiError e) {
                        ToastUtils.showToastText(getApplicationContext(), e.getMessage());
                    }

                    @Override
                    public void onSubscribe(Disposable requestHandle) {
                        requests.add("info", requestHandle);
                    }
                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        requests.clear();
    }

    private void setAllowAmountText(String amount) {
        // allowBalance.toString() is never empty, so the call from initData always takes the
        // formatted branch.
        if (TextUtils.isEmpty(amount)) {
            allowAmountText.setText("");
        } else {
            allowAmountText.setText(String.format(Locale.getDefault(), "可提现余额 %s", PriceUtils.formatBalance(amount)));
        }
    }

    /**
     * Plain toString keeps the scale, so a balance of 12.50 fills the input as "12.50".
     */
    private String getAllowBalance() {
        return allowBalance.toString();
    }


}
