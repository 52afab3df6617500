/*
 * Image-captcha dialog that retries a phone login. onVerify sends the phone and code held by the
 * ImageVerifyDialog base, together with the typed captcha, to loginWithMobile. On success it
 * toasts the server message and calls onVerifySuccess. The service is assigned in onCreate, so
 * onVerify depends on onCreate having run first.
 */
package com.velnenia.shop.module.passport;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import io.reactivex.disposables.Disposable;

import com.velnenia.core.format.DisposableUtils;
import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.ResultCallback;
import com.velnenia.domain.common.DomainProvider;
import com.velnenia.domain.model.StatusMessage;
import com.velnenia.domain.WechatService;
import com.velnenia.shop.view.ImageVerifyDialog;
import com.velnenia.uicore.ToastUtils;

public class LoginImageVerifyDialog extends ImageVerifyDialog {
  private WechatService loginService;
  private Disposable disposable;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    loginService = DomainProvider.from(getContext())
            .getWechatService();
  }

  @Override
  protected void onVerify(String verifyCaptcha) {
    // An empty captcha only shows a toast and sends nothing.
    if (TextUtils.isEmpty(verifyCaptcha)) {
      ToastUtils.showToastText(getContext(), "请输入图形验证码！");
      return;
    }
    // A new request starts only when the stored disposable is null or disposed. Repeated taps
    // while it is still live are ignored.
    if (DisposableUtils.isDisposedOrNull(disposable)) {
      loginService.loginWithMobile(getMobilePhone(), getCaptcha(), verifyCaptcha)
              .subscribe(new ResultCallback<StatusMessage>() {
                @Override
                public void onSubscribe(Disposable disposable) {
                  LoginImageVerifyDialog.this.disposable = disposable;
                }

                public void handleStatus(StatusMessage statusMessage) {
                  ToastUtils.showToastText(getContext(), statusMessage.message);
                  onVerifySuccess();
                }

                @Override
                public void onSuccess(StatusMessage statusMessage) {
                  handleStatus(statusMessage);
                }

                @Override
                public void onFailure(ApiError error) {
                  // A failure shows a toast and does not call onVerifySuccess.
                  ToastUtils.showToastText(getContext(), error.getMessage());
                }
              });
    }

  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Disposing here stops a pending request from toasting or calling onVerifySuccess after the
    // view is gone.
    DisposableUtils.disposeQuietly(disposable);
  }


}
