/*
 * Binds a mobile number to a WeChat sign-in by sending the WeChat code from the intent extra
 * "code", together with the typed phone and SMS code, to WechatService.bindMobile. Text watchers
 * enable the code button only for a valid phone, and the bind button only when both phone and code
 * pass InputValidator. Requests register their disposables with requestTracker and show a loading
 * dialog on subscribe. A successful bind toasts the result, sends local bindPhoneSuccess and login
 * broadcasts, calls LogoutHelper.prepareLogout, opens user/baby/edit for a new user, then
 * finishes.
 */
package com.velnenia.shop.module.passport;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velnenia.core.InputValidator;
import com.velnenia.core.RequestTracker;
import com.velnenia.core.SimpleTextWatcher;
import com.velnenia.domain.WechatService;
import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.DomainProvider;
import com.velnenia.domain.common.ResultCallback;
import com.velnenia.domain.exception.BusinessException;
import com.velnenia.domain.model.BindResult;
import com.velnenia.integration.AbstractControlActivity;
import com.velnenia.repository.error.ServerResponseException;
import com.velnenia.shop.R;
import com.velnenia.shop.config.LogoutHelper;
import com.velnenia.shop.spans.TextSpans;
import com.velnenia.shop.view.ImageVerifyDialogBuilder;
import com.velnenia.uicore.ToastUtils;
import com.velnenia.uicore.design.VerificationCodeButton;
import com.velnenia.uicore.dialog.AlertDialogBuilder;
import com.velnenia.uicore.dialog.DialogHelper;
import com.velnenia.uicore.dialog.callback.DialogActionListener;
import com.velnenia.uicore.dialog.callback.Dismissable;
import com.velnenia.uicore.toolbar.UIToolbar;
import io.reactivex.disposables.Disposable;

/**
 * 绑定手机号
 */
public class BindPhoneActivity extends AbstractControlActivity {
    private UIToolbar toolbar;
    private EditText mobilePhoneEditText;
    private EditText verificationCodeEditText;
    private TextView bindPhoneButton;
    private TextView loginDescriptionTextView;
    private VerificationCodeButton verificationCodeButton;

    private WechatService wechatService;
    /**
     * Read once in initView from the launching intent; if the extra is absent it stays null and is
     * passed to bindMobile unchanged.
     */
    private String wechatCode;

    /**
     * Holds the disposables of this screen's requests so onDestroy can clear them together.
     */
    private RequestTracker requestTracker = new RequestTracker();


    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        wechatService = DomainProvider.get(this).getWechatService();
        wechatCode = getIntent().getStringExtra("code");


        setContentView(R.layout.activity_bind_phone_by_register);
        toolbar = (UIToolbar) findViewById(R.id.mToolbar);
        mobilePhoneEditText = (EditText) findViewById(R.id.mobilePhoneEditTextView);
        verificationCodeEditText = (EditText) findViewById(R.id.verificationCodeEditTextView);
        bindPhoneButton = (TextView) findViewById(R.id.bindPhoneButton);
        loginDescriptionTextView = (TextView) findViewById(R.id.loginDescriptionTextView);
        verificationCodeButton = (VerificationCodeButton) findViewById(R.id.mVerificationCodeButton);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        loginDescriptionTextView.setHighlightColor(getResources().getColor(android.R.color.transparent)); // prevent TextView change background when highlight
        // LinkMovementMethod lets the clickable spans in the agreement text react to taps; without
        // it the links would show but do nothing.
        loginDescriptionTextView.setMovementMethod(LinkMovementMethod.getInstance());
        loginDescriptionTextView.setText(TextSpans.loginAgreementText(this));
        // Sets the starting state before any typing; with both fields empty, both buttons start
        // disabled.
        bindPhoneButton.setEnabled(isFormValid());
        verificationCodeButton.setEnabled(isMobileValid());
        toolbar.setOnNavigateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BindPhoneActivity.this.finish();
            }
        });

