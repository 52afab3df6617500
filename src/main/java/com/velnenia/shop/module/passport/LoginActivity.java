/*
 * Runs the sign-in screen, which offers two logins: a phone number with an SMS code, and a WeChat
 * authorization. Both go through the service taken from DomainProvider. initView reads the launch
 * mode, registers a receiver that closes the screen on a "bindPhoneSuccess" broadcast, and binds
 * the views. initData uses those view fields to wire every listener, so it must run after
 * initView. Each of the three requests tracks its Disposable in requestManager under its own key
 * and shows a loading dialog. A successful phone login, or a WeChat login whose phone is already
 * bound, ends in finishLogin. Failures go to handleError, and onDestroy cancels whatever is still
 * tracked.
 */
package com.velnenia.shop.module.passport;

import android.content.BroadcastReceiver;
import android.content.Context;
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

import com.velnenia.core.BroadcastHelper;
import com.velnenia.core.InputValidator;
import com.velnenia.core.RequestTracker;
import com.velnenia.core.SimpleTextWatcher;
import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.DomainProvider;
import com.velnenia.domain.common.ResultCallback;
import com.velnenia.domain.exception.BusinessException;
import com.velnenia.domain.model.BindResult;
import com.velnenia.domain.model.StatusMessage;
import com.velnenia.domain.WechatService;
import com.velnenia.integration.AbstractControlActivity;
import com.velnenia.shop.R;
import com.velnenia.shop.config.ActivityStack;
import com.velnenia.shop.config.LogoutHelper;
import com.velnenia.shop.spans.TextSpans;
import com.velnenia.shop.view.ImageVerifyDialogBuilder;
import com.velnenia.uicore.ToastUtils;
import com.velnenia.uicore.design.VerificationCodeButton;
import com.velnenia.uicore.dialog.AlertDialogBuilder;
import com.velnenia.uicore.dialog.DialogHelper;
import com.velnenia.uicore.dialog.callback.Dismissable;
import com.velnenia.uicore.dialog.callback.DialogActionListener;
import com.velnenia.uicore.toolbar.UIToolbar;

import org.dalmemex.flight.Flight;
import org.dalmemex.opensdk.wechat.WeChatClient;
import org.dalmemex.opensdk.wechat.WeChatRequestSender;
import org.dalmemex.opensdk.wechat.model.NameValuePair;
import org.dalmemex.opensdk.wechat.exception.WeChatResultException;

import io.reactivex.disposables.Disposable;
import com.velnenia.repository.error.ServerResponseException;

public class LoginActivity extends AbstractControlActivity {
  private UIToolbar mToolbar;
  private TextView weChatLoginView;
  private EditText mobilePhoneEdit, verificationCodeEdit;
  private TextView loginButton;
  private TextView loginDescriptionView;
  private VerificationCodeButton verificationCodeButton;
  /**
   * Keeps the pending requests under the keys "wechatLogin", "sendSMSByLogin" and "login", so
   * onDestroy can dispose all of them at once.
   */
  private RequestTracker requestManager = new RequestTracker();
  private WechatService loginService;
  /**
   * Launch modes come from the "mode" extra. MODE_FORCED changes what back does, and MODE_FORWARD
   * changes where finishLogin routes. MODE_MINE is never tested, so it only acts as the default.
   */
  public final static int MODE_MINE = 0;
  public final static int MODE_FORCED = 1;
  public final static int MODE_FORWARD = 2;
  private int mode = MODE_MINE;


