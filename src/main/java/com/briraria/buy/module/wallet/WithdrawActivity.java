/*
 * Loads the wallet balance and the bank list together, then checks the filled-in form before
 * opening the confirm dialog. The refresh listener zips the two requests, so the balance shows and
 * the layout switches to content only when both succeed; either failure shows the failure state.
 * The result stays in viewBean for the bank picker and the balance check, and the chosen bank name
 * stays in blank. One Disposable is kept so that a reload or onDestroy cancels the load in flight.
 */
package com.briraria.buy.module.wallet;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.briraria.buy.v2.util.DisposableUtils;
import com.obbemex.shop.repository.data.WalletAmountBean;
import com.obbemex.shop.repository.data.WithdrawBlankListBean;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.obbemex.shop.repository.net.ServerField;
import com.obbemex.shop.repository.remote.RemoteWalletRepository;
import com.briraria.buy.R;
import com.briraria.buy.ServerTaskObserver;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.util.StringFormat;
import com.briraria.buy.view.FreeToolbar;
import com.briraria.buy.view.GlobalToast;
import com.briraria.buy.view.listener.OnPageRefreshListener;
import com.briraria.buy.view.status.DefaultStatusLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;

/**
 * 提现：读取钱包余额和可提现银行列表，填写金额、开户人、卡号并选择银行后，
 * 由 WithdrawConfirmDialog 确认并提交
 */
public class WithdrawActivity extends BaseV2Activity {

    private FreeToolbar mToolbar;
    private DefaultStatusLayout mStatusLayout;
    private View mContentView;
    private TextView tvBalance;
    private EditText etWithdrawMoney;
    private EditText etCardHolder;
    private EditText etCardNo;
    private TextView tvBlank;

    /**
     * Null until the first load succeeds; both the bank picker and the balance check treat null as
     * no data.
     */
    private WithdrawViewBean viewBean;
    /**
     * Set only by picking a row in the bank dialog, so it is either null or one of the loaded
     * names.
     */
    private String blank;
    /**
     * Handle of the running load, set in onStart; it is disposed before each reload and in
     * onDestroy.
     */
    private Disposable mDisposable;

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        mToolbar.setTitle(R.string.withdraw);
        mToolbar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mStatusLayout.setContentView(mContentView);
        mStatusLayout.setOnPageRefreshListener(new OnPageRefreshListener() {
            @Override
            public void onPageRefresh() {
                // Cancels any load still running, so an older result cannot overwrite viewBean
                // after a newer one.
                DisposableUtils.dispose(mDisposable);
                // zip pairs one result from each request; if either request fails, the combined
                // stream fails and onFailure runs.
                Observable.zip(HttpHandler.create(RemoteWalletRepository.class)
                                .getWithdrawAmount(ServerField.getAuthorizationHeader()),
                        HttpHandler.create(RemoteWalletRepository.class).getWithdrawBlankList(),
                        new BiFunction<WalletAmountBean, WithdrawBlankListBean, WithdrawViewBean>() {
                            @Override
                            public WithdrawViewBean apply(WalletAmountBean walletAmountBean,
                                                          WithdrawBlankListBean blankListBean) {
                                return new WithdrawViewBean(walletAmountBean, blankListBean);
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<WithdrawViewBean>() {
                            @Override
                            public void onSuccess(WithdrawViewBean bean) {
                                viewBean = bean;
                                tvBalance.setText(getString(R.string.format_withdraw_balance,
                                        StringFormat.chinaMoney(bean.walletAmountBean.getAmount())));
                                mStatusLayout.notifySuccess();
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                mStatusLayout.notifyFailure();
                            }

                            @Override
                            public void onStart(Disposable d) {
                                // Keeps the handle so a later refresh or onDestroy can cancel this
                                // load.
                                mDisposable = d;
                            }
                        });
            }
        });
        tvBlank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBlankList();
            }
        });
        findViewById(R.id.action_withdraw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmWithdraw();
            }
        });
        // Called last, after the refresh listener and both click handlers are in place.
        mStatusLayout.notifyRefresh();
    }

    private void showBlankList() {
        // Until a load has succeeded there are no bank names, and the tap is ignored without any
        // message.
        if (viewBean == null || viewBean.blankListBean == null
                || viewBean.blankListBean.getBlanks() == null) {
            return;
        }
        final String[] blanks = viewBean.blankListBean.getBlanks();
        new AlertDialog.Builder(this)
                .setTitle(R.string.tip_select_blank)
                .setItems(blanks, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes the same array the dialog shows, so the stored name always
                        // matches the row tapped.
                        blank = blanks[which];
                        tvBlank.setText(blank);
                    }
                })
                .show();
    }

    /**
     * 金额须大于 0 且不超过余额，开户人、卡号和银行都要填写，才打开确认框
     */
    private void confirmWithdraw() {
        String money = etWithdrawMoney.getText().toString().trim();
        String cardHolder = etCardHolder.getText().toString().trim();
        String cardNo = etCardNo.getText().toString().trim();
        double value = StringFormat.string2Double(money, 0);
        // The checks run in order and return at the first failure, so each tap shows at most one
        // message. A value of 0 or less stops here.
        if (value <= 0) {
            GlobalToast.show(R.string.tip_fill_withdraw_money);
            return;
        }
        // With no loaded data the balance counts as 0, so every positive amount fails the next
        // check. With balance "50.00", input "60" gives 60 > 50 and is rejected, while "50"
        // passes.
        double balance = viewBean == null || viewBean.walletAmountBean == null ? 0
                : StringFormat.string2Double(viewBean.walletAmountBean.getAmount(), 0);
        if (value > balance) {
            GlobalToast.show(R.string.tip_withdraw_over_balance);
            return;
        }
        if (TextUtils.isEmpty(cardHolder)) {
            GlobalToast.show(R.string.tip_fill_card_holder);
            return;
        }
        if (TextUtils.isEmpty(cardNo)) {
            GlobalToast.show(R.string.tip_fill_card_no);
            return;
        }
        if (TextUtils.isEmpty(blank)) {
            GlobalToast.show(R.string.tip_select_blank);
            return;
        }
        Bundle args = new Bundle();
        // The trimmed text goes on as typed, not the parsed number; these four keys are all the
        // dialog receives from this screen.
        args.putString("withdrawMoney", money);
        args.putString("cardHolder", cardHolder);
        args.putString("cardNo", cardNo);
        args.putString("blank", blank);
        WithdrawConfirmDialog dialog = new WithdrawConfirmDialog();
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), "withdraw_confirm");
    }

    @Override
    protected void bindView() {
        mToolbar = findViewById(R.id.mToolbar);
        mStatusLayout = findViewById(R.id.mStatusLayout);
        mContentView = findViewById(R.id.mContentView);
        tvBalance = findViewById(R.id.tv_balance);
        etWithdrawMoney = findViewById(R.id.et_withdraw_money);
        etCardHolder = findViewById(R.id.et_card_holder);
        etCardNo = findViewById(R.id.et_card_no);
        tvBlank = findViewById(R.id.tv_blank);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a load still in flight so its callbacks do not reach views of the destroyed
        // screen.
        DisposableUtils.dispose(mDisposable);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_wallet_withdraw;
    }
}
