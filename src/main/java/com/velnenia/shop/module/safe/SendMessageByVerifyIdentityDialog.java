/*
 * Image-captcha dialog for the identity-check screen: when the user submits the picture code, it
 * asks the payment service to send the payment-key SMS using that code. onCreate fetches the
 * payment service that onVerify later uses. The disposable field holds the current request, which
 * guards against overlapping sends and is disposed in onDestroyView. A successful reply is shown
 * as a toast and then reported through onVerifySuccess, while a failure only shows the server's
 * message and leaves the dialog open for another try.
 */
package com.velnenia.shop.module.safe;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import io.reactivex.disposables.Disposable;

import com.velnenia.core.format.DisposableUtils;
import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.DomainProvider;
import com.velnenia.domain.common.ResultCallback;
import com.velnenia.domain.PaymentService;
import com.velnenia.shop.view.ImageVerifyDialog;
import com.velnenia.uicore.ToastUtils;

/**
 * 安全验证页发送短信
 */
public class SendMessageByVerifyIdentityDialog extends ImageVerifyDialog {
    private PaymentService payService;
    private Disposable disposable;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payService = DomainProvider.get(getContext()).getPaymentService();
    }

    @Override
    protected void onVerify(String imageCode) {
        // A null or empty image code stops here with a toast, so no request is made.
        if (TextUtils.isEmpty(imageCode)) {
            ToastUtils.showToastText(getContext(), "请输入图形验证码！");
            return;
        }
        // A new request starts only when no subscription is stored or the stored one is disposed;
        // taps while it is still undisposed do nothing.
        if (DisposableUtils.isDisposedOrNull(disposable)) {
            payService.sendPayKeySms(imageCode)
                    .subscribe(new ResultCallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            ToastUtils.showToastText(getContext(), data);
                            onVerifySuccess();
                        }

                        @Override
                        public void onFailure(ApiError error) {
                            ToastUtils.showToastText(getContext(), error.getErrorMessage());
                        }

                        @Override
                        public void onSubscribe(Disposable disposable) {
                            // The outer-class qualifier is needed because the parameter shadows
                            // the field; storing it lets the guard above and onDestroyView see the
                            // request.
                            SendMessageByVerifyIdentityDialog.this.disposable = disposable;
                        }
                    });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing here stops a pending request from calling back into a dialog whose view is
        // already gone.
        DisposableUtils.disposeQuietly(disposable);
    }
}
