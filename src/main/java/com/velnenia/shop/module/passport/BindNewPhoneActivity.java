/*
 * Lets a signed-in user bind a new mobile number in two steps: first request an SMS code for the
 * typed number, then submit the number and code for checking. Text watchers keep the code button
 * enabled only for a valid number, and the bind button only when the number is valid and a code is
 * typed. Each request registers its disposable with requestTracker and shows a loading dialog on
 * subscribe, and onDestroy clears the tracker. On a successful check the returned token is saved,
 * a local broadcast goes out, and the screen finishes with RESULT_OK.
 */
package com.velnenia.shop.module.passport;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.velnenia.core.InputValidator;
import com.velnenia.core.RequestTracker;
import com.velnenia.core.SimpleTextWatcher;
import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.ResultCallback;
import com.velnenia.integration.AbstractControlActivity;
import com.velnenia.repository.provider.RepositoryProvider;
import com.velnenia.repository.error.ServerResponseException;
import com.velnenia.repository.local2.SessionStore;
import com.velnenia.repository.remote.LoginApi;
import com.velnenia.repository.remote.data.StringServerEntity;
import com.velnenia.shop.R;
import com.velnenia.shop.view.ImageVerifyDialogBuilder;
import com.velnenia.uicore.ToastUtils;
import com.velnenia.uicore.design.SubmitButton;
import com.velnenia.uicore.design.VerificationCodeButtonV2;
import com.velnenia.uicore.dialog.AlertDialogBuilder;
import com.velnenia.uicore.dialog.DialogHelper;
import com.velnenia.uicore.dialog.callback.DialogActionListener;
import com.velnenia.uicore.dialog.callback.Dismissable;
import com.velnenia.uicore.toolbar.UIToolbar;

import org.json.JSONException;
import org.json.JSONObject;
import io.reactivex.disposables.Disposable;

/**
 * 登录模块 绑定新手机号
 */
public class BindNewPhoneActivity extends AbstractControlActivity implements View.OnClickListener {
    private UIToolbar toolbar;
    private EditText mobilePhoneEditText;
    private EditText verificationCodeEditText;
    private VerificationCodeButtonV2 verificationCodeButton;
    private SubmitButton bindPhoneButton;

    /**
     * Remote login endpoints and local session storage, both set in initView; the click handlers
     * and result callbacks assume they are non-null.
     */
    private LoginApi loginApi;
    private SessionStore sessionStore;

    /**
     * Collects the disposables of this screen's requests under string keys so onDestroy can clear
     * them in one call.
     */
    private RequestTracker requestTracker = new RequestTracker();

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // Repositories are fetched before setContentView, and initData relies on initView having
        // run first so that these and the views are set.
        loginApi = RepositoryProvider.remote(this).getLoginApi();
        sessionStore = RepositoryProvider.local(this).getSessionStore();
        setContentView(R.layout.activity_passport_bind_new_phone);
        toolbar = findViewById(R.id.mToolbar);
        mobilePhoneEditText = findViewById(R.id.mMobilePhoneEt);
        verificationCodeEditText = findViewById(R.id.mVerificationCodeEt);
        verificationCodeButton = findViewById(R.id.mVerificationCodeTv);
        bindPhoneButton = findViewById(R.id.mBindPhoneBtn);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        toolbar.setOnNavigateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        verificationCodeButton.setOnClickListener(this);
        bindPhoneButton.setOnClickListener(this);

        // Sets the starting state before any typing, matching what the watchers below compute;
        // with both fields empty, both buttons start disabled.
        verificationCodeButton.setEnabled(isPhoneValid());

        bindPhoneButton.setEnabled(isPhoneValid() && isVerificationCodeFilled());

