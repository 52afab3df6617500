/*
 * Image-captcha dialog for replacing a bound phone. onVerify passes the typed captcha first and
 * the base dialog's phone second to LoginApi.replaceBindMobileSms. On success it toasts the server
 * message and calls onVerifySuccess. The raw LoginApi stream gets its threading here: the work
 * runs on the io scheduler and the results arrive on the main thread.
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

public class SendMessageByChangeBindReplaceDialog extends ImageVerifyDialog {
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
    // Starts a request only when the stored disposable is null or disposed, so taps during a live
    // request are ignored.
    if (DisposableUtils.isDisposedOrNull(disposable)) {
      // Argument order is captcha, then phone; swapping them would send the captcha as the number.
      userApi.replaceBindMobileSms(verifyCaptcha, getMobilePhone())
              .subscribeOn(io.reactivex.schedulers.Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new ResultCallback<StringServerEntity>() {
                @Override
                public void onSubscribe(Disposable disposable) {
                  SendMessageByChangeBindReplaceDialog.this.disposable = disposable;

                }

                public void handleEntity(StringServerEntity entity) {
                  ToastUtils.showToastText(getContext(), entity.getMessage());
                  onVerifySuccess();
                }

                @Override
                public void onSuccess(StringServerEntity entity) {
                  handleEntity(entity);
                }

                @Override
                public void onFailure(@android.support.annotation.NonNull ApiError error) {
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
