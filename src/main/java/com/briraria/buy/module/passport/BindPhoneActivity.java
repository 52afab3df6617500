/*
 * Links a third-party sign-in to a phone number: the user requests an SMS code, types it, and the
 * activity posts the phone, the code and the third-party profile from the intent.
 * onCreateViewBefore reads the intent extras and bindView looks up the inputs. onViewCreated then
 * wires the close, bind, get-code and agreement handlers, which use those fields. A successful
 * bind logs the user in, then either opens the home route and closes LoginActivity or returns
 * result code 200. Each request's Disposable is kept so onDestroy can cancel it.
 */
package com.briraria.buy.module.passport;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.briraria.buy.v2.util.DisposableUtils;
import com.obbemex.shop.repository.data.BindPhoneResultBean;
import com.obbemex.shop.repository.data.ThirdPartyBean;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.obbemex.shop.repository.remote.ParamFactory;
import com.obbemex.shop.repository.remote.RemotePassportRepository;
import com.briraria.buy.v2.model.remote.ServiceHelper;
import com.obbemex.shop.repository.remote.param.ThirdPartInfoParam;
import com.briraria.buy.R;
import com.briraria.buy.ServerTaskObserver;
import com.briraria.buy.UserCenter;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.util.CompatCountDownTimer;
import com.briraria.buy.util.RegexUtils;
import com.briraria.buy.view.GlobalToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.dalmemex.flight.Flight;

public class BindPhoneActivity extends BaseV2Activity{

    private TextView actionGetVerificationCode;
    /**
     * Created on the first successful code send and reused for every later send.
     */
    private CompatCountDownTimer mTimer;
    private EditText etPhone , etCode;
    /**
     * codeDisposable tracks the SMS request and mDisposable the bind request; each is overwritten
     * when a new request starts.
     */
    private Disposable codeDisposable , mDisposable;
    private ThirdPartyBean thirdPartyBean;
    /**
     * Comes from the "isMain" extra and defaults to false. It chooses between navigating home and
     * returning a result to the caller.
     */
    private boolean isMain;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void onCreateViewBefore(Bundle savedInstanceState) {
        super.onCreateViewBefore(savedInstanceState);
        // The bind request takes the platform, id, nickname and avatar from this bean.
        thirdPartyBean =(ThirdPartyBean) getIntent().getSerializableExtra("thirdPartyInfo");
        isMain=getIntent().getBooleanExtra("isMain",false);
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setOnBindClickListener();
        setOnGetCodeClickListener();
        setOnAgreementClickListener();
    }

