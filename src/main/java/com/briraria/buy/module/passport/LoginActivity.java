/*
 * Signs a user in either with a phone number and a texted verification code or through a social
 * account, then stores the token and closes. Button listeners start network calls on the io
 * scheduler, handle results on the main thread, and register each task in one shared
 * CombineDisposable that onDestroy disposes. Every social path ends in authorizationObserver,
 * which builds a ThirdPartyBean and hands it to observeThirdPartLogin. A bound account logs in
 * directly, while an unbound one goes to BindPhoneActivity and comes back through
 * onActivityResult. Both successful endings publish the login change, and isMain decides whether
 * the screen routes to the home path instead.
 */
package com.briraria.buy.module.passport;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obbemex.shop.core.rx.CombineDisposable;
import com.briraria.buy.v2.util.DisposableUtils;
import com.obbemex.shop.repository.data.AlipayAuthStringBean;
import com.obbemex.shop.repository.data.AlipayInfoBean;
import com.obbemex.shop.repository.data.CheckThirdPartBindResultBean;
import com.obbemex.shop.repository.data.LoginBean;
import com.obbemex.shop.repository.data.ThirdPartyBean;
import com.obbemex.shop.repository.data.TokenInfo;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.obbemex.shop.repository.remote.ParamFactory;
import com.obbemex.shop.repository.remote.RemotePassportRepository;
import com.briraria.buy.v2.model.remote.ServiceHelper;
import com.obbemex.shop.repository.remote.param.CheckThirdPartParam;
import com.obbemex.shop.third_party.CompatAuthDisposable;
import com.briraria.socialization.AuthDisposable;
import com.briraria.socialization.SocialCore;
import com.briraria.socialization.auth.AuthorizationObserver;
import com.briraria.socialization.auth.PlatformAuthorization;
import com.briraria.buy.R;
import com.briraria.buy.ServerTaskObserver;
import com.briraria.buy.UserCenter;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.util.CompatCountDownTimer;
import com.briraria.buy.util.RegexUtils;
import com.briraria.buy.util.event.EventHelper;
import com.briraria.buy.util.observer.SimpleEventBus;
import com.briraria.buy.view.GlobalToast;
import com.briraria.buy.view.dialog.DialogFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.dalmemex.flight.Flight;

public class LoginActivity extends BaseV2Activity {
    /**
     * Also shows the seconds countdown while it is disabled after a code has been sent.
     */
    private TextView actionGetVerificationCode;
    private EditText etPhone;
    private EditText etCode;

    /**
     * Created lazily on the first successful code send and reused after that. It stays null until
     * then, which is why onDestroy checks it.
     */
    private CompatCountDownTimer mTimer;

    /**
     * Chooses between routing to /home and returning a result after login, and is forwarded to
     * BindPhoneActivity so the binding path sees the same choice.
     */
    private boolean isMain;

    /**
     * Holds every in-flight request and authorization under a string key, so onDestroy can dispose
     * them all together.
     */
    private CombineDisposable combineDisposable;

