/*
 * Runs phone registration as a chain of asynchronous requests. The send-code action checks the
 * phone locally, confirms through EXISTS that the number is unused, then posts a captcha request
 * and locks the button behind a 60-second countdown. The register action checks all fields and
 * runs EXISTS again. It then verifies the code with CHECK_CAPTCHA, posts the MD5-hashed password
 * to REGISTER, logs in with the same credentials and stores the token. Finally it fetches the user
 * from USER, makes it the current account and opens HomeActivity. One ProgressFragment is shown
 * when a chain starts and dismissed on each failure or at the end.
 */
package com.briraria.buy.account.regist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.briraria.android.baseuicomponent.fragment.BaseFragment;
import com.briraria.android.framework.httprequest.IHttpRequest;
import com.briraria.android.framework.httprequest.responsecallbacks.DataRequestListener;
import com.briraria.android.frameworkbase.customviews.IconTextArrowEditText;
import com.briraria.android.frameworkbase.customviews.edittext.PasswordEditText;
import com.briraria.android.frameworkbase.dialog.ProgressFragment;
import com.briraria.android.frameworkbase.utils.EasyToast;
import com.briraria.android.frameworkbase.utils.MD5Util;
import com.briraria.android.frameworkbase.utils.RegularUtils;
import com.briraria.buy.R;
import com.briraria.buy.account.Account;
import com.briraria.buy.account.AccountManager;
import com.briraria.buy.account.ui.LoginActivity;
import com.briraria.buy.account.utils.FragmentUtils;
import com.briraria.buy.app.UrlCenter;
import com.briraria.buy.old.common.http.MyHttpRequest;
import com.briraria.buy.old.common.http.TokenInfo;
import com.briraria.buy.v2.model.remote.ServiceHelper;
import com.briraria.buy.module.home.HomeActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistFragment extends BaseFragment {
    /**
     * CATPCHA_TYPE_REGISTER is sent to the server both when a code is requested and when it is
     * checked. SEND_CHECK_CODE and SEND_REGIST_CODE never leave the app; they only tell isExists
     * which step runs next.
     */
    private static final int CATPCHA_TYPE_REGISTER = 1;
    private static final int SEND_CHECK_CODE = 2;
    private static final int SEND_REGIST_CODE = 3;


    @Bind(R.id.send_yz_regist)
    TextView mSendYzRegist;
    @Bind(R.id.itiemPhone_regist)
    EditText mItiemPhoneRegist;
    @Bind(R.id.setPassword)
    PasswordEditText mSetPassword;
    @Bind(R.id.yzPassword_regist)
    IconTextArrowEditText mYzPasswordRegist;

    /**
     * The resend countdown. A new timer is created on each successful send and is cancelled when
     * the user leaves for the agreement or login screen, or when the view is destroyed.
     */
    MyCountDownTimer mc;
    /**
     * The application context, saved when registration succeeds. The login and account callbacks
     * use it after the activity has been asked to finish.
     */
    private Context mAppContext;
    /**
     * The plain password, kept so that setAccount can store its MD5 hash on the account object.
     */
    private String mPassWord;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);// 这句一定要加，不然数据注入不进去。
        return view;

    }

    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_regist, null);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Cancelling stops onTick and onFinish from firing after unbind has set mSendYzRegist to
        // null.
        if (mc != null) {
            mc.cancel();
        }
    }

    /**
     * All three getters trim their input, so a field that holds only spaces counts as empty in the
     * TextUtils.isEmpty checks.
     */
    private String getPhone() {
        return mItiemPhoneRegist.getText().toString().trim();
    }

    private String getPassWord() {
        return mSetPassword.getEditText().trim();
    }

    private String getYzm() {
        return mYzPasswordRegist.getEditText().trim();
    }


    @OnClick({R.id.tvGotoLogin, R.id.tvResitAgreement, R.id.send_yz_regist,
            R.id.btnRegist})
    public void onViewClicked(View view) {
        // A single handler covers all four clickable views and chooses the action by the clicked
        // view's id.
        switch (view.getId()) {
            case R.id.send_yz_regist:
                sendCheckCode();
                break;
            case R.id.btnRegist:
                regist();
                break;
            case R.id.tvResitAgreement:
                AgreementActivity.start(getActivity());
                if (mc != null) {
                    mc.cancel();
                }
                break;
            case R.id.tvGotoLogin:
                LoginActivity.start(getActivity());
                if (mc != null) {
                    mc.cancel();
                }
                // Finishing after LoginActivity is started means Back from login does not return
                // to this form.
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    private void sendCheckCode() {
        // The empty check runs before the format check, so an empty field gets its own message.
        // Only a number that passes both checks costs a network call.
        if (TextUtils.isEmpty(getPhone())) {
            FragmentUtils.showWarnDialog("手机号不能为空", getFragmentManager());
        } else if (!RegularUtils.isMobileSimple((getPhone()))) {
            FragmentUtils.showWarnDialog("输入的手机号有误", getFragmentManager());
        } else {
            isExists(SEND_CHECK_CODE);
        }

    }

    private void sendMessage() {
        showProgress();
        final MyHttpRequest request = new MyHttpRequest(getContext());
        JSONObject jobj = new JSONObject();
        // The phone and captcha type go both into the URL through String.format and into the JSON
        // body.
        String urlcaptcha = String.format(UrlCenter.CAPTCHA, getPhone(), CATPCHA_TYPE_REGISTER);
        try {
            jobj.put("phone", getPhone());
            jobj.put("type", CATPCHA_TYPE_REGISTER);
            request.post(urlcaptcha, jobj, new DataRequestListener<Object>(Object.class) {
                @Override
                public void onSuccess(Object object) {
                    if (mSendYzRegist == null) {
                        return;
                    }
                    EasyToast.showToast(RegistFragment.this.getContext(), "发送验证码成功!");
                    // The button stays unclickable until the countdown's onFinish turns it back
                    // on.
                    mSendYzRegist.setClickable(false);
                    // 发送成功。开始计时
                    mc = new MyCountDownTimer(60000, 1000);
                    mc.start();
                    dismissProgress();

                }

                // This override never calls super. A call with true recurses once with false, and
                // that call does nothing, so the listener's built-in progress never appears and
                // only the fragment's ProgressFragment is shown.
                @Override
                public void enableProgress(boolean enable) {
                    if (enable) {
                        enableProgress(false);
                    }
                }

                @Override
                public void onStart(Context context, String afterUrl) {
                    enableProgress(false);
                    super.onStart(context, afterUrl);
                }

                @Override
                public void onFailure(Throwable error, int errorNo, String strMsg) {
                    // On failure the server message is shown as a toast and the shared progress
                    // dialog is closed, which lets the user try again.
                    EasyToast.showToast(RegistFragment.this.getContext(), strMsg);
                    dismissProgress();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void regist() {
        // The checks run in order and only the first one that fails shows a warning. The same
        // empty-phone message is shown whether the failure comes from here or from sendCheckCode.
        if (TextUtils.isEmpty(getPhone())) {
            FragmentUtils.showWarnDialog("手机号不能为空", getFragmentManager());

        } else if (TextUtils.isEmpty(getPassWord())) {
            FragmentUtils.showWarnDialog("密码不能为空", getFragmentManager());

        } else if (TextUtils.isEmpty(getYzm())) {
            FragmentUtils.showWarnDialog("请输入验证码", getFragmentManager());

        } else if (!RegularUtils.isMobileSimple((getPhone()))) {
            FragmentUtils.showWarnDialog("输入的手机号有误", getFragmentManager());

        }else if (!RegularUtils.isPassword(getPassWord())) {
            // The password rule itself lives in RegularUtils.isPassword. This branch only shows
            // the message.
            FragmentUtils.showWarnDialog("密码最多为6-25个字符", getFragmentManager());

        }
        else {
            isExists(SEND_REGIST_CODE);
        }
    }

    /**
     * Sends a GET to EXISTS with the phone formatted into the URL and reads the reply as JSON. If
     * "value" is false, the number is free and type chooses the next step: sendMessage for a code
     * request, checkYzm for registration. If it is true, the user sees a toast and the chain
     * stops.
     */
    private void isExists(final int type) {
        showProgress();
        final MyHttpRequest request = new MyHttpRequest(getContext());
        String strurl = String.format(UrlCenter.EXISTS, getPhone());
        request.get(strurl, null, new DataRequestListener<String>(String.class) {
            @Override
            public void onStart(Context context, String afterUrl) {
                super.onStart(context, afterUrl);
            }

            @Override
            public void enableProgress(boolean enable) {
                // super is given the real value first. A true call then recurses with false, which
                // calls super(false) and turns the built-in progress straight back off.
                super.enableProgress(enable);
                if (enable) {
                    enableProgress(false);
                }
            }

            @Override
            public void onSuccess(String s) {

                try {
                    JSONObject jobj = new JSONObject(s);

                    // optBoolean returns false when "value" is missing or is not a boolean. A
                    // reply without that key is therefore treated as an unregistered number.
                    boolean isExist = jobj.optBoolean("value");
                    if (!isExist) {
                        // The progress dialog is left open on this branch because the next request
                        // carries the chain on.
                        if (type == SEND_CHECK_CODE) {
                            //开始重新取验证码
                            sendMessage();
                        } else if (type == SEND_REGIST_CODE) {
                            //认证
                            checkYzm();
                        }
                    } else {
                        EasyToast.showToast(RegistFragment.this.getContext(), "该号码已被注册");
                        dismissProgress();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {

                super.onFailure(error, errorNo, strMsg);
                dismissProgress();
            }
        });
    }

    /**
     * Sends a GET to CHECK_CAPTCHA with the phone, captcha type and entered code in the URL. It
     * does not show progress itself because the dialog opened in isExists is still up. On success
     * it goes on to putMessage.
     */
    private void checkYzm() {
        final MyHttpRequest request = new MyHttpRequest(getContext());
        String urlcheckCaptcha = String.format(UrlCenter.CHECK_CAPTCHA, getPhone(), CATPCHA_TYPE_REGISTER, getYzm());
        request.get(urlcheckCaptcha, null, new DataRequestListener<Object>(Object.class) {
            @Override
            public void onStart(Context context, String afterUrl) {
                super.onStart(context, afterUrl);
            }

            @Override
            public void enableProgress(boolean enable) {
                super.enableProgress(enable);
                if (enable) {
                    enableProgress(false);
                }
            }

            @Override
            public void onSuccess(Object o) {
                // putMessage calls showProgress again, but the isVisible check keeps a second
                // dialog from being shown.
                putMessage();
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                super.onFailure(error, errorNo, strMsg);
                EasyToast.showToast(RegistFragment.this.getContext(), strMsg);
                dismissProgress();

            }
        });
    }


    /**
     * Posts the registration with the phone as both login_name and phone, the MD5 of the password
     * and the entered code. Success reports device info, opens LoginActivity and then logs in
     * automatically.
     */
    private void putMessage() {
        showProgress();
        final MyHttpRequest request = new MyHttpRequest(getContext());

        JSONObject jobj = new JSONObject();
        // The password is sent only as its MD5 hash. setLoginRequest hashes it the same way, so
        // the login matches the stored credentials.
        String enCodePwd = MD5Util.getMd5(getPassWord());
        try {
            jobj.put("login_name", getPhone());
            jobj.put("phone", getPhone());
            jobj.put("password", enCodePwd);
            jobj.put("captcha", getYzm());

            request.post(UrlCenter.REGISTER, jobj, new DataRequestListener<Account>(Account.class) {

                @Override
                public void onStart(Context context, String afterUrl) {
                    super.onStart(context, afterUrl);
                }

                @Override
                public void onSuccess(Account bean) {
                    // The application context is saved before the activity is finished, because
                    // the login and account callbacks that follow still need a context.
                    mAppContext = RegistFragment.this.getContext().getApplicationContext();
                    new ServiceHelper().postDeviceInfo(mAppContext);
                    EasyToast.showToast(RegistFragment.this.getContext(), "注册成功!");
                    LoginActivity.start(RegistFragment.this.getActivity());
                    RegistFragment.this.getActivity().finish();
                    // setLoginRequest runs after finish() has been requested but before the
                    // activity is destroyed, so it can still read the phone and password from the
                    // views.
                    setLoginRequest(getPhone());
                }

                @Override
                public void enableProgress(boolean enable) {
                    super.enableProgress(enable);
                    if (enable) {
                        enableProgress(false);
                    }
                }

                @Override
                public void onFailure(Throwable error, int errorNo, String strMsg) {
                    Log.e("Login onFailure", " onFailure register： str msg " + strMsg + " errorNo == " + errorNo);
                    EasyToast.showToast(RegistFragment.this.getContext(), strMsg);
                    dismissProgress();

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * This is an inner, non-static class so its callbacks can reach the fragment's mSendYzRegist.
     */
    class MyCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    总计时的时间
         * @param countDownInterval 每隔多久回调一次，这里间隔是1s为单位
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

        }

        @Override
        public void onFinish() {
            // The label just set is never empty, so the check passes and the button becomes
            // clickable again.
            mSendYzRegist.setText("重新获取");
            if (!TextUtils.isEmpty((mSendYzRegist.getText()))) {
                mSendYzRegist.setClickable(true);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (mSendYzRegist != null) {
                // Integer division drops the fraction, so 59400 ms left shows as "59s".
                mSendYzRegist.setText((millisUntilFinished / 1000) + "s");
            }
        }
    }

    /**
     * Saves the plain password in mPassWord and posts the login with its MD5 hash. On success it
     * stores the token through AccountManager, using mAppContext, and then calls setAccount to
     * load the user.
     */
    private void setLoginRequest(String name) {
        mPassWord = getPassWord();
        String enCodePwd = MD5Util.getMd5(mPassWord);
        final MyHttpRequest request = new MyHttpRequest(getContext());
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("login_name", name);
            jobj.put("password", enCodePwd);
            request.post(UrlCenter.LOGIN, jobj, new DataRequestListener<TokenInfo>(TokenInfo.class) {

                @Override
                public void onStart(Context context, String afterUrl) {
                    super.onStart(context, afterUrl);
                }

                @Override
                public void onSuccess(TokenInfo tokenInfo) {
                    super.onSuccess(tokenInfo);
                    AccountManager.updateTokenInfo(mAppContext, tokenInfo);
                    setAccount();
                    // The dialog closes as soon as setAccount has sent its request, not when that
                    // request finishes.
                    dismissProgress();
                }


                @Override
                public void onFailure(Throwable error, int errorNo, String strMsg) {
                    super.onFailure(error, errorNo, strMsg);
                    EasyToast.showToast(mAppContext,  strMsg);
                    dismissProgress();


                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a GET to USER with the saved application context and makes the returned account
     * current. It then opens HomeActivity and finishes the host activity if one is still attached.
     */
    private void setAccount() {
        IHttpRequest request = new MyHttpRequest(mAppContext);
        // String.format is given no arguments here, so it only processes the URL string itself.
        String requestUrl = String.format(UrlCenter.USER);
        request.get(requestUrl, null, new DataRequestListener<Account>(Account.class) {

            @Override
            public void onSuccess(Account account) {
                Log.e("zf", "Account : " + account);
                // The account keeps the same MD5 of the password that was sent at login.
                account.setPassWord(MD5Util.getMd5("" + mPassWord));
                AccountManager.setCurrentAccount(account);
                EasyToast.showToast(mAppContext, "登录成功");
                Intent intent = new Intent(mAppContext, HomeActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
                // application context rather than from an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mAppContext.startActivity(intent);
                // getActivity() can be null here because the activity was already finished after
                // registration.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }

            @Override
            public void onStart(Context context, String afterUrl) {
                super.onStart(context, afterUrl);
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                EasyToast.showToast(mAppContext, strMsg);
                dismissProgress();
            }
        });
    }

    /**
     * The isVisible checks let the steps of a chain call show and dismiss in any order without
     * stacking dialogs or dismissing one that is not showing.
     */
    private void showProgress() {
        if (!progressFragment.isVisible()) {
            progressFragment.show(getFragmentManager());
        }
    }

    private void dismissProgress() {
        if (progressFragment.isVisible()) {
            progressFragment.dismiss();
        }
    }

    /**
     * The instance is created with the fragment and reused for every request, so all steps share
     * one dialog.
     */
    private ProgressFragment progressFragment = new ProgressFragment();

}
