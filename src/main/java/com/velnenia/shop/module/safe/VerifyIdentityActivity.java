/*
 * Checks the user's identity by SMS before the pay password is set. It shows the user's phone
 * number masked, sends a payment-key SMS on request, and verifies the entered code. A successful
 * send starts the countdown; a failure caused by BusinessException opens an image-captcha dialog
 * built around SendMessageByVerifyIdentityDialog, and that dialog's result listener starts the
 * countdown. A successful code check routes to "safe/setPayPassword" and finishes this screen.
 * Both requests are kept in a RequestTracker under separate keys, and onDestroy cancels the
 * countdown and clears the tracker.
 */
package com.velnenia.shop.module.safe;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import io.reactivex.disposables.Disposable;

import com.velnenia.core.RequestTracker;
import com.velnenia.core.format.StringUtils;
import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.DomainProvider;
import com.velnenia.domain.common.ResultCallback;
import com.velnenia.domain.PaymentService;
import com.velnenia.domain.exception.BusinessException;
import com.velnenia.integration.AbstractControlActivity;
import com.velnenia.shop.R;
import com.velnenia.shop.view.ImageVerifyDialogBuilder;
import com.velnenia.uicore.ToastUtils;
import com.velnenia.uicore.dialog.DialogHelper;
import com.velnenia.uicore.design.VerificationCodeButton;
import com.velnenia.uicore.toolbar.UIToolbar;

import org.dalmemex.flight.Flight;

/**
 * 设置时验证身份
 */
public class VerifyIdentityActivity extends AbstractControlActivity {
    private UIToolbar toolbar;
    private TextView mobilePhoneText;
    private VerificationCodeButton getCodeButton;
    private EditText codeEditText;
    private TextView verifyButton;
    private PaymentService payService;

    /**
     * Tracks the send request under "get" and the check request under "checkSMSBySetPayPassword".
     */
    private RequestTracker requestManager = new RequestTracker();

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        payService = DomainProvider.get(this).getPaymentService();
        setContentView(R.layout.activity_verify_identity);
        toolbar = (UIToolbar) findViewById(R.id.mToolbar);
        mobilePhoneText = (TextView) findViewById(R.id.mobilePhoneTextView);
        getCodeButton = (VerificationCodeButton) findViewById(R.id.mGetVerificationCodeView);
        codeEditText = (EditText) findViewById(R.id.verificationCodeEditTextView);
        verifyButton = (TextView) findViewById(R.id.verifyButton);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // The phone number comes from the user service's user info and is shown only in masked
        // form.
        String mobilePhone = DomainProvider.get(this).getUserService()
                .getUserInfo().getMobilePhone();
        mobilePhoneText.setText(getString(R.string.format_verify_mobile_phone, StringUtils.maskPhoneNumber(mobilePhone)));

        toolbar.setOnNavigateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This call takes no image code; the captcha dialog's variant passes one.
                payService.sendPayKeySms()
                        .subscribe(new ResultCallback<String>() {
                            @Override
                            public void onSubscribe(Disposable disposable) {
                                // Loading is shown when the request is subscribed and dismissed in
                                // both outcomes.
                                DialogHelper.showLoading(VerifyIdentityActivity.this);
                                requestManager.put("get", disposable);
                            }

                            @Override
                            public void onSuccess(String data) {
                                DialogHelper.dismissLoading(VerifyIdentityActivity.this);
                                // The countdown starts only after a successful send, so a failed
                                // send does not lock the button.
                                getCodeButton.startCountdown();
                                ToastUtils.showToastText(getApplicationContext(), data);
                            }

                            @Override
                            public void onFailure(ApiError error) {
                                ToastUtils.showToastText(getApplicationContext(), error.getErrorMessage());
                                DialogHelper.dismissLoading(VerifyIdentityActivity.this);
                                // Only a BusinessException cause opens the captcha dialog; other
                                // failures just show the toast. The dialog sends the SMS itself,
                                // and the listener starts the countdown here when the builder
                                // reports a result.
                                if(error.getCause() instanceof BusinessException){
                                    new ImageVerifyDialogBuilder(VerifyIdentityActivity.this)
                                            .setMobilePhone(DomainProvider.get(getApplicationContext())
                                                    .getUserService().getUserInfo().getMobilePhone())//验证信息发送的手机号码
                                            .setDialog(new SendMessageByVerifyIdentityDialog())
                                            .setOnResultListener(new ImageVerifyDialogBuilder.OnResultListener() {
                                                @Override
                                                public void onResult() {
                                                    getCodeButton.startCountdown();
                                                }
                                            })
                                            .show();
                                }
                            }
                        });
            }
        });

        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The typed code is sent as is, including an empty string, with no check on this
                // side.
                payService.checkPayKeySms(codeEditText.getText()
                        .toString()).subscribe(new ResultCallback<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        DialogHelper.showLoading(VerifyIdentityActivity.this);
                        requestManager.put("checkSMSBySetPayPassword", disposable);
                    }

                    @Override
                    public void onSuccess(String msg) {
                        DialogHelper.dismissLoading(VerifyIdentityActivity.this);
                        // This screen finishes after routing, so going back from the password
                        // screen does not return here.
                        Flight.from(VerifyIdentityActivity.this).to("safe/setPayPassword").start();
                        finish();
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        DialogHelper.dismissLoading(VerifyIdentityActivity.this);
                        ToastUtils.showToastText(getApplicationContext(), error.getErrorMessage());
                    }
                });
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any running countdown, then clears the tracker holding both request
        // subscriptions.
        getCodeButton.cancelCountdown();
        requestManager.clear();
    }
}
