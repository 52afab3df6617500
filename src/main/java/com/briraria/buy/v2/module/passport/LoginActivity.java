/*
 * Runs a phone-number login screen with an SMS verification code and buttons for third-party
 * sign-in. The get-code button sends the phone number to the passport service; on success a
 * 60-second countdown shows the remaining seconds on that button and keeps it disabled until it
 * finishes. The login button sends the phone and code, showing a loading dialog from subscription
 * until success or failure dismisses it. QQ, WeChat and Sina buttons ask PlatformAuthorization for
 * user info under a platform name, reporting to one shared observer. onDestroy cancels the timer
 * and disposes both request subscriptions.
 */
package com.briraria.buy.v2.module.passport;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.briraria.buy.R;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.v2.model.remote.PassportService;
import com.obbemex.shop.repository.data.TokenInfo;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.briraria.buy.v2.net.ServerTaskObserver;
import com.briraria.buy.v2.util.CompatCountDownTimer;
import com.briraria.buy.v2.util.DisposableUtils;
import com.briraria.buy.v2.view.GlobalToast;
import com.briraria.buy.v2.view.dialog.DialogFactory;
import com.briraria.socialization.auth.AuthorizationObserver;
import com.briraria.socialization.auth.PlatformAuthorization;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class LoginActivity extends BaseV2Activity {

    private EditText etPhone;
    private EditText etCode;

    /**
     * Subscription of the latest code request, kept apart from mDisposable so destroying the
     * screen can release both kinds of request.
     */
    private Disposable codeDisposable;
    private TextView actionGetVerificationCode;

    /**
     * Created lazily on the first successful code send and reused afterwards; it stays null until
     * then, which onDestroy checks.
     */
    private CompatCountDownTimer mTimer;

    /**
     * One observer instance is shared by the QQ, WeChat and Sina buttons; each callback receives a
     * platform name.
     */
    private AuthorizationObserver authorizationObserver = new AuthorizationObserver() {
        @Override
        public void onStart(String platformName) {

        }

        @Override
        public void onSuccess(String platformName, Map<String, String> userInfo) {

        }

        @Override
        public void onError(String platformName, String message) {

        }

        @Override
        public void onCancel(String platformName) {

        }
    };

    /**
     * Subscription of the latest login request; each login tap replaces it.
     */
    private Disposable mDisposable;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.v2_activity_login;
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        // The get-code listener uses actionGetVerificationCode from bindView, so binding must
        // happen before this call.
        setOnGetCodeClickListener();
        setOnLoginClickListener();
        setOnQQClickListener();
        setOnWeChatClickListener();
        setOnSinaClickListener();
        setAlipayClickListener();
    }

    @Override
    protected void bindView() {
        actionGetVerificationCode = (TextView) findViewById(R.id.action_get_verification_code);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etCode = (EditText) findViewById(R.id.et_code);
    }

    private void setOnQQClickListener() {
        findViewById(R.id.action_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The platform buttons differ only in the name string passed to getInfo: "qq",
                // "weixin" or "sina".
                PlatformAuthorization.get(LoginActivity.this).getInfo(LoginActivity.this, "qq", authorizationObserver);
            }
        });
    }

    private void setOnWeChatClickListener() {
        findViewById(R.id.action_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlatformAuthorization.get(LoginActivity.this).getInfo(LoginActivity.this, "weixin", authorizationObserver);
            }
        });
    }

    private void setOnSinaClickListener() {
        findViewById(R.id.action_sina_weibo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlatformAuthorization.get(LoginActivity.this).getInfo(LoginActivity.this, "sina", authorizationObserver);
            }
        });
    }

    private void setAlipayClickListener() {
        findViewById(R.id.action_alipay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void setOnLoginClickListener() {
        findViewById(R.id.action_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Phone and code are sent exactly as typed, untrimmed and unchecked, so an empty
                // field still issues a request.
                HttpHandler.create(PassportService.class).login(etPhone.getText().toString(), etCode.getText().toString())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<TokenInfo>() {
                            @Override
                            public void onSuccess(TokenInfo value) {
                                // Both outcomes dismiss the dialog opened in onSubscribe, so it
                                // closes whenever the request completes either way.
                                DialogFactory.dismissLoadingDialog(LoginActivity.this);
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                GlobalToast.show(failureBean.failureMessage(getApplicationContext()));
                                DialogFactory.dismissLoadingDialog(LoginActivity.this);
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                mDisposable = d;
                                // The dialog opens in onSubscribe, which runs during the subscribe
                                // call on the click's thread, before the request starts on the IO
                                // scheduler.
                                new DialogFactory.LoadingBuilder(LoginActivity.this).enableFinishActivity(false).show();
                            }
                        });
            }
        });
    }

    private void setOnGetCodeClickListener() {
        actionGetVerificationCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the phone as typed together with a fixed second argument; disabling and
                // the countdown start only after the server confirms the send.
                HttpHandler.create(PassportService.class).sendMessage(etPhone.getText().toString(), "5")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<String>() {
                            @Override
                            public void onSuccess(String value) {
                                GlobalToast.show(R.string.msg_success_send);
                                // The first success builds the timer with 60000 ms in total and
                                // 1000 ms ticks; later successes only reset its duration to 60000
                                // ms before restarting, keeping the same listener.
                                if (mTimer == null) {
                                    mTimer = new CompatCountDownTimer(60 * 1000, 1000);
                                    mTimer.setOnTimeCountListener(new CompatCountDownTimer.OnTimeCountListener() {
                                        @Override
                                        public void onFinish() {
                                            // Finishing re-enables the button so another code can
                                            // be requested.
                                            actionGetVerificationCode.setEnabled(true);
                                        }

                                        @Override
                                        public void onTick(long millisUntilFinished) {
                                            // Integer division turns the remaining milliseconds
                                            // into whole seconds, so 42700 becomes 42, shown
                                            // through the format_second resource.
                                            actionGetVerificationCode.setText(getString(R.string.format_second, millisUntilFinished / 1000));
                                        }
                                    });
                                } else {
                                    mTimer.setMillisInFuture(1000 * 60);
                                }
                                // Disabled before start so taps during the countdown cannot send
                                // another code.
                                actionGetVerificationCode.setEnabled(false);
                                mTimer.start();
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                // A failed send leaves the button enabled and starts no countdown,
                                // so the user can retry at once.
                                GlobalToast.show(failureBean.failureMessage(getApplicationContext()));
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                codeDisposable = d;
                            }
                        });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mTimer is null if no code was ever sent successfully, hence the check; cancelling stops
        // ticks that would update a destroyed view.
        if (mTimer != null) mTimer.cancel();
        // Both request subscriptions are released so neither callback reaches this destroyed
        // screen.
        DisposableUtils.dispose(codeDisposable);
        DisposableUtils.dispose(mDisposable);
    }


}
