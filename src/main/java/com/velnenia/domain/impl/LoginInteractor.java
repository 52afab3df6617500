/*
 * Runs the login flows behind WechatService: requesting SMS codes, logging in with a mobile number
 * and code, WeChat authorization and code login, and binding a mobile number after a WeChat login.
 * Each method checks its inputs first and, on a bad input, returns an error Observable carrying a
 * localized ApiError. Otherwise it calls LoginApi on the io scheduler, turns the response into a
 * message or result object, and delivers it on the Android main thread. Each successful login path
 * writes the token to SessionStore and the member to UserLocalStore before emitting. The one
 * exception is an unbound WeChat login, which stores nothing and returns a need-bind message.
 */
package com.velnenia.domain.impl;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.support.annotation.NonNull;


import com.velnenia.core.StringUtils;
import com.velnenia.domain.R;
import com.velnenia.domain.WechatService;
import com.velnenia.domain.model.BindResult;
import com.velnenia.domain.model.StatusMessage;
import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.ErrorMapper;
import com.velnenia.repository.local2.SessionStore;
import com.velnenia.repository.local2.UserLocalStore;
import com.velnenia.repository.remote.LoginApi;
import com.velnenia.repository.remote.data.LoginSuccessEntity;
import com.velnenia.repository.remote.data.StringServerEntity;

import org.dalmemex.opensdk.wechat.WechatSdkClient;
import org.dalmemex.opensdk.wechat.model.NameValuePair;
import org.dalmemex.opensdk.wechat.exception.WeChatResultException;

class LoginInteractor implements WechatService {
  private Context context;
  /**
   * Receives a token on every successful login path except an unbound WeChat login.
   */
  private SessionStore tokenStore;
  private UserLocalStore memberStore;
  private LoginApi loginApi;

  LoginInteractor(Context context, UserLocalStore memberStore, SessionStore tokenStore, LoginApi loginApi) {
    // The application context is kept so this instance does not hold on to the caller's context.
    // It is only used to read string resources.
    this.context = context.getApplicationContext();
    this.tokenStore = tokenStore;
    this.memberStore = memberStore;
    this.loginApi = loginApi;
  }

