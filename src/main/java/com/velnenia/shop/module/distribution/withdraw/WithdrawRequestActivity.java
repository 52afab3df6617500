/*
 * Withdraw request screen. It shows the balance passed in the "balance" intent extra and filters
 * the amount field with DecimalTextWatcher. On submit it checks the amount, then fetches the user
 * profile. If the profile has no bound WeChat account, it runs WeChat authorization and binds the
 * returned code. Otherwise it sends the withdrawal with the profile's app open id, broadcasts
 * "distribute_withdraw_success" and finishes. Subscriptions handed to onSubscribe are stored in a
 * RequestTracker under string keys and cleared in onDestroy. After binding, the user must submit
 * again to withdraw.
 */
package com.velnenia.shop.module.distribution.withdraw;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import io.reactivex.functions.Consumer;

import com.velnenia.core.RequestTracker;
import com.velnenia.core.format.NumberUtils;
import com.velnenia.domain.WechatService;
import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.DomainProvider;
import com.velnenia.domain.common.ErrorCallback;
import com.velnenia.domain.common.ResultCallback;
import com.velnenia.integration.AbstractControlActivity;
import com.velnenia.repository.provider.RepositoryProvider;
import com.velnenia.repository.remote.DistributeApi;
import com.velnenia.repository.remote.LoginApi;
import com.velnenia.repository.remote.UserApi;
import com.velnenia.repository.remote.data.StringServerEntity;
import com.velnenia.repository.remote.data.UserProfileEntity;
import com.velnenia.shop.R;
import com.velnenia.shop.spans.TextSpans;
import com.velnenia.uicore.ToastUtils;
import com.velnenia.uicore.dialog.DialogHelper;
import com.velnenia.uicore.toolbar.UIToolbar;

import java.math.BigDecimal;

import org.dalmemex.opensdk.wechat.WeChatClient;
import org.dalmemex.opensdk.wechat.model.NameValuePair;
import org.dalmemex.flight.Flight;
import io.reactivex.disposables.Disposable;

public class WithdrawRequestActivity extends AbstractControlActivity implements View.OnClickListener {
    private UIToolbar toolbar;
    private TextView balanceTv;
    private TextView remindTv;
    private EditText amountEt;
    private DistributeApi walletRepository;

    /**
     * Performs the WeChat authorization used when the profile shows no bound account.
     */
    private WechatService authUseCase;
    private UserApi userRepository;
    private LoginApi passportRepository;
    /**
     * Keyed store of subscriptions, cleared when the activity is destroyed.
     */
    private RequestTracker requestManager = new RequestTracker();

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        walletRepository = RepositoryProvider.get(this).distributeApi();
        userRepository = RepositoryProvider.get(this).userApi();
        authUseCase = DomainProvider.get(this).getWechatService();
        passportRepository = RepositoryProvider.get(this).loginApi();
        setContentView(R.layout.activity_distribute_withdraw_request);
        toolbar = (UIToolbar) findViewById(R.id.mToolbar);
        balanceTv = (TextView) findViewById(R.id.balanceTv);
        remindTv = (TextView) findViewById(R.id.remindTv);
        amountEt = (EditText) findViewById(R.id.withdrawMoneyEt);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        toolbar.setOnNavigateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The balance arrives as a string extra and is shown formatted.
        String balance = getIntent().getStringExtra("balance");
        balanceTv.setText(NumberUtils.formatMoney(balance));
        remindTv.setText(TextSpans.withdrawRemindText(this));

        findViewById(R.id.tvWithdrawRecord).setOnClickListener(this);
        findViewById(R.id.allWithdrawTv).setOnClickListener(this);
        findViewById(R.id.requestWithdrawTv).setOnClickListener(this);