//        发送验证码
        verificationCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code request goes through sendBindMobileSms with the phone number. The countdown
                // starts only on success or after the image check returns a result.
                wechatService.sendBindMobileSms(getMobile())
                        .subscribe(new ResultCallback<String>() {
                            @Override
                            public void onSuccess(String value) {
                                handleSuccess(value);
                            }

                            @Override
                            public void onSubscribe(Disposable disposable) {
                                // Registering before the loading dialog shows lets onDestroy clear
                                // this request even while the dialog is up.
                                requestTracker.add("sendSMSByLogin", disposable);
                                DialogHelper.showLoading( BindPhoneActivity.this);
                            }

                            // The plain string the service returns is used directly as the toast
                            // text.
                            private void handleSuccess(String message) {
                                verificationCodeButton.startCountdown();
                                ToastUtils.showToastText(getApplicationContext(), message);
                                DialogHelper.dismissLoading( BindPhoneActivity.this);
                            }


                            @Override
                            public void onFailure(ApiError error) {
                                // Any failure whose cause is a BusinessException leads to the
                                // image check, whatever its code. The builder gets the typed
                                // phone, the code text and a SendMessageByLoginV2Dialog, and its
                                // listener starts the countdown. Other failures go to showError,
                                // which dismisses loading itself.
                                if(error.getCause() instanceof BusinessException){
                                    ToastUtils.showToastText(getApplicationContext(), error.getDisplayMessage());
                                    DialogHelper.dismissLoading( BindPhoneActivity.this);

                                    (new ImageVerifyDialogBuilder(BindPhoneActivity.this))
                                            .setMobilePhone(getMobile())
                                            .setCaptcha(getVerificationCode())
                                            .setDialog(new SendMessageByLoginV2Dialog())
                                            .setOnResultListener(new ImageVerifyDialogBuilder.OnResultListener() {
                                                @Override
                                                public void onResult() {
                                                   verificationCodeButton.startCountdown();
                                                }
                                            })
                                            .show();
                                }else {
                                    showError(error);
                                }

                            }
                        });
            }
        });
        bindPhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the typed phone, the typed code and the WeChat code from the intent; the
                // button is only enabled while isFormValid holds.
                wechatService.bindMobile(getMobile(), getVerificationCode(), wechatCode)
                        .subscribe(new ResultCallback<BindResult>() {
                            @Override
                            public void onSuccess(BindResult value) {
                                handleBindResult(value);
                            }

                            @Override
                            public void onSubscribe(Disposable disposable) {
                                requestTracker.add("verifiCode", disposable);
                                DialogHelper.showLoading( BindPhoneActivity.this);
                            }

                            // Steps run in this order: toast and dismiss, the bindPhoneSuccess
                            // broadcast, the login broadcast, then LogoutHelper.prepareLogout.
                            private void handleBindResult(BindResult bindResult) {
                                ToastUtils.showToastText(getApplicationContext(), bindResult.message);
                                DialogHelper.dismissLoading( BindPhoneActivity.this);
                                LocalBroadcastManager.getInstance(BindPhoneActivity.this)
                                        .sendBroadcast(new Intent().setAction("bindPhoneSuccess"));

                                LocalBroadcastManager.getInstance(BindPhoneActivity.this)
                                        .sendBroadcast(new Intent().setAction("login"));
                                LogoutHelper.prepareLogout(BindPhoneActivity.this);

                                // New users are routed to user/baby/edit with isShowSkip set to
                                // true. Existing users only see this screen close, since finish()
                                // runs in both cases after any route has started.
                                if (bindResult.newUser) {
                                    org.dalmemex.flight.Flight.from(BindPhoneActivity.this)
                                            .to("user/baby/edit")
                                            .param("isShowSkip", true)
                                            .start();
                                }
                                BindPhoneActivity.this.finish();
                            }

                            @Override
                            public void onFailure(ApiError error) {
                                // A bind failure skips the image check and goes straight to
                                // showError, which also dismisses the loading dialog.
                                showError(error);
                            }
                        });
            }
        });

        mobilePhoneEditText.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                bindPhoneButton.setEnabled(isFormValid());
                verificationCodeButton.setEnabled(isMobileValid());
            }
        });

        verificationCodeEditText.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                bindPhoneButton.setEnabled(isFormValid());
            }
        });
    }

    /**
     * Dismisses loading, then for a server error with code "-3" shows an alert with the server's
     * error message; its positive button closes it and routes to system/dial, and its negative
     * button just closes it. Every other error becomes a toast of the display message.
     */
    private void showError(ApiError error){
        DialogHelper.dismissLoading(   BindPhoneActivity.this);
        if(error.isServerError() && TextUtils.equals(error.getCode(),"-3")){
            // The cast expects a "-3" server error to carry a ServerResponseException as its
            // cause; any other cause would throw here.
            ServerResponseException throwable = (ServerResponseException)error.getCause();
            new AlertDialogBuilder(BindPhoneActivity.this)
                    .setMessage(throwable.getErrorMessage())
                    .setPositiveButton("立即联系", new DialogActionListener() {
                        @Override
                        public void onAction(@NonNull Dismissable dismissable) {
                            dismissable.dismiss();
                            org.dalmemex.flight.Flight.from(getApplicationContext())
                                    .to("system/dial")
                                    .param("tel","0000-0000000")
                                    .start();
                        }
                    })
                    .setNegativeButton(new DialogActionListener() {
                        @Override
                        public void onAction(@NonNull Dismissable dismissable) {
                            dismissable.dismiss();
                        }
                    })
                    .show();
        }else {
            ToastUtils.showToastText(getApplicationContext(), error.getDisplayMessage());
        }
    }

    /**
     * Decides only the code button: a valid phone is enough to ask for a code.
     */
    private boolean isMobileValid(){
        return InputValidator.isMobilePhone(getMobile());
    }
    /**
     * Decides the bind button: both phone and code must pass InputValidator, so a code the
     * validator rejects keeps the button disabled even when the field is not empty.
     */
    private boolean isFormValid(){
        return InputValidator.isMobilePhone(getMobile()) && InputValidator.isVerificationCode(getVerificationCode());
    }
    /**
     * Returns raw text without trimming, unlike the other passport screens, so a trailing space
     * reaches both the validator and the requests as typed.
     */
    private String getMobile(){
        return mobilePhoneEditText.getText().toString();
    }
    private String getVerificationCode(){
        return verificationCodeEditText.getText().toString();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the code button's countdown as well as clearing tracked requests; the other
        // passport screens here only clear the tracker.
        verificationCodeButton.cancelCountdown();
        requestTracker.clear();
    }
}
