/*
 * First step of changing the bound mobile number. The current number, passed in the intent extra
 * "mobile", is shown masked; the user requests an SMS code and submits it through
 * checkReleaseBindMobile. The next button is enabled only while the code field is non-blank. A
 * successful check routes to login/bindNewPhone with request code 1, and onActivityResult finishes
 * this screen when that step returns RESULT_OK. Requests register their disposables with
 * requestTracker, which onDestroy clears.
 */
package com.velnenia.shop.module.passport;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velnenia.core.RequestTracker;
import com.velnenia.core.SimpleTextWatcher;
import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.ResultCallback;
import com.velnenia.integration.AbstractControlActivity;
import com.velnenia.repository.provider.RepositoryProvider;
import com.velnenia.repository.error.ServerResponseException;
import com.velnenia.repository.remote.LoginApi;
import com.velnenia.repository.remote.data.StringServerEntity;
import com.velnenia.shop.R;
import com.velnenia.shop.view.ImageVerifyDialogBuilder;
import com.velnenia.uicore.ToastUtils;
import com.velnenia.uicore.design.SubmitButton;
import com.velnenia.uicore.design.VerificationCodeButtonV2;
import com.velnenia.uicore.dialog.AlertDialogBuilder;
import com.velnenia.uicore.dialog.DialogHelper;
import com.velnenia.uicore.dialog.callback.DialogActionListener;
import com.velnenia.uicore.dialog.callback.Dismissable;
import com.velnenia.uicore.toolbar.UIToolbar;
import io.reactivex.disposables.Disposable;

/**
 * 登录模块 换绑手机号
 */
public class ChangeBindPhoneActivity extends AbstractControlActivity implements View.OnClickListener {
    private UIToolbar toolbar;
    private TextView mobileTextView;
    private EditText verificationCodeEditText;
    private VerificationCodeButtonV2 verificationCodeButton;
    private SubmitButton bindNewPhoneButton;
    private LoginApi loginApi;

    private RequestTracker requestTracker = new RequestTracker();

    /**
     * The current number from the intent. It is shown masked and handed to the image check, and is
     * never edited on this screen.
     */
    private String mobile;

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        loginApi = RepositoryProvider.remote(this).getLoginApi();
        setContentView(R.layout.activity_passport_change_bind_phone);
        toolbar = findViewById(R.id.mToolbar);
        mobileTextView = findViewById(R.id.mobileTv);
        verificationCodeEditText = findViewById(R.id.mVerificationCodeEt);
        verificationCodeButton = findViewById(R.id.mVerificationCodeTv);
        bindNewPhoneButton = findViewById(R.id.bindNewPhoneBtn);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        mobile = getIntent().getStringExtra("mobile");
        // Keeps the first three and last four characters, so "12345678901" shows as "123****8901".
        // This needs a non-null extra of at least four characters, or substring throws.
        mobileTextView.setText(mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4));

        // There is no phone to validate here, so the code field alone decides this button; it
        // starts disabled while the field is empty.
        bindNewPhoneButton.setEnabled(isVerificationCodeFilled());

        toolbar.setOnNavigateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        bindNewPhoneButton.setOnClickListener(this);
        verificationCodeButton.setOnClickListener(this);
        verificationCodeEditText.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                bindNewPhoneButton.setEnabled(isVerificationCodeFilled());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener and are told apart by view id.
        switch (v.getId()){
            case R.id.bindNewPhoneBtn :
                submitNewPhone(getVerificationCode());
                break;
            case R.id.mVerificationCodeTv :
                sendVerificationCode();
                break;
        }
    }

    /**
     * Asks for an SMS code without a typed number; the call runs on io and delivers on the main
     * thread. Success toasts the data string and starts the countdown. Code "2" opens the image
     * check built with the stored number and a SendMessageByChangeBindReleaseDialog. Other errors
     * go to showError.
     */
    private void sendVerificationCode(){
        loginApi.releaseBindMobile("")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultCallback<StringServerEntity>() {
                    @Override
                    public void onSuccess(StringServerEntity value) {
                        handleEntity(value);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Registering before the loading dialog shows lets onDestroy clear this
                        // request while it is pending.
                        requestTracker.add("releaseBindMobile", disposable);
                        DialogHelper.showLoading(ChangeBindPhoneActivity.this);
                    }

                    private void handleEntity(StringServerEntity entity){
                        ToastUtils.showToastText(getApplicationContext(),entity.getData());
                        DialogHelper.dismissLoading(ChangeBindPhoneActivity.this);

                        verificationCodeButton.startCountdown();
                    }

                    @Override
                    public void onFailure(ApiError error) {

                        if("2".equals(error.getCode()) ){
                            ToastUtils.showToastText(getApplicationContext(), error.getDisplayMessage());
                            DialogHelper.dismissLoading(ChangeBindPhoneActivity.this);

                            (new ImageVerifyDialogBuilder(ChangeBindPhoneActivity.this))
                                    .setMobilePhone(mobile)
                                    .setCaptcha(getVerificationCode())
                                    .setDialog(new SendMessageByChangeBindReleaseDialog())
                                    .setOnResultListener(new ImageVerifyDialogBuilder.OnResultListener() {
                                        @Override
                                        public void onResult() {
                                            // The countdown starts only when the image check
                                            // reports a result through this listener.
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

    private String getVerificationCode(){
        return verificationCodeEditText.getText().toString().trim();
    }

    private boolean isVerificationCodeFilled(){
        return !TextUtils.isEmpty(verificationCodeEditText.getText().toString().trim());
    }

    /**
     * Dismisses loading first. A server error with code "-3" gets an alert with the server's error
     * message and a positive button that routes to system/dial; the negative button only closes
     * it. Anything else is toasted with its display message.
     */
    private void showError(ApiError error){
        DialogHelper.dismissLoading(   ChangeBindPhoneActivity.this);
        if(error.isServerError() && TextUtils.equals(error.getCode(),"-3")){
            ServerResponseException throwable = (ServerResponseException)error.getCause();
            new AlertDialogBuilder(ChangeBindPhoneActivity.this)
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
     * Checks the typed code; a failure is toasted with getMessage() and never reaches showError or
     * the image check.
     */
    private void submitNewPhone(String captcha){
        loginApi.checkReleaseBindMobile(captcha)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultCallback<StringServerEntity>() {
                    @Override
                    public void onSuccess(StringServerEntity value) {
                        handleEntity(value);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Uses the same tracker key as sendVerificationCode.
                        requestTracker.add("releaseBindMobile", disposable);
                        DialogHelper.showLoading(ChangeBindPhoneActivity.this);
                    }

                    // The result's data string becomes the toast. The next step then opens for a
                    // result with request code 1, and this screen stays open until that result
                    // comes back.
                    private void handleEntity(StringServerEntity entity){
                        ToastUtils.showToastText(getApplicationContext(),entity.getData());
                        DialogHelper.dismissLoading(ChangeBindPhoneActivity.this);

//                      跳转绑定新手机
                        org.dalmemex.flight.Flight.from(ChangeBindPhoneActivity.this)
                                .to("login/bindNewPhone")
                                .requestCode(1)
                                .start();
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        ToastUtils.showToastText(getApplicationContext(), error.getMessage());
                        DialogHelper.dismissLoading(ChangeBindPhoneActivity.this);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the login/bindNewPhone route started above, so on RESULT_OK this
        // screen closes as well. Any other result, including a cancelled second step, goes to the
        // superclass and this screen stays open.
        if(requestCode ==1 && resultCode == RESULT_OK){
            finish();
        }else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the tracker holding this screen's request disposables.
        requestTracker.clear();
    }
}