  @Override
  public Observable<String> sendLoginSms(String mobile) {
    // Validation runs when the method is called, not on subscribe, so a bad input never reaches
    // LoginApi. The empty check comes before the format check, so an empty mobile gets the empty
    // message rather than the invalid one.
    if (StringUtils.isEmpty(mobile)) {
      return Observable.error(new ApiError(context.getString(R.string.msg_failure_login_mobile_empty)));
    } else if (!StringUtils.isMobile(mobile)) {
      return Observable.error(new ApiError(context.getString(R.string.msg_failure_login_mobile_invalid)));
    } else {
      // Passes null as the image code. Any failure from the request is handed to ErrorMapper
      // before the result reaches the subscriber.
      return loginApi.sendSms(mobile, null)
          .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends StringServerEntity>>() {
            @Override
            public ObservableSource<? extends StringServerEntity> apply(Throwable throwable) {
              // Replaces the failure with whatever ObservableSource ErrorMapper builds from the
              // context and the throwable.
              return ErrorMapper.map(context, throwable);
            }
          })
          .subscribeOn(Schedulers.io())
          .flatMap(new Function<StringServerEntity, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(StringServerEntity serverEntity) {
              // The server entity's content is ignored, and any successful response emits the same
              // fixed captcha-sent message.
              return Observable.just(context.getString(R.string.msg_success_get_captcha));
            }
          }).observeOn(AndroidSchedulers.mainThread());
    }
  }

  /**
   * Same checks as sendLoginSms(String), plus a required image code.
   */
  @Override
  public Observable<String> sendLoginSms(String mobile, String imageCode) {
    if (StringUtils.isEmpty(mobile)) {
      return Observable.error(new ApiError(context.getString(R.string.msg_failure_login_mobile_empty)));
    } else if (!StringUtils.isMobile(mobile)) {
      return Observable.error(new ApiError(context.getString(R.string.msg_failure_login_mobile_invalid)));
    } else if (StringUtils.isEmpty(imageCode)) {
      return Observable.error(new ApiError(context.getString(R.string.msg_failure_image_verify_code_empty)));
    } else {
      // This image-code variant has no ErrorMapper step, so server and network errors reach the
      // subscriber as they were thrown.
      return loginApi.sendSms(mobile, imageCode)
          .subscribeOn(Schedulers.io())
          .flatMap(new Function<StringServerEntity, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(StringServerEntity stringServerEntity) {
              return Observable.just(context.getString(R.string.msg_success_get_captcha));
            }
          }).observeOn(AndroidSchedulers.mainThread());
    }
  }

  @Override
  public Observable<String> sendBindMobileSms(String mobile) {
    if (StringUtils.isEmpty(mobile)) {
      return Observable.error(new ApiError(context.getString(R.string.msg_failure_login_mobile_empty)));
    } else if (!StringUtils.isMobile(mobile)) {
      return Observable.error(new ApiError(context.getString(R.string.msg_failure_login_mobile_invalid)));
    } else {
      // Same shape as sendLoginSms(String), but it calls the bind-mobile SMS endpoint with a null
      // image code.
      return loginApi.sendBindMobileSms(mobile, null)
          .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends StringServerEntity>>() {
            @Override
            public ObservableSource<? extends StringServerEntity> apply(Throwable throwable) {
              return ErrorMapper.map(context, throwable);
            }
          })
          .subscribeOn(Schedulers.io())
          .flatMap(new Function<StringServerEntity, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(StringServerEntity serverEntity) {
              return Observable.just(context.getString(R.string.msg_success_get_captcha));
            }
          }).observeOn(AndroidSchedulers.mainThread());
    }
  }

  @Override
  public Observable<String> sendBindMobileSms(String mobile, String imageCode) {
    if (StringUtils.isEmpty(mobile)) {
      return Observable.error(new ApiError(context.getString(R.string.msg_failure_login_mobile_empty)));
    } else if (!StringUtils.isMobile(mobile)) {
      return Observable.error(new ApiError(context.getString(R.string.msg_failure_login_mobile_invalid)));
    } else if (StringUtils.isEmpty(imageCode)) {
      return Observable.error(new ApiError(context.getString(R.string.msg_failure_image_verify_code_empty)));
    } else {
      // As in the image-code login variant, errors pass through without ErrorMapper.
      return loginApi.sendBindMobileSms(mobile, imageCode)
          .subscribeOn(Schedulers.io())
          .flatMap(new Function<StringServerEntity, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(StringServerEntity stringServerEntity) {
              return Observable.just(context.getString(R.string.msg_success_get_captcha));
            }
          }).observeOn(AndroidSchedulers.mainThread());
    }
  }

  @Override
  public Observable<StatusMessage> loginWithMobile(String mobile, String captcha) {
    if (StringUtils.isEmpty(mobile)) {
      return Observable.error(new ApiError(context.getString(R.string.msg_failure_login_mobile_empty)));
    } else if (!StringUtils.isMobile(mobile)) {
      return Observable.error(
          new ApiError(context.getString(R.string.msg_failure_login_mobile_invalid)));
    }
    // The captcha is only checked once the mobile has passed. Any isValidCaptcha failure reports
    // the captcha-empty message, whatever the reason.
    if (!StringUtils.isValidCaptcha(captcha)) {
      return Observable.error(
          new ApiError(context.getString(R.string.msg_failure_login_captcha_empty)));
    }
    // A null image code selects the plain login. Failures are mapped through ErrorMapper as in the
    // SMS requests.
    return loginApi.loginWithMobile(mobile, captcha, null)
        .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends LoginSuccessEntity>>() {
          @Override
          public ObservableSource<? extends LoginSuccessEntity> apply(Throwable throwable) {
            return ErrorMapper.map(context, throwable);
          }
        })
        .subscribeOn(Schedulers.io())
        .flatMap(new Function<LoginSuccessEntity, ObservableSource<StatusMessage>>() {
          @Override
          public ObservableSource<StatusMessage> apply(LoginSuccessEntity loginResult) {
            // This flatMap runs on the io thread because nothing before it switches threads. Both
            // stores are written before the StatusMessage is emitted. If either save throws, the
            // subscriber gets an error instead of a result.
            tokenStore.saveToken(loginResult.getToken());
            memberStore.saveMember(loginResult.getMember());
            // The first argument is the negation of getIfBabyInfo: a server value of true gives
            // false, and false gives true.
            return Observable.just(new StatusMessage(!loginResult.getIfBabyInfo(),
                context.getString(R.string.msg_success_login)));
          }
        }).observeOn(AndroidSchedulers.mainThread());

  }

  @Override
  public Observable<StatusMessage> loginWithMobile(String mobile, String captcha, String imageVerifyCode) {
    if (StringUtils.isEmpty(mobile)) {
      return Observable.error(new ApiError(context.getString(R.string.msg_failure_login_mobile_empty)));
    } else if (!StringUtils.isMobile(mobile)) {
      return Observable.error(new ApiError(context.getString(R.string.msg_failure_login_mobile_invalid)));
    }
    if (!StringUtils.isValidCaptcha(captcha)) {
      return Observable.error(
          new ApiError(context.getString(R.string.msg_failure_login_captcha_empty)));
    }
    if (StringUtils.isEmpty(imageVerifyCode)) {
      return Observable.error(
          new ApiError(context.getString(R.string.msg_failure_image_verify_code_empty)));
    }
    // Unlike the two-argument login, there is no ErrorMapper step, so request failures reach the
    // subscriber unmapped.
    return loginApi.loginWithMobile(mobile, captcha, imageVerifyCode)
        .subscribeOn(Schedulers.io())
        .flatMap(new Function<LoginSuccessEntity, ObservableSource<StatusMessage>>() {
          @Override
          public ObservableSource<StatusMessage> apply(LoginSuccessEntity loginResult) {
            tokenStore.saveToken(loginResult.getToken());
            memberStore.saveMember(loginResult.getMember());
            return Observable.just(
                new StatusMessage(!loginResult.getIfBabyInfo(), context.getString(R.string.msg_success_login)));
          }
        }).observeOn(AndroidSchedulers.mainThread());
  }

  @Override
  public Observable<NameValuePair> authorize(@NonNull WechatSdkClient client) {
    // The literal "auth" is passed to loginByAuth, and the SDK call is subscribed on the io
    // scheduler.
    return client.loginByAuth("auth")
        .subscribeOn(Schedulers.io())
        .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends NameValuePair>>() {
          @Override
          public ObservableSource<? extends NameValuePair> apply(Throwable throwable) {
            // Only a WeChatResultException is translated into a localized ApiError. Any other
            // throwable is passed on unchanged in the else branch.
            if (throwable instanceof WeChatResultException) {
              WeChatResultException exception = (WeChatResultException) throwable;
              // 2: WeChat not installed; 1 and -2: cancelled by the user
              if (exception.getResultCode() == 2) {
                return Observable.error(new ApiError(context.getString(R.string.msg_failure_wechat_uninstall)));
              } else if (exception.getResultCode() == 1 || exception.getResultCode() == -2) {
                return Observable.error(new ApiError(context.getString(R.string.msg_failure_wechat_auth_cancel)));
              } else {
                // Any other result code, for example -1, gets the generic WeChat authorization
                // failure message.
                return Observable.error(new ApiError(context.getString(
                    R.string.msg_failure_wechat_auth)));
              }
            } else {
              return Observable.error(throwable);
            }
          }
        })
        .flatMap(new Function<NameValuePair, ObservableSource<NameValuePair>>() {
          @Override
          public ObservableSource<NameValuePair> apply(NameValuePair pair) {
            // Re-emits each pair unchanged, so the caller receives exactly what loginByAuth
            // produced.
            return Observable.just(pair);
          }
        })
        .observeOn(AndroidSchedulers.mainThread());

  }

  @Override
  public Observable<BindResult> loginWithWechat(final NameValuePair pair) {
    // The pair's name is sent as the login code. The parameter is final so the anonymous Function
    // below can read it.
    return loginApi.loginWithCode(pair.name)
        .subscribeOn(Schedulers.io())
        .flatMap(new Function<LoginSuccessEntity, ObservableSource<BindResult>>() {
          @Override
          public ObservableSource<BindResult> apply(LoginSuccessEntity loginResult) {
            // The token and member are stored only when the server reports the account as bound.
            // An unbound result leaves any existing stored session untouched.
            if (loginResult.getIfBind()) {
              tokenStore.saveToken(loginResult.getToken());
              memberStore.saveMember(loginResult.getMember());
            }
            // Example: ifBind false and ifBabyInfo true gives BindResult(false, false, pair.name,
            // need-bind message). With ifBind true, the first field is true and the message is the
            // login-success one.
            boolean code = loginResult.getIfBind();
            boolean ifBabyInfo = !loginResult.getIfBabyInfo();
            String extra = pair.name;
            String message;
            if (loginResult.getIfBind()) {
              message = context.getString(R.string.msg_success_login);
            } else {
              message = context.getString(R.string.msg_failure_login_need_bind);
            }
            return Observable.just(
                new BindResult(code, ifBabyInfo, extra, message));
          }
        })
        .observeOn(AndroidSchedulers.mainThread());
  }

  @Override
  public Observable<BindResult> bindMobile(String mobile, String captcha, String openid) {
    if (StringUtils.isEmpty(mobile)) {
      return Observable.error(new ApiError(context.getString(R.string.msg_failure_login_mobile_empty)));
    } else if (!StringUtils.isMobile(mobile)) {
      return Observable.error(new ApiError(context.getString(R.string.msg_failure_login_mobile_invalid)));
    }
    if (!StringUtils.isValidCaptcha(captcha)) {
      return Observable.error(
          new ApiError(context.getString(R.string.msg_failure_login_captcha_empty)));
    }
    // The openid is passed to the server as given, without any local check.
    return loginApi.bindMobile(mobile, captcha, openid)
        .subscribeOn(Schedulers.io())
        .flatMap(new Function<LoginSuccessEntity, ObservableSource<BindResult>>() {
          @Override
          public ObservableSource<BindResult> apply(LoginSuccessEntity loginResult) {
            // Unlike loginWithWechat, a successful bind always stores the token and member.
            tokenStore.saveToken(loginResult.getToken());
            memberStore.saveMember(loginResult.getMember());
            // The first field is false and extra is null, unlike loginWithWechat(NameValuePair) where
            // they come from the server and the pair.
            return Observable.just(new BindResult(
                false,
                !loginResult.getIfBabyInfo(),
                null,
                context.getString(R.string.msg_success_login)));
          }
        }).observeOn(AndroidSchedulers.mainThread());
  }
}
