/*
 * Image-captcha dialog for releasing a bound phone. onVerify sends only the typed captcha to
 * LoginApi.releaseBindMobile. On success it toasts the server message and calls onVerifySuccess.
 * LoginApi is taken straight from RepositoryProvider, so the threading is set here on the returned
 * stream. The phone number stored in the base dialog plays no part in this request.
 */
package com.velnenia.shop.module.passport;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import com.velnenia.core.format.DisposableUtils;
import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.ResultCallback;
import com.velnenia.repository.provider.RepositoryProvider;
import com.velnenia.repository.remote.data.StringServerEntity;
import com.velnenia.repository.remote.LoginApi;
import com.velnenia.shop.view.ImageVerifyDialog;
import com.velnenia.uicore.ToastUtils;

public class SendMessageByChangeBindReleaseDialog extends ImageVerifyDialog {
  private LoginApi userApi;
  private Disposable disposable;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    userApi = RepositoryProvider.from(getContext()).getLoginApi();
  }


  @Override
  protected void onVerify(String verifyCaptcha) {
    // An empty captcha only shows a toast and sends nothing.
    if (TextUtils.isEmpty(verifyCaptcha)) {
      ToastUtils.showToastText(getContext(), "请输入图形验证码！");
      return;
    }
    // Starts a request only when none is live, so repeated taps cannot overlap calls.
    if (DisposableUtils.isDisposedOrNull(disposable)) {
      // The call runs on the io scheduler, and observeOn brings the callbacks back to the main
      // thread, where the toasts and onVerifySuccess run.
      userApi.releaseBindMobile(verifyCaptcha)
              .subscribeOn(io.reactivex.schedulers.Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new ResultCallback<StringServerEntity>() {
                @Override
                public void onSubscribe(Disposable disposable) {
                  SendMessageByChangeBindReleaseDialog.this.disposable = disposable;
                }

                public void handleEntity(StringServerEntity entity) {
                  ToastUtils.showToastText(getContext(), entity.getMessage());
                  onVerifySuccess();
                }

                @Override
                public void onSuccess(StringServerEntity bindPhoneResult) {
                  handleEntity(bindPhoneResult);
                }

                @Override
                public void onFailure(@android.support.annotation.NonNull ApiError error) {
                  // A failure shows a toast of the error message and does not call
                  // onVerifySuccess.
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