  @Override
  protected void initView(@Nullable Bundle savedInstanceState) {
    // A missing extra gives MODE_MINE. Any other integer behaves the same as MODE_MINE, because
    // only MODE_FORCED and MODE_FORWARD are compared anywhere.
    mode = getIntent().getIntExtra("mode", MODE_MINE);
    loginService = DomainProvider.from(this)
            .getWechatService();
    // Closes this screen when "bindPhoneSuccess" arrives. This is how the WeChat path ends after
    // it has routed to login/bindPhone without finishing here.
    BroadcastHelper.registerReceiver(this, this, new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        finish();
      }
    }, "bindPhoneSuccess");
    setContentView(R.layout.activity_login);
    mToolbar = findViewById(R.id.mToolbar);
    weChatLoginView = findViewById(R.id.weChatLoginAccessView);
    mobilePhoneEdit = findViewById(R.id.mobilePhoneEditTextView);
    verificationCodeEdit = findViewById(R.id.verificationCodeEditTextView);
    loginButton = findViewById(R.id.loginButton);
    loginDescriptionView = findViewById(R.id.loginDescriptionTextView);
    verificationCodeButton = findViewById(R.id.mVerificationCodeTextView);

  }

  @Override
  protected void initData(@Nullable Bundle savedInstanceState) {

    // LinkMovementMethod lets taps reach any clickable spans in the agreement text, and the
    // transparent highlight color hides the tap highlight on them.
    loginDescriptionView.setHighlightColor(getResources().getColor(android.R.color.transparent));
    loginDescriptionView.setMovementMethod(LinkMovementMethod.getInstance());
    loginDescriptionView.setText(TextSpans.loginAgreementText(this));

    // Sets the starting state from whatever the fields hold now; the text watchers at the end of
    // this method keep it current afterwards.
    loginButton.setEnabled(isLoginEnabled());
    verificationCodeButton.setEnabled(isPhoneValid());

    mToolbar.setOnNavigateClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });

    weChatLoginView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // authorize passes the authorization result to send, or a launch failure to sendError.
        // send forwards the NameValuePair unchanged to loginWithWechat.
        WeChatClient.with(LoginActivity.this)
                .authorize("auth", new WeChatRequestSender() {
                  @Override
                  public void send(NameValuePair nameValuePair) {
                    loginService.loginWithWechat(nameValuePair)
                            .subscribe(new ResultCallback<BindResult>() {
                              @Override
                              public void onSubscribe(Disposable disposable) {
                                requestManager.track("wechatLogin", disposable);
                                DialogHelper.showLoading(LoginActivity.this, R.string.loading_message_login);
                              }

                              public void handleBindResult(BindResult bindResult) {
                                ToastUtils.showToastText(getApplicationContext(), bindResult.message);
                                DialogHelper.dismissLoading(LoginActivity.this);
                                // An account with no bound phone is routed to login/bindPhone with
                                // the server's code, and this activity stays open until the
                                // broadcast finishes it. A bound account finishes at once, and
                                // newUser picks the follow-up route.
                                if (!bindResult.phoneBound) {
                                  Flight.from(LoginActivity.this)
                                          .to("login/bindPhone")
                                          .put("code", bindResult.code)
                                          .go();
                                } else {
                                  finishLogin(bindResult.newUser);
                                }
                              }

                              @Override
                              public void onSuccess(BindResult bindResult) {
                                handleBindResult(bindResult);
                              }

                              @Override
                              public void onFailure(ApiError error) {
                                handleError(error);
                              }


                            });
                  }


                  @Override
                  public void sendError(WeChatResultException e) {
                    // Shows only a toast; the screen is left unchanged.
                    ToastUtils.showToastText(getApplicationContext(), "微信启动失败");
                  }

                });
      }
    });

    verificationCodeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The button is enabled only while isPhoneValid holds, so the number sent has passed
        // InputValidator.isValidPhone.
        loginService.sendLoginSms(getPhone())
                .subscribe(new ResultCallback<String>() {
                  @Override
                  public void onSubscribe(Disposable disposable) {
                    requestManager.track("sendSMSByLogin", disposable);
                    DialogHelper.showLoading(LoginActivity.this);
                  }

                  public void handleString(String message) {
                    ToastUtils.showToastText(getApplicationContext(), message);
                    DialogHelper.dismissLoading(LoginActivity.this);
                    // The countdown starts only once the send succeeds. On the BusinessException
                    // path it is started instead by the captcha dialog's result listener.
                    verificationCodeButton.startCountdown();
                  }

                  @Override
                  public void onSuccess(String s) {
                    handleString(s);
                  }


                  @Override
                  public void onFailure(ApiError error) {
                    // A BusinessException cause shows its message and opens a
                    // SendMessageByLoginDialog filled with the current phone and code. That dialog
                    // resends the SMS together with the typed image captcha. Every other failure
                    // goes to handleError.
                    if (error.getCause() instanceof BusinessException) {
                      ToastUtils.showToastText(getApplicationContext(), error.getMessage());
                      DialogHelper.dismissLoading(LoginActivity.this);
                      new ImageVerifyDialogBuilder(LoginActivity.this)
                              .setMobilePhone(getPhone())
                              .setCaptcha(getVerificationCode())
                              .setDialog(new SendMessageByLoginDialog())
                              .setOnResultListener(new ImageVerifyDialogBuilder.OnResultListener() {
                                @Override
                                public void onResult() {
                                  verificationCodeButton.startCountdown();
                                }
                              }).show();
                    } else {
                      handleError(error);
                    }
                  }

                });
      }
    });

    loginButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Enabled only while isLoginEnabled holds, so both values have passed their InputValidator
        // checks before they are sent.
        loginService.loginWithMobile(getPhone(), getVerificationCode())
                .subscribe(new ResultCallback<StatusMessage>() {
                  @Override
                  public void onSubscribe(Disposable disposable) {
                    requestManager.track("login", disposable);
                    DialogHelper.showLoading(LoginActivity.this, R.string.loading_message_login);
                  }

                  public void handleStatus(StatusMessage message) {
                    ToastUtils.showToastText(getApplicationContext(), message.message);
                    // newUser arrives as isRefreshed. A new account is therefore routed to
                    // user/baby/edit with isShowSkip, unless the mode is MODE_FORWARD.
                    finishLogin(message.newUser);
                    DialogHelper.dismissLoading(LoginActivity.this);
                  }

                  @Override
                  public void onSuccess(StatusMessage statusMessage) {
                    handleStatus(statusMessage);
                  }

                  @Override
                  public void onFailure(ApiError error) {
                    handleError(error);
                  }


                });
      }
    });


    // A phone change can affect both buttons. A code change, handled by the next watcher, only
    // affects login, because the SMS button depends on the phone alone.
    mobilePhoneEdit.addTextChangedListener(new SimpleTextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        loginButton.setEnabled(isLoginEnabled());
        verificationCodeButton.setEnabled(isPhoneValid());
      }
    });

    verificationCodeEdit.addTextChangedListener(new SimpleTextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        loginButton.setEnabled(isLoginEnabled());
      }
    });
  }

  private boolean isPhoneValid() {
    return InputValidator.isValidPhone(getPhone());
  }

  /**
   * Login needs both checks. isPhoneValid is only the first of them, which is all the SMS button
   * needs.
   */
  private boolean isLoginEnabled() {
    return InputValidator.isValidPhone(getPhone())
            && InputValidator.isValidCode(getVerificationCode());
  }

  /**
   * Returns the raw, untrimmed text, so the validators and the requests see exactly what was
   * typed.
   */
  private String getPhone() {
    return mobilePhoneEdit.getText().toString();
  }

  private String getVerificationCode() {
    return verificationCodeEdit.getText().toString();
  }

  /**
   * Shared end of a successful login on either path. It calls LogoutHelper.prepareLogout,
   * broadcasts "login" locally, then picks at most one route. In MODE_FORWARD that is the
   * "routerPath" extra, skipped when empty, and isRefreshed is ignored. Otherwise it is
   * user/baby/edit, but only when isRefreshed is true. For example, MODE_MINE with an existing
   * user routes nowhere. The activity finishes in every case.
   */
  private void finishLogin(boolean isRefreshed) {
    LogoutHelper.prepareLogout(this);
    LocalBroadcastManager.getInstance(this)
            .sendBroadcast(new Intent()
                    .setAction("login"));
    if (mode == MODE_FORWARD) {
      String routerPath = getIntent().getStringExtra("routerPath");
      if (org.utils.base.check.StringChecks.isNotEmpty(routerPath)) {
        Flight.from(this)
                .to(routerPath)
                .go();
      }
    } else if (isRefreshed) {
      Flight.from(this)
              .to("user/baby/edit")
              .put("isShowSkip", true)
              .go();
    }
    finish();
  }

  private void handleError(@NonNull ApiError error) {
    // Dismissed first, because every caller reaches this point with its loading dialog showing.
    DialogHelper.dismissLoading(this);
    // Server error code -3: show the server's message with an option to call
    if (error.isServerError() && TextUtils.equals(error.getCode(), "-3")) {
      // For this branch the cast relies on a server error with code "-3" carrying a
      // ServerResponseException as its cause. The dialog shows that exception's getErrorMessage
      // rather than error.getMessage.
      ServerResponseException exception = (ServerResponseException) error.getCause();
      new AlertDialogBuilder(this)
              .setMessage(exception.getErrorMessage())
              .setPositiveButton("立即联系", new DialogActionListener() {
                @Override
                public void onAction(@NonNull Dismissable dismissable) {
                  dismissable.dismiss();
                  Flight.from(getApplicationContext())
                          .to("system/dial")
                          .put("tel", "0000-0000000")
                          .go();
                }
              })
              .setNegativeButton(new DialogActionListener() {
                @Override
                public void onAction(@NonNull Dismissable dismissable) {
                  dismissable.dismiss();
                }
              })
              .show();
    } else {
      // Every other error, server or not, is shown as a toast of its message.
      ToastUtils.showToastText(getApplicationContext(), error.getMessage());
    }

  }

  @Override
  public void onBackPressed() {
    // Backing out of a MODE_FORCED login broadcasts "logout" and clears the navigator's stack
    // before the normal back handling runs.
    if (mode == MODE_FORCED) {
      LocalBroadcastManager.getInstance(this)
              .sendBroadcast(new Intent("logout"));
      ActivityStack.getInstance().getNavigator().clear();
    }
    super.onBackPressed();
  }

  @Override
  protected void onDestroy() {
    // Stops the countdown and disposes every tracked request, so no callback runs against this
    // destroyed activity.
    super.onDestroy();
    verificationCodeButton.cancelCountdown();
    requestManager.cancelAll();
  }

}