        // Phone edits update both buttons, because the bind button also depends on the phone being
        // valid.
        mobilePhoneEditText.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                verificationCodeButton.setEnabled(isPhoneValid());
                bindPhoneButton.setEnabled(isPhoneValid() && isVerificationCodeFilled());
            }
        });

        // Code edits touch only the bind button, since the code button depends on the phone alone.
        verificationCodeEditText.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                bindPhoneButton.setEnabled(isPhoneValid() && isVerificationCodeFilled());
            }
        });
    }

    /**
     * True once the code field holds any non-blank text; input such as "  " counts as empty
     * because of trim(). No length or format check is made here.
     */
    private boolean isVerificationCodeFilled(){
        return !TextUtils.isEmpty(verificationCodeEditText.getText().toString().trim());
    }

    /**
     * Validity comes from InputValidator.isMobilePhone on the trimmed text, so leading or trailing
     * spaces do not block an otherwise valid number.
     */
    private boolean isPhoneValid(){
        return InputValidator.isMobilePhone(getPhone());
    }

    private String getPhone(){
        return mobilePhoneEditText.getText().toString().trim();
    }
    private String getVerificationCode(){
        return verificationCodeEditText.getText().toString().trim();
    }


    /**
     * Requests an SMS code for the typed number. The call runs on the io scheduler and delivers on
     * the main thread, so the callbacks can update views directly. Success shows the server text
     * and starts the countdown, error code "2" opens the image check, and any other error goes to
     * showError.
     */
    private void sendVerificationCode(){
        loginApi.replaceBindMobileSms("", getPhone())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultCallback<StringServerEntity>() {
                    @Override
                    public void onSuccess(StringServerEntity value) {
                        handleEntity(value);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // The disposable is registered before the loading dialog shows, so
                        // destroying the screen mid-request still reaches it through the tracker.
                        requestTracker.add("releaseBindMobile", disposable);
                        DialogHelper.showLoading(BindNewPhoneActivity.this);
                    }

                    // The entity's data string is used as the toast text, and the countdown starts
                    // only after loading is dismissed.
                    private void handleEntity(StringServerEntity entity){
                        ToastUtils.showToastText(getApplicationContext(),entity.getData());
                        DialogHelper.dismissLoading(BindNewPhoneActivity.this);

                        verificationCodeButton.startCountdown();
                    }

                    @Override
                    public void onFailure(ApiError error) {

                        // Code "2" switches to an image check. The builder gets the current phone
                        // and the code field text, and its listener starts the countdown, so no
                        // countdown runs unless that listener is called.
                        if("2".equals(error.getCode()) ){
                            ToastUtils.showToastText(getApplicationContext(), error.getDisplayMessage());
                            DialogHelper.dismissLoading(BindNewPhoneActivity.this);

                            (new ImageVerifyDialogBuilder(BindNewPhoneActivity.this))
                                    .setMobilePhone(getPhone())
                                    .setCaptcha(getVerificationCode())
                                    .setDialog(new SendMessageByChangeBindReplaceDialog())
                                    .setOnResultListener(new ImageVerifyDialogBuilder.OnResultListener() {
                                        @Override
                                        public void onResult() {
                                            verificationCodeButton.startCountdown();
                                        }
                                    })
                                    .show();
                        }else {
                            // No dismiss is needed here, because showError dismisses the loading
                            // dialog on every path.
                            showError(error);
                        }
                    }
                });

    }
    /**
     * Shared failure display. Loading is dismissed first. A server error with code "-3" shows an
     * alert carrying the server's error message: its positive button closes the alert and routes
     * to system/dial with a tel parameter, and its negative button only closes it. Any other error
     * is toasted with its display message.
     */
    private void showError(ApiError error){
        DialogHelper.dismissLoading(   BindNewPhoneActivity.this);
        if(error.isServerError() && TextUtils.equals(error.getCode(),"-3")){
            // The cast expects a server error's cause to be a ServerResponseException; any other
            // cause type would throw ClassCastException at this point.
            ServerResponseException throwable = (ServerResponseException)error.getCause();
            new AlertDialogBuilder(BindNewPhoneActivity.this)
                    .setMessage(throwable.getErrorMessage())
                    .setPositiveButton("立即联系", new DialogActionListener() {
                        @Override
                        public void onAction(@NonNull Dismissable dismissable) {
                            dismissable.dismiss();
                            org.dalmemex.flight.Flight.from(getApplicationContext())
                                    .to("system/dial")
                                    .param("tel","0000-0000000")
                                    .start();
                        }
                    })
                    .setNegativeButton(new DialogActionListener() {
                        @Override
                        public void onAction(@NonNull Dismissable dismissable) {
                            dismissable.dismiss();
                        }
                    })
                    .show();
        }else {
            ToastUtils.showToastText(getApplicationContext(), error.getDisplayMessage());
        }
    }


    /**
     * Sends the typed phone and code for checking. Unlike sendVerificationCode, a failure here is
     * toasted with getMessage() and never reaches showError or the image check.
     */
    private void submitBindNewPhone(){
        loginApi.checkReplaceBindMobile(getPhone(),getVerificationCode())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String value) {
                        handleResult(value);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        requestTracker.add("replaceBindMobileCheck", disposable);
                        DialogHelper.showLoading(   BindNewPhoneActivity.this);
                    }

                    // Loading is dismissed before parsing, so it closes even on malformed JSON.
                    // The message field falls back to an empty string, but data is required. If
                    // data is missing, getJSONObject throws and the catch only prints the stack
                    // trace, so no token is saved, no broadcast is sent and the screen stays open.
                    private void handleResult(String json) {
                        try {
                            DialogHelper.dismissLoading(   BindNewPhoneActivity.this);
                            JSONObject jsonObject = new JSONObject(json);
                            String  message =  jsonObject.optString("message", "");
                            ToastUtils.showToastText(getApplicationContext(), message);
                            JSONObject data = jsonObject.getJSONObject("data");
                            // optString yields an empty string when token is absent, and that
                            // value is still saved.
                            sessionStore.saveToken(data.optString("token"));

                            // The token is saved before this broadcast goes out, so receivers of
                            // passport_replace_mobile_success run after the session holds it.
                            LocalBroadcastManager.getInstance(BindNewPhoneActivity.this)
                                    .sendBroadcast(new Intent("passport_replace_mobile_success"));
                            // RESULT_OK reaches whoever started this screen for a result;
                            // ChangeBindPhoneActivity finishes when it gets RESULT_OK for its
                            // request code 1.
                            BindNewPhoneActivity.this.setResult(RESULT_OK);
                            BindNewPhoneActivity.this.finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                    @Override
                    public void onFailure(ApiError error) {
                        ToastUtils.showToastText(getApplicationContext(), error.getMessage());
                        DialogHelper.dismissLoading(   BindNewPhoneActivity.this);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; both buttons were given this activity as their listener in
        // initData.
        switch (v.getId()){
            case R.id.mVerificationCodeTv :
                sendVerificationCode();
                break;
            case R.id.mBindPhoneBtn :
                submitBindNewPhone();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the tracker that holds the disposables of this screen's requests.
        requestTracker.clear();
    }
}
