/*
 * Runs a password reset: the user enters a phone number, a new password and a verification code,
 * and two buttons start chains of HTTP calls. The send button checks the phone, asks the server by
 * GET whether the number exists, then POSTs a code request and runs a 60-second countdown on the
 * button. The next button checks all three fields, checks existence, verifies the code by GET,
 * then PUTs the phone, the code and the MD5 of the password, and opens the success screen. The
 * chains share one ProgressFragment and the countdown timer mc, which every exit path cancels.
 */
package com.briraria.buy.account.forgetpwd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.briraria.android.baseuicomponent.activity.BaseActivity;
import com.briraria.android.framework.httprequest.responsecallbacks.DataRequestListener;
import com.briraria.android.frameworkbase.customviews.IconTextArrowEditText;
import com.briraria.android.frameworkbase.customviews.edittext.PasswordEditText;
import com.briraria.android.frameworkbase.dialog.ProgressFragment;
import com.briraria.android.frameworkbase.utils.EasyToast;
import com.briraria.android.frameworkbase.utils.MD5Util;
import com.briraria.android.frameworkbase.utils.RegularUtils;
import com.briraria.buy.R;
import com.briraria.buy.account.utils.FragmentUtils;
import com.briraria.buy.app.UrlCenter;
import com.briraria.buy.old.common.http.MyHttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPwdActivity extends BaseActivity {


    @Bind(R.id.forgetPhone)
    EditText mForgetPhone;
    @Bind(R.id.newPassword)
    PasswordEditText mNewPassword;
    @Bind(R.id.yzPassword)
    IconTextArrowEditText mYzPassword;
    @Bind(R.id.send_yz)
    TextView mSendYz;
    /**
     * SEND_MESSAGE and SEND_YZM are passed to isExists and decide which request follows a positive
     * existence check.
     */
    private static final int SEND_MESSAGE = 0;
    private static final int SEND_YZM = 1;
    /**
     * Sent as the type both when requesting a code and when checking it, so the two requests
     * always carry the same value.
     */
    private static final int CATPCHA_TYPE_REGISTER = 2;
    /**
     * A new timer is made on each successful send; it stays null until the first one, hence the
     * null checks before cancel.
     */
    private MyCountDownTimer mc;
    /**
     * Only isExists creates this; showProgress and dismissProgress dereference it, and every
     * request chain starts in isExists.
     */
    private ProgressFragment progressFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initToolBar();
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ForgetPwdActivity.class);
        activity.startActivity(intent);
    }

    private void initToolBar() {
        getCustomToolbar().setBackgroundColor(Color.parseColor("#ffffff"));
        getCustomToolbar().setTitle("找回密码");
        // The back button cancels the countdown before finishing, because a CountDownTimer keeps
        // ticking after the activity is gone unless it is cancelled.
        getCustomToolbar().addLeftImageButton(getResources().getDrawable(R.mipmap.backby), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mc != null) {
                    mc.cancel();
                }
                finish();
            }
        });
    }

    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_forget_pwd, null);
    }

    /**
     * Every getter trims, so input made only of spaces counts as empty in the checks below.
     */
    public String getPhone() {
        return mForgetPhone.getText().toString().trim();
    }

    public String getPassWorld() {
        return mNewPassword.getEditText().trim();
    }

    public String getYzm() {
        return mYzPassword.getEditText().trim();
    }

    /**
     * Both ids arrive here through the view binder's debounced listeners, and the switch on the id
     * picks the flow.
     */
    @OnClick({R.id.send_yz, R.id.nextForget})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.send_yz:
                sendCheckCode();
                break;
            case R.id.nextForget:
                yzPassword();

                break;
        }
    }

    /**
     * Requesting a code needs only the phone number. The empty check runs before the format check,
     * so an empty field gets the empty-field warning and not the format one.
     */
    private void sendCheckCode() {
        if (TextUtils.isEmpty(getPhone())) {
            FragmentUtils.showWarnDialog("手机号不能为空", getSupportFragmentManager());
        } else if (!RegularUtils.isMobileSimple(getPhone())) {
            FragmentUtils.showWarnDialog("输入的手机号有误", getSupportFragmentManager());
        } else {
            isExists(SEND_MESSAGE);

        }
    }

    /**
     * The order of checks decides which single warning is shown. The three empty checks come
     * first, then the phone format, then the password rule. For example, a badly formed phone with
     * an empty code gets the code-empty warning.
     */
    private void yzPassword() {

        if (TextUtils.isEmpty(getPhone())) {
            FragmentUtils.showWarnDialog("手机号不能为空", getSupportFragmentManager());
        } else if (TextUtils.isEmpty(getPassWorld())) {
            FragmentUtils.showWarnDialog("密码不能为空", getSupportFragmentManager());
        } else if (TextUtils.isEmpty(getYzm())) {
            FragmentUtils.showWarnDialog("请输入验证码", getSupportFragmentManager());
        } else if (!RegularUtils.isMobileSimple(getPhone())) {
            FragmentUtils.showWarnDialog("输入的手机号有误", getSupportFragmentManager());
        } else if (!RegularUtils.isPassword(getPassWorld())) {
            FragmentUtils.showWarnDialog("密码最多为6-25个字符", getSupportFragmentManager());
        } else {
            isExists(SEND_YZM);
        }


    }


    private void isExists(final int code) {
        // Each call replaces the previous fragment reference, so the next show and dismiss calls
        // act on this new instance.
        progressFragment = new ProgressFragment();
        showProgress();
        MyHttpRequest request = new MyHttpRequest(ForgetPwdActivity.this);
        String urlExists = String.format(UrlCenter.EXISTS, getPhone());
        request.get(urlExists, null, new DataRequestListener<String>(String.class) {
            @Override
            public void onStart(Context context, String url) {
                super.onStart(context, url);

            }

            // Passing true on to super and then calling enableProgress(false) turns the listener's
            // own progress back off, which leaves the activity's ProgressFragment as the only
            // indicator.
            @Override
            public void enableProgress(boolean enableProgress) {
                super.enableProgress(enableProgress);
                if (enableProgress) {
                    enableProgress(false);
                }
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // optBoolean returns false when "value" is missing or not a boolean, so such a
                    // reply is treated as an unregistered number.
                    boolean isExist = json.optBoolean("value");
                    if (isExist) {
                        // On the positive path the progress stays up, and the follow-up request
                        // dismisses it when it ends.
                        if (code == SEND_YZM) {
                            checkYzm();
                        } else if (code == SEND_MESSAGE) {
                            sendMessage();
                        }
                    } else {
                        EasyToast.showToast(ForgetPwdActivity.this, "该号码未被注册");
                        dismissProgress();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                EasyToast.showToast(ForgetPwdActivity.this, strMsg);
                dismissProgress();
            }


        });
    }

    private void sendMessage() {
        showProgress();
        MyHttpRequest request = new MyHttpRequest(ForgetPwdActivity.this);
        JSONObject jobj = new JSONObject();
        // The phone and the type go both into the formatted URL and into the JSON body.
        String UrlCaptcha = String.format(UrlCenter.CAPTCHA, getPhone(), CATPCHA_TYPE_REGISTER);
        try {
            jobj.put("phone", getPhone());
            jobj.put("type", CATPCHA_TYPE_REGISTER);

            request.post(UrlCaptcha, jobj, new DataRequestListener<Object>(Object.class) {
                @Override
                public void onStart(Context context, String url) {
                    super.onStart(context, url);
                }

                @Override
                public void onSuccess(Object result) {
                    super.onSuccess(result);
                    dismissProgress();
                    EasyToast.showToast(ForgetPwdActivity.this, "发送验证码成功!");
                    // The button stays unclickable until the timer's onFinish; the timer runs for
                    // 60000 ms and ticks every 1000 ms.
                    mSendYz.setClickable(false);
                    mc = new MyCountDownTimer(60000, 1000);
                    mc.start();
                }

                @Override
                public void enableProgress(boolean enableProgress) {
                    // Unlike in isExists, super is never called here, and the recursive call with
                    // false does nothing, so the base progress handling is skipped entirely.
                    if (enableProgress) {
                        enableProgress(false);
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    if (!TextUtils.isEmpty(strMsg)) {
                        EasyToast.showToast(ForgetPwdActivity.this, strMsg);
                    }
                    dismissProgress();
                }
            });


        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    class MyCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    总的时间
         * @param countDownInterval 时间间隔
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the label and clickability only when the button has text; onTick always
            // writes text, so normally this runs.
            if (!TextUtils.isEmpty(mSendYz.getText())) {
                mSendYz.setText("重新获取");
                mSendYz.setClickable(true);
            }

        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (mSendYz != null) {
                // Integer division drops the remainder: 42500 ms left gives 42, shown as "42s".
                mSendYz.setText((millisUntilFinished / 1000) + "s");
            }
        }
    }


    /**
     * Shows no progress of its own and relies on the one left visible by isExists. On success it
     * starts putMessage and then dismisses at once.
     */
    private void checkYzm() {
        MyHttpRequest request = new MyHttpRequest(ForgetPwdActivity.this);
        String UrlCheckCatpcha = String.format(UrlCenter.CHECK_CAPTCHA, getPhone(), CATPCHA_TYPE_REGISTER, getYzm());
        request.get(UrlCheckCatpcha, null, new DataRequestListener<Object>(Object.class) {
            @Override
            public void enableProgress(boolean enableProgress) {
                if (enableProgress)
                    enableProgress(false);
            }

            @Override
            public void onStart(Context context, String url) {
                super.onStart(context, url);
            }

            @Override
            public void onSuccess(Object result) {
                putMessage();
                dismissProgress();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if (!TextUtils.isEmpty(strMsg)) {
                    EasyToast.showToast(ForgetPwdActivity.this, "" + strMsg);
                }
                dismissProgress();
            }
        });


    }


    private void putMessage() {
        MyHttpRequest request = new MyHttpRequest(ForgetPwdActivity.this);
        JSONObject jobj = new JSONObject();
        String oldPwd = getPassWorld();
        // Only the MD5 of the trimmed password is sent. The phone and the code are sent again with
        // it.
        String enCodePwd = MD5Util.getMd5(oldPwd);
        try {
            jobj.put("phone", getPhone());
            jobj.put("captcha", getYzm());
            jobj.put("password", enCodePwd);
            request.put(UrlCenter.FIND, jobj, new DataRequestListener<Object>(Object.class) {

                @Override
                public void onSuccess(Object result) {
                    EasyToast.showToast(ForgetPwdActivity.this, "修改密码成功");
                    // Cancels the timer before opening the success screen and finishing, so no
                    // tick reaches a finished activity.
                    if (mc != null) {
                        mc.cancel();
                    }
                    FindSuccessActivity.start(ForgetPwdActivity.this);
                    finish();
                    dismissProgress();
                }

                @Override
                public void enableProgress(boolean enableProgress) {
                    if (enableProgress) {
                        enableProgress(false);
                    }
                }

                @Override
                public void onStart(Context context, String url) {
                    super.onStart(context, url);
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    EasyToast.showToast(ForgetPwdActivity.this, strMsg);
                    dismissProgress();
                }
            });


        } catch (JSONException e) {
            e.printStackTrace();
        }


    }


    /**
     * The isVisible guards make a repeated show or dismiss do nothing, which matters because
     * several callbacks in one chain call dismissProgress.
     */
    private void showProgress() {
        if (!progressFragment.isVisible()) {
            progressFragment.show(getSupportFragmentManager());
        }
    }

    private void dismissProgress() {
        if (progressFragment.isVisible()) {
            progressFragment.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returns true for every key, so all key-down events end here; only the back key also
        // cancels the timer and finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mc != null) {
                mc.cancel();
            }
            finish();
        }
        return true;
    }


}