    private void setOnGetCodeClickListener() {
        actionGetVerificationCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent only when the phone passes validation; otherwise the check
                // has already shown a toast.
                if (isGetCodeIfNotAllowShowToast()){
                    // The phone is sent exactly as typed, without the trim the bind check applies,
                    // with the type argument "4".
                    HttpHandler.create(RemotePassportRepository.class)
                        .sendMessage(etPhone.getText().toString() , "4")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<String>() {
                            @Override
                            public void onSuccess(String data) {
                                GlobalToast.show(R.string.msg_success_send);
                                // The first success builds a 60-second timer ticking once a
                                // second. Later successes reset its duration to 60 seconds and
                                // start it again.
                                if (mTimer == null){
                                    mTimer = new CompatCountDownTimer(60000,1000);
                                    mTimer.setOnTimeCountListener(new CompatCountDownTimer.OnTimeCountListener() {
                                        @Override
                                        public void onFinish() {
                                            actionGetVerificationCode.setEnabled(true);
                                        }
                                        @Override
                                        public void onTick(long millisUntilFinished) {
                                            // Integer division gives whole seconds; for example,
                                            // 59,500 ms remaining shows 59.
                                            actionGetVerificationCode.setText(getString(R.string.format_second , millisUntilFinished / 1000));
                                        }
                                    });
                                }else {
                                    mTimer.setMillisInFuture(60000);
                                }
                                // Disabling the button blocks further code requests until onFinish
                                // enables it again.
                                actionGetVerificationCode.setEnabled(false);
                                mTimer.start();
                            }

                            @Override
                            public void onFailure(FailureBean e) {
                                GlobalToast.show(e.failureMessage(getApplicationContext()));
                            }

                            @Override
                            public void onStart(Disposable d) {
                                // Storing the subscription lets onDestroy cancel a send that is
                                // still in flight.
                                codeDisposable = d;
                            }
                        });
                }
            }
        });
    }

    private void setOnBindClickListener() {
        findViewById(R.id.action_bind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Binding proceeds only after the phone and the code both pass
                // isBindIfNotAllowShowToast.
                if (isBindIfNotAllowShowToast()){
                    // The request combines the third-party identity with the phone and SMS code;
                    // the null and "xiaomi" arguments are passed as they stand.
                    HttpHandler.create(RemotePassportRepository.class)
                        .userBind(ParamFactory.generationParamBody(new ThirdPartInfoParam(thirdPartyBean.getPlatform(),thirdPartyBean.getId() , etPhone.getText().toString() ,
                                null , etCode.getText().toString() , thirdPartyBean.getNickname(), thirdPartyBean.getAvatar(),"xiaomi")))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<BindPhoneResultBean>() {
                            @Override
                            public void onSuccess(BindPhoneResultBean bindPhoneResultBean) {
                                GlobalToast.show(R.string.msg_success_bind);
                                // The returned token is stored through UserCenter before any
                                // navigation, so the next screen sees a logged-in user.
                                UserCenter.login(getApplicationContext(), bindPhoneResultBean.getTokenInfo());
                                // Device info is posted only when the server reports a newly
                                // created account.
                                if(bindPhoneResultBean.isNew()){
                                    new ServiceHelper().postDeviceInfo(getApplicationContext());
                                }
                                if(isMain){
                                    Flight.with(BindPhoneActivity.this).path("/home").transition(android.R.anim.fade_in,android.R.anim.fade_out).out();
                                    // Closes the LoginActivity tracked by the application's
                                    // activity manager after the home route is opened.
                                    getDefaultApplication().getActivityManager().forceFinish(LoginActivity.class.getName());
                                }else {
                                    // Result code 200 tells the calling screen that the bind
                                    // succeeded.
                                    setResult(200);
                                }
                                finish();
                            }

                            @Override
                            public void onFailure(FailureBean e) {
                                GlobalToast.show(e.failureMessage(getApplicationContext()));
                            }

                            @Override
                            public void onStart(Disposable d) {
                                mDisposable = d;
                            }
                        });
                }
            }
        });
    }

    /**
     * Checks that the phone is non-empty and matches RegexUtils.isChinaMobileSimple. It shows a
     * toast for the first failing check only and returns false.
     */
    private boolean isGetCodeIfNotAllowShowToast() {
        String phone = etPhone.getText().toString();
        if (TextUtils.isEmpty(phone)){
            GlobalToast.show(R.string.tip_input_phone);
            return false;
        }
        if (!RegexUtils.isChinaMobileSimple(phone)){
            GlobalToast.show(R.string.tip_input_phone_illegal);
            return false;
        }
        return true;
    }

    /**
     * Applies the same phone checks to the trimmed phone and also requires a non-empty trimmed
     * code. It stops at the first failure, so only one toast appears.
     */
    private boolean isBindIfNotAllowShowToast() {
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)){
            GlobalToast.show(R.string.tip_input_phone);
            return false;
        }
        if (!RegexUtils.isChinaMobileSimple(phone)){
            GlobalToast.show(R.string.tip_input_phone_illegal);
            return false;
        }
        if (TextUtils.isEmpty(etCode.getText().toString().trim())){
            GlobalToast.show(R.string.tip_input_verification_code);
            return false;
        }
        return true;
    }

    @Override
    protected void bindView() {
        // These lookups must run before onViewCreated, because the listeners dereference these
        // fields.
        actionGetVerificationCode = (TextView) findViewById(R.id.action_get_verification_code);

        etPhone = (EditText) findViewById(R.id.et_phone);
        etCode = (EditText) findViewById(R.id.et_code);
    }

    private void setOnAgreementClickListener() {
        TextView textView = (TextView) findViewById(R.id.action_tip_user_agreement);
        // The first "《" splits the text: everything before it is grey, and everything from it to
        // the end becomes the agreement link.
        int index = textView.getText().toString().indexOf("《");
        SpannableString spanText = new SpannableString(textView.getText().toString());
        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        spanText.setSpan(new ForegroundColorSpan(0xFF666666),0,index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new ClickableSpan(){
            @Override
            public void onClick(View view) {
                Flight.with(BindPhoneActivity.this).path("/protocol/agreement").out();
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                // updateDrawState paints the link orange and removes the default underline.
                ds.setColor(Color.parseColor("#F6B087"));
                ds.setUnderlineText(false);
            }
        }, index, spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spanText);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each held subscription is passed to DisposableUtils.dispose, so the callbacks of a
        // finished request do not run against the destroyed activity.
        DisposableUtils.dispose(codeDisposable);
        DisposableUtils.dispose(mDisposable);
    }
}