    @Override
    protected void onCreateViewBefore(Bundle savedInstanceState) {
        super.onCreateViewBefore(savedInstanceState);
        // Created before any listener can start a task, so every onStart callback finds it
        // non-null.
        combineDisposable = new CombineDisposable();
        // A missing extra defaults to false, which selects the result-returning path in
        // onLoginSuccess.
        isMain = getIntent().getBooleanExtra("isMain", false);
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        // Closing only finishes and sets no result, so the caller receives the default
        // RESULT_CANCELED.
        findViewById(R.id.action_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // setOnGetCodeClickListener uses the actionGetVerificationCode field directly, so bindView
        // must already have assigned it, or this call throws a NullPointerException.
        setOnGetCodeClickListener();
        setOnLoginClickListener();
        setOnQQClickListener();
        setOnWeChatClickListener();
        setOnSinaClickListener();
        setAlipayClickListener();
    }

    @Override
    protected void bindView() {
        actionGetVerificationCode = (TextView) findViewById(R.id.action_get_verification_code);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etCode = (EditText) findViewById(R.id.et_code);
    }

    private void setOnQQClickListener() {
        findViewById(R.id.action_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three social buttons differ only in the platform name. All of them share
                // authorizationObserver, which receives the name back as its type and decides how
                // to read the returned map.
                PlatformAuthorization.
                        get(LoginActivity.this).
                        getInfo(LoginActivity.this, "qq", authorizationObserver);
            }
        });
    }

    private void setOnWeChatClickListener() {
        findViewById(R.id.action_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlatformAuthorization.
                        get(LoginActivity.this).
                        getInfo(LoginActivity.this, "weixin", authorizationObserver);

            }
        });
    }

    private void setOnSinaClickListener() {
        findViewById(R.id.action_sina_weibo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlatformAuthorization.
                        get(LoginActivity.this).
                        getInfo(LoginActivity.this, "sina", authorizationObserver);
            }
        });
    }

    private void setAlipayClickListener() {
        findViewById(R.id.action_alipay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Alipay needs a server-issued auth string first. The SDK authorization starts
                // only after that string arrives, and its result reaches authorizationObserver
                // with type "alipay".
                HttpHandler.create(RemotePassportRepository.class).getAlipayAuthString().
                        subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new ServerTaskObserver<AlipayAuthStringBean>() {
                            @Override
                            public void onSuccess(AlipayAuthStringBean alipayAuthStringBean) {
                                // The loading dialog from onStart is closed before the SDK
                                // authorization begins, so none is left open while that flow runs.
                                DialogFactory.dismissLoadingDialog(LoginActivity.this);
                                PlatformAuthorization.
                                        get(LoginActivity.this).
                                        alipayAuth(LoginActivity.this, alipayAuthStringBean.getValue(), authorizationObserver);
                            }

                            @Override
                            public void onFailure(FailureBean errorInfo) {
                                GlobalToast.show(errorInfo.failureMessage(getApplicationContext()));
                                DialogFactory.dismissLoadingDialog(LoginActivity.this);
                            }

                            // onStart runs before the result arrives, so the loading dialog opened
                            // here is closed by whichever of onSuccess or onFailure follows.
                            @Override
                            public void onStart(Disposable task) {
                                combineDisposable.addDisposable("alipay", task);
                                new DialogFactory.LoadingBuilder(LoginActivity.this).show();
                            }
                        });

            }
        });
    }


    private void setOnLoginClickListener() {
        findViewById(R.id.action_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless validation passed. If it failed, the validator has
                // already shown the matching toast.
                if (isLoginIfNotAllowShowToast()) {
                    HttpHandler.create(RemotePassportRepository.class)
                            .login(etPhone.getText().toString(), etCode.getText().toString(), "xiaomi")
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ServerTaskObserver<LoginBean>() {
                                @Override
                                public void onSuccess(LoginBean loginBean) {
                                    // Device info is posted only for an account the server marks
                                    // as new, and it is posted before the token is stored.
                                    if(loginBean.isNew()) {
                                        new ServiceHelper().postDeviceInfo(getApplicationContext());
                                    }
                                    DialogFactory.dismissLoadingDialog(LoginActivity.this);
                                    onLoginSuccess(loginBean.getTokenInfo());
                                }

                                @Override
                                public void onFailure(FailureBean errorInfo) {
                                    GlobalToast.show(errorInfo.failureMessage(getApplicationContext()));
                                    DialogFactory.dismissLoadingDialog(LoginActivity.this);
                                }

                                @Override
                                public void onStart(Disposable task) {
                                    // Each kind of request uses its own key in combineDisposable.
                                    combineDisposable.addDisposable("messageLogin", task);
                                    new DialogFactory.LoadingBuilder(LoginActivity.this).show();
                                }
                            });
                }
            }
        });
    }

    private void setOnGetCodeClickListener() {
        actionGetVerificationCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No request is made for an empty or badly formatted phone number.
                if (isGetCodeIfNotAllowShowToast()) {
                    HttpHandler.create(RemotePassportRepository.class)
                            .sendMessage(etPhone.getText().toString(), "5")
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ServerTaskObserver<String>() {
                                @Override
                                public void onSuccess(String s) {
                                    GlobalToast.show(R.string.msg_success_send);
                                    // The timer counts one minute (60000 ms) in 1000 ms steps. For
                                    // example, a tick with 42700 ms left shows 42 seconds through
                                    // integer division, and onFinish then restores the label and
                                    // re-enables the button.
                                    if (mTimer == null) {
                                        mTimer = new CompatCountDownTimer(TimeUnit.MINUTES.toMillis(1), 1000);
                                        mTimer.setOnTimeCountListener(new CompatCountDownTimer.OnTimeCountListener() {
                                            @Override
                                            public void onFinish() {
                                                actionGetVerificationCode.setText(R.string.get_verification_code);
                                                actionGetVerificationCode.setEnabled(true);
                                            }

                                            @Override
                                            public void onTick(long millisUntilFinished) {
                                                actionGetVerificationCode.setText(getString(R.string.format_second, millisUntilFinished / 1000));
                                            }
                                        });
                                    } else {
                                        // A reused timer has its span set back to one minute
                                        // before start, so a later send counts from a full minute
                                        // again.
                                        mTimer.setMillisInFuture(TimeUnit.MINUTES.toMillis(1));
                                    }
                                    // The button stays disabled until onFinish, which blocks
                                    // another send while the countdown runs.
                                    actionGetVerificationCode.setEnabled(false);
                                    mTimer.start();
                                }

                                @Override
                                public void onFailure(FailureBean errorInfo) {
                                    // No loading dialog is shown for this request, so a failure
                                    // only needs the toast.
                                    GlobalToast.show(errorInfo.failureMessage(getApplicationContext()));
                                }

                                @Override
                                public void onStart(Disposable task) {
                                    combineDisposable.addDisposable("getCode", task);
                                }
                            });
                }
            }
        });
    }

    /**
     * 执行第三方登录
     */
    private void observeThirdPartLogin(final ThirdPartyBean thirdPartyBean) {
        // Asks the server whether this platform and id are already bound to an account. flatMap
        // turns either answer into a TokenInfo, so a single observer handles both cases.
        HttpHandler.create(RemotePassportRepository.class)
                .checkThirdPartBind(ParamFactory.generationParamBody(new CheckThirdPartParam(thirdPartyBean.getPlatform(), thirdPartyBean.getId())))
                .flatMap(new Function<CheckThirdPartBindResultBean, ObservableSource<TokenInfo>>() {
                    @Override
                    public ObservableSource<TokenInfo> apply(CheckThirdPartBindResultBean checkThirdPartBindResultBean) throws Exception {
                        if (checkThirdPartBindResultBean.isIs_bind()) {
                            // Bound case: the server's token is used as is.
                            return Observable.just(checkThirdPartBindResultBean.getTokenInfo());
                        } else {
                            // Unbound account: a null-marked token sends the user to phone binding
                            TokenInfo tokenInfo = new TokenInfo();
                            tokenInfo.setNull(true);
                            return Observable.just(tokenInfo);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ServerTaskObserver<TokenInfo>() {

                    @Override
                    public void onSuccess(TokenInfo tokenInfo) {
                        // A null-marked token is the unbound case built in flatMap. Binding then
                        // happens in BindPhoneActivity under request code 1, which
                        // onActivityResult matches.
                        if (tokenInfo.isNull()) {
                            Intent intent = new Intent(LoginActivity.this, BindPhoneActivity.class);
                            intent.putExtra("thirdPartyInfo", thirdPartyBean);
                            intent.putExtra("isMain", isMain);
                            startActivityForResult(intent, 1);
                        } else {
                            onLoginSuccess(tokenInfo);
                        }
                        DialogFactory.dismissLoadingDialog(LoginActivity.this);
                    }

                    @Override
                    public void onFailure(FailureBean errorInfo) {
                        DialogFactory.dismissLoadingDialog(LoginActivity.this);
                        GlobalToast.show(errorInfo.failureMessage(getApplicationContext()));
                    }

                    @Override
                    public void onStart(Disposable task) {
                        // The loading dialog shown here covers only the bind check. Both outcomes
                        // close it.
                        combineDisposable.addDisposable("thirdPartLogin", task);
                        new DialogFactory.LoadingBuilder(LoginActivity.this).show();
                    }
                });

    }

    /**
     * Single receiver for all social authorizations. The type argument carries the platform name
     * the request was started with, such as "qq" or "alipay".
     */
    private AuthorizationObserver authorizationObserver = new AuthorizationObserver() {
        @Override
        public void onStart(AuthDisposable task, String type) {
            // The SDK task is wrapped so it can be disposed together with the network tasks under
            // one key.
            combineDisposable.addDisposable("CommonAuth", new CompatAuthDisposable(task));
        }

        @Override
        public void onSuccess(String type, Map<String, String> map) {
            // Alipay returns only an auth code, so one more request fetches the uid, nickname and
            // avatar before the bind check. The other platforms already return these in the map.
            if (type.equals("alipay")) {
                HttpHandler.create(RemotePassportRepository.class).
                        getAlipayInfo(map.get("authCode")).
                        subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new ServerTaskObserver<AlipayInfoBean>() {
                            @Override
                            public void onSuccess(AlipayInfoBean alipayInfoBean) {
                                DialogFactory.dismissLoadingDialog(LoginActivity.this);
                                // The loading dialog was closed just above, before
                                // observeThirdPartLogin opens its own.
                                ThirdPartyBean thirdPartyBean = new ThirdPartyBean();
                                thirdPartyBean.setPlatform("alipay");
                                thirdPartyBean.setId(alipayInfoBean.getUid());
                                thirdPartyBean.setNickname(alipayInfoBean.getNick_name());
                                thirdPartyBean.setAvatar(alipayInfoBean.getAvatar());
                                observeThirdPartLogin(thirdPartyBean);
                            }

                            @Override
                            public void onFailure(FailureBean errorInfo) {
                                DialogFactory.dismissLoadingDialog(LoginActivity.this);
                                GlobalToast.show(errorInfo.failureMessage(getApplicationContext()));
                            }

                            @Override
                            public void onStart(Disposable task) {
                                combineDisposable.addDisposable("alipayInfo", task);
                                new DialogFactory.LoadingBuilder(LoginActivity.this).show();
                            }
                        });
            } else {
                ThirdPartyBean thirdPartyBean = new ThirdPartyBean();
                // For example, a "sina" authorization is stored with platform "weibo", while "qq"
                // and "weixin" pass through unchanged.
                thirdPartyBean.setPlatform(convertSeverThirdPartType(type));
                // The id key differs by platform: weixin results carry it under openid, the others
                // under uid. If the key is missing, map.get returns null and the id is left null.
                if (type.equals("weixin")) {
                    thirdPartyBean.setId(map.get("openid"));
                } else {
                    thirdPartyBean.setId(map.get("uid"));
                }
                thirdPartyBean.setAvatar(map.get("iconurl"));
                thirdPartyBean.setNickname(map.get("name"));
                observeThirdPartLogin(thirdPartyBean);
            }
        }

        @Override
        public void onError(String type, String msg) {
            // Only the SDK message is shown. No loading dialog is open at this point, because the
            // alipay path closed its dialog before authorizing.
            GlobalToast.show(msg);
        }

        @Override
        public void onCancel(String type) {
        }

        // Maps the social platform name to the server's login type
        private String convertSeverThirdPartType(String platform) {
            // Any name other than the three listed maps to the empty string. Alipay never reaches
            // here, because onSuccess handles it in its own branch.
            if ("qq".equals(platform)) {
                return "qq";
            } else if ("weixin".equals(platform)) {
                return "weixin";
            } else if ("sina".equals(platform)) {
                return "weibo";
            } else return "";
        }
    };


    /**
     * 登录成功后处理
     */
    private void onLoginSuccess(TokenInfo tokenInfo) {
        // The token is stored first, so anything reacting to the navigation or to the events below
        // already sees the logged-in user.
        UserCenter.login(getApplicationContext(), tokenInfo);
        if (isMain) {
            // When opened as the app's entry, the screen routes to /home with a fade instead of
            // returning a result.
            Flight.with(this).path("/home")
                    .transition(android.R.anim.fade_in, android.R.anim.fade_out)
                    .out();
        } else {
            // Otherwise the caller receives result code 204, and listeners on both event channels
            // are told the login state changed.
            setResult(204);
            SimpleEventBus.getInstance().notifyLoginChanged();
            EventHelper.simplePost("USER_STATUS_CHANGED");
        }

        // Both branches finish this screen.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded for every result, before the bind check, so the social SDK can complete
        // authorizations that return through this activity.
        SocialCore.onActivityResult(this, requestCode, resultCode, data);
        // Returned from BindPhoneActivity after a successful binding
        if (requestCode == 1 && resultCode == 200) {
            // Repeats the non-isMain ending of onLoginSuccess. No token is stored here, and there
            // is no /home route even when isMain is true.
            setResult(204);
            SimpleEventBus.getInstance().notifyLoginChanged();
            EventHelper.simplePost("USER_STATUS_CHANGED");
            finish();
        } else super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_login;
    }


    /**
     * Checks the phone number before a code is sent. An empty field shows one toast and a failed
     * format check shows another. The text is checked untrimmed, and the same text is what
     * sendMessage receives.
     */
    private boolean isGetCodeIfNotAllowShowToast() {
        String phone = etPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            GlobalToast.show(R.string.tip_input_phone);
            return false;
        } else if (!RegexUtils.isChinaMobileSimple(phone)) {
            GlobalToast.show(R.string.tip_input_phone_illegal);
            return false;
        }
        return true;
    }

    /**
     * Login needs both a valid phone number and a non-empty code. Each is trimmed before checking,
     * so input made only of spaces counts as empty and stops at the first failing field.
     */
    private boolean isLoginIfNotAllowShowToast() {
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            GlobalToast.show(R.string.tip_input_phone);
            return false;
        } else if (!RegexUtils.isChinaMobileSimple(phone)) {
            GlobalToast.show(R.string.tip_input_phone_illegal);
            return false;
        }

        String code = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            GlobalToast.show(R.string.tip_input_verification_code);
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled so no tick touches the views after destruction. Every tracked
        // task is then disposed, so no request or authorization callback runs on this finished
        // activity.
        super.onDestroy();
        if (mTimer != null)
            mTimer.cancel();
        DisposableUtils.dispose(combineDisposable);
    }

}
