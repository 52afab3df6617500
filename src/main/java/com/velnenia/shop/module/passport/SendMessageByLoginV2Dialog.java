/*
 * Follows the same onCreate, onVerify and onDestroyView steps as the other captcha dialogs, and
 * differs only in the service call it makes. The service is assigned in onCreate, so onVerify
 * depends on it having run. A single stored Disposable both blocks overlapping requests and is
 * released when the view is destroyed.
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
import com.velnenia.domain.WechatService;
import com.velnenia.shop.view.ImageVerifyDialog;
import com.velnenia.uicore.ToastUtils;

/**
 * Captcha dialog that sends the phone and image captcha through sendBindMobileSms, then reports
 * success to its listener.
 */
public class SendMessageByLoginV2Dialog extends ImageVerifyDialog {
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
    // Proceeds only when the stored disposable is null or disposed, so taps during a live request
    // are ignored.
    if (DisposableUtils.isDisposedOrNull(disposable)) {
      loginService.sendBindMobileSms(getMobilePhone(), verifyCaptcha)
              .subscribe(new ResultCallback<String>() {
                @Override
                public void onSubscribe(Disposable disposable) {
                  SendMessageByLoginV2Dialog.this.disposable = disposable;
                }

                public void handleString(String message) {
                  ToastUtils.showToastText(getContext(), message);
                  onVerifySuccess();
                }

                @Override
                public void onSuccess(String message) {
                  handleString(message);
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
    // Disposing the pending request keeps its callbacks from running after the view is destroyed.
    DisposableUtils.disposeQuietly(disposable);
  }


}