        // Every change to the amount field, including the one from the all-withdraw button, passes
        // through the decimal rules.
        amountEt.addTextChangedListener(new DecimalTextWatcher(amountEt));

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvWithdrawRecord:
                Flight.from(this).to("distribution/WithdrawRecord").go();
                break;
            case R.id.allWithdrawTv:
                // Copies the formatted balance text into the field, where the watcher then applies
                // its rules to it.
                amountEt.setText(balanceTv.getText().toString());
                break;
            case R.id.requestWithdrawTv:
                submitWithdraw();
                break;
        }
    }


    private void submitWithdraw() {
        // The trimmed text is what gets sent to the server, not the parsed BigDecimal.
        final String amount = amountEt.getText().toString().trim();
        if (TextUtils.isEmpty(amount)) {
            ToastUtils.showToastText(this, "请输入提现金额！");
            return;
        } else {
            // Minimum withdrawal of 1, e.g. "0.5" compares below it and is rejected, while "1.00"
            // passes.
            final BigDecimal bigDecimal = new BigDecimal("1");
            try {
                // Text that BigDecimal cannot parse lands in the catch, which returns without a
                // toast.
                BigDecimal userDrawBalance = new BigDecimal(amount);
                if (userDrawBalance.compareTo(bigDecimal) < 0) {
                    ToastUtils.showToastText(this, "请输入正确的金额！");
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }

        // The profile is fetched first to learn whether WeChat is bound and to get the open id for
        // the withdrawal. The loading dialog appears in onSubscribe.
        userRepository.fetchUserInfo()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultCallback() {
                    public void onProfileLoaded(UserProfileEntity entity) {
                        // A value of 0 means no bound WeChat account, so authorization starts
                        // instead of the withdrawal.
                        if (entity.getIsbindAPP() == 0) {
                            ToastUtils.showToastText(WithdrawRequestActivity.this, "您未绑定微信");
                            DialogHelper.dismissLoading(WithdrawRequestActivity.this);
                            requestWeChatAuth();
                        } else {
                            // The loading dialog closes before the withdraw request is sent, so
                            // none is shown while it runs.
                            DialogHelper.dismissLoading(WithdrawRequestActivity.this);
                            walletRepository.withdraw(amount, entity.getAppOpenId())
                                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<StringServerEntity>() {
                                        @Override
                                        public void accept(StringServerEntity data) {
                                            ToastUtils.showNewToast(WithdrawRequestActivity.this, "提交成功");

                                            // Broadcasts "distribute_withdraw_success" before
                                            // finishing.
                                            LocalBroadcastManager.getInstance(WithdrawRequestActivity.this)
                                                    .sendBroadcast(new Intent("distribute_withdraw_success"));
                                            finish();
                                        }
                                    }, new ErrorCallback() {
                                        @Override
                                        public void onError(ApiError error) {
                                            // On a failed withdrawal the screen stays open with
                                            // the entered amount.
                                            ToastUtils.showNewToast(WithdrawRequestActivity.this, error.getErrorMessage());
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        DialogHelper.dismissLoading(WithdrawRequestActivity.this);
                        ToastUtils.showNewToast(WithdrawRequestActivity.this, error.getErrorMessage());
                    }

                    @Override
                    public void onSuccess(Object entity) {
                        // The callback hands back an Object, cast here to the profile entity.
                        onProfileLoaded((UserProfileEntity) entity);
                    }

                    @Override
                    public void onSubscribe(Disposable task) {
                        // The profile request is stored under "getProfileInfo", and the loading
                        // dialog opens once it starts.
                        requestManager.add("getProfileInfo", task);
                        DialogHelper.showLoading(WithdrawRequestActivity.this);
                    }
                });

    }

    /**
     * Starts WeChat authorization and passes the pair's name on to bindWeChat. No schedulers are
     * set here, unlike the other requests.
     */
    private void requestWeChatAuth() {
        authUseCase.authorize(WeChatClient.with(WithdrawRequestActivity.this))
                .subscribe(new ResultCallback() {
                    public void onAuthorized(NameValuePair nameValuePair) {
                        // The name field of the returned pair is sent as the code for binding.
                        bindWeChat(nameValuePair.name);
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        ToastUtils.showNewToast(WithdrawRequestActivity.this, error.getErrorMessage());
                        DialogHelper.dismissLoading(WithdrawRequestActivity.this);
                    }

                    @Override
                    public void onSuccess(Object nameValuePair) {
                        onAuthorized((NameValuePair) nameValuePair);
                    }

                    @Override
                    public void onSubscribe(Disposable task) {
                        requestManager.add("getWeChatAuthResultEntity", task);
                    }
                });
    }

    /**
     * Binds the WeChat account with the code from authorization, then broadcasts
     * "passport_bind_wx_success". The withdrawal is not retried here.
     */
    private void bindWeChat(String code) {
        passportRepository.bindWxAccount(code)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultCallback() {
                    public void onBound(StringServerEntity entity) {
                        DialogHelper.dismissLoading(WithdrawRequestActivity.this);
                        // The toast shows the data string the server returned for the bind.
                        ToastUtils.showNewToast(WithdrawRequestActivity.this, entity.getData());
                        LocalBroadcastManager.getInstance(WithdrawRequestActivity.this)
                                .sendBroadcast(new Intent("passport_bind_wx_success"));
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        DialogHelper.dismissLoading(WithdrawRequestActivity.this);
                        ToastUtils.showNewToast(WithdrawRequestActivity.this, error.getErrorMessage());
                    }

                    @Override
                    public void onSuccess(Object entity) {
                        onBound((StringServerEntity) entity);
                    }

                    @Override
                    public void onSubscribe(Disposable task) {
                        requestManager.add("bindingWX", task);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears every subscription stored under the keys above once the screen is destroyed.
        requestManager.clear();
    }
}
