/*
 * Runs a forgotten-password screen: the user enters a phone number, requests a verification code,
 * then submits that code with a new password. Both buttons go through onViewClicked, which
 * validates the inputs locally and then calls isExists to confirm with the server that the number
 * is registered. The code argument of isExists decides how the chain continues: to sendMessage,
 * which requests a code and starts a 60-second countdown on the button, or to checkYzm and then
 * putMessage, which verify the code and submit the hashed password. Field values are re-read from
 * the views at every step. The single progressFragment created in isExists stays shown across the
 * chained requests until one of their callbacks dismisses it.
 */
package com.briraria.buy.account.forgetpwd;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.briraria.android.baseuicomponent.fragment.BaseFragment;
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

public class ForgetPwdFragment extends BaseFragment{


    @Bind(R.id.forgetPhone)
    EditText mForgetPhone;
    @Bind(R.id.newPassword)
    PasswordEditText mNewPassword;
    @Bind(R.id.line_tv)
    TextView mLineTv;
    @Bind(R.id.yzPassword)
    IconTextArrowEditText mYzPassword;
    @Bind(R.id.send_yz)
    TextView mSendYz;
    @Bind(R.id.nextForget)
    Button mNextForget;

    /**
     * Created anew on every isExists call. showProgress and dismissProgress dereference it, so
     * neither may run before the first isExists.
     */
    private ProgressFragment progressFragment;
    /**
     * Route codes for isExists: SEND_MESSAGE continues to sendMessage, and SEND_YZM continues to
     * checkYzm.
     */
    private static final int SEND_MESSAGE = 0;
    private static final int SEND_YZM = 1;
    /**
     * Sent unchanged as the type in the captcha request URL and body and in the verification URL,
     * so a code is requested and checked with the same value.
     */
    private static final int CATPCHA_TYPE_REGISTER = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater,container,savedInstanceState);
    }


    /**
     * Trimmed on each call, so surrounding spaces never reach validation or the URLs.
     */
    public String getPhone(){
        return mForgetPhone.getText().toString().trim();
    }

    /**
     * Trimmed too, so the value validated by isPassword is exactly the one hashed later in
     * putMessage.
     */
    public String getPassWorld(){
        return mNewPassword.getEditText().trim();
    }

    public String getYzm(){
        return mYzPassword.getEditText().trim();
    }

    /**
     * Counts down on the send-code button after a code has been sent. sendMessage makes the button
     * unclickable before starting the countdown, and onFinish makes it clickable again.
     */
    class MyCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Re-enables the button only when it currently shows some text, replacing the seconds
            // label with new text.
            if (!TextUtils.isEmpty(mSendYz.getText())) {
                mSendYz.setText("重新获取");
                mSendYz.setClickable(true);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The view may have been unbound during the countdown, leaving mSendYz null. Integer
            // division truncates, so 59999 ms left shows 59s.
            if (mSendYz != null) {
                mSendYz.setText(millisUntilFinished / 1000 + "s");
            }
        }
    }
    @OnClick({R.id.send_yz, R.id.nextForget})
    public void onViewClicked(View view) {
        // Both bound buttons share this handler, so it dispatches on the view id; any other id
        // does nothing.
        switch (view.getId()) {
            case R.id.send_yz:
                sendCheckCode();
                break;
            case R.id.nextForget:
                yzPassword();
                break;
        }
    }

    private void sendCheckCode() {
        // Only the phone is checked here. A blank number and a malformed one each get their own
        // warning, and only a number that passes both checks reaches the server.
        if (TextUtils.isEmpty(getPhone())) {
            //手机号不能为空
            FragmentUtils.showWarnDialog("手机号不能为空", getFragmentManager());
        } else if (!RegularUtils.isMobileSimple(getPhone())) {
            //输入的手机号有误
            FragmentUtils.showWarnDialog("输入的手机号有误", getFragmentManager());
        } else {
            isExists(SEND_MESSAGE);
        }
    }

    private void yzPassword() {
        // Emptiness of all three fields is checked before any format rule, so a missing field is
        // reported first. The first failing check shows its warning and stops the flow.
        if (TextUtils.isEmpty(getPhone())) {
            //手机号不能为空
            FragmentUtils.showWarnDialog("手机号不能为空", getFragmentManager());
        } else if (TextUtils.isEmpty(getPassWorld())) {
            //密码不能为空
            FragmentUtils.showWarnDialog("密码不能为空", getFragmentManager());
        } else if (TextUtils.isEmpty(getYzm())) {
            //请输入验证码
            FragmentUtils.showWarnDialog("请输入验证码", getFragmentManager());
        } else if (!RegularUtils.isMobileSimple(getPhone())) {
            //输入的手机号有误
            FragmentUtils.showWarnDialog("输入的手机号有误", getFragmentManager());
        } else if (!RegularUtils.isPassword(getPassWorld())) {
            //密码最多为6-25个字符
            FragmentUtils.showWarnDialog("密码最多为6-25个字符", getFragmentManager());
        } else {
            isExists(SEND_YZM);
        }
    }

    private void isExists(final int code){
        // A fresh dialog for each request chain, so the one shown here is the one later dismissed
        // by whichever chained callback finishes.
        progressFragment = new ProgressFragment();
        showProgress();
        MyHttpRequest request = new MyHttpRequest(getContext());
        // The trimmed phone is substituted into the URL template.
        String urlExists = String.format(UrlCenter.EXISTS,getPhone());
        request.get(urlExists, null, new DataRequestListener<String>(String.class) {
            @Override
            public void onStart(Context context, String url) {
                super.onStart(context, url);
            }

            @Override
            public void enableProgress(boolean enableProgress) {
                super.enableProgress(enableProgress);
                if(enableProgress){
                    enableProgress(false);
                }
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optBoolean yields false when the value key is missing or not a boolean, so
                    // such a response is treated as an unregistered number.
                    boolean isExist = jsonObject.optBoolean("value");
                    // For a registered number the dialog stays up and the next request's callbacks
                    // dismiss it. Only the unregistered branch dismisses it here.
                    if(isExist){
                        if(code == SEND_YZM){
                            checkYzm();
                        }else if(code == SEND_MESSAGE){
                            sendMessage();
                        }
                    }else {
                        EasyToast.showToast(getContext(), "该号码未被注册");
                        dismissProgress();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                EasyToast.showToast(getContext(), strMsg);
                dismissProgress();
            }
        });
    }

    private void sendMessage() {
        // The dialog is normally still showing from isExists, and the visibility check in
        // showProgress keeps it from being shown twice.
        showProgress();
        MyHttpRequest request = new MyHttpRequest(getActivity());
        JSONObject jobj = new JSONObject();
        // The phone and the type go into both the URL template and the JSON body.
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
                public void onSuccess(Object o) {
                    super.onSuccess(o);
                    dismissProgress();
                    EasyToast.showToast(getContext(), "发送验证码成功!");
                    // The button is made unclickable before the countdown starts. With 60000 ms
                    // total and a 1000 ms interval, the label runs down by one second per tick
                    // until onFinish makes the button clickable again.
                    mSendYz.setClickable(false);
                    MyCountDownTimer mc = new MyCountDownTimer(60000, 1000);
                    mc.start();
                }

                @Override
                public void enableProgress(boolean enableProgress) {
                    if (enableProgress) {
                        enableProgress(false);
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    EasyToast.showToast(getContext(), strMsg);
                    dismissProgress();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void checkYzm(){
        // No showProgress here: the dialog opened by isExists is still up, and this chain's
        // callbacks dismiss it.
        MyHttpRequest request = new MyHttpRequest(getContext());
        // The code is checked against the same phone and type it was requested with.
        String UrlCheckCatpcha = String.format(UrlCenter.CHECK_CAPTCHA, getPhone(), CATPCHA_TYPE_REGISTER, getYzm());
        request.get(UrlCheckCatpcha, null, new DataRequestListener<Object>(Object.class) {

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
            public void onSuccess(Object o) {
                // The password is submitted only after the server accepts the code.
                putMessage();
                dismissProgress();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                EasyToast.showToast(getContext(), strMsg);
                dismissProgress();
            }
        });
    }

    private void putMessage(){
        MyHttpRequest request = new MyHttpRequest(getContext());
        JSONObject jobj = new JSONObject();
        // Only the MD5 digest of the trimmed password is sent, together with the phone and the
        // code already accepted by checkYzm.
        String enCodePwd = MD5Util.getMd5(getPassWorld());
        try {
            jobj.put("phone",getPhone());
            jobj.put("captcha",getYzm());
            jobj.put("password",enCodePwd);
            request.put(UrlCenter.FIND,jobj, new DataRequestListener<Object>(Object.class) {
                @Override
                public void onSuccess(Object o) {
                    // On success the user is taken to FindSuccessActivity and the hosting activity
                    // is finished, so the back button does not return to this form.
                    EasyToast.showToast(getActivity(),"修改密码成功");
                    FindSuccessActivity.start(getActivity());
                    getActivity().finish();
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
                    EasyToast.showToast(getActivity(), strMsg);
                    dismissProgress();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent view; the returned view becomes the fragment's content.
        return inflater.inflate(R.layout.fragment_forget_pwd,null);
    }

    private void showProgress() {
        // Guards against showing the same dialog twice when chained requests each call this.
        if (!progressFragment.isVisible()) {
            progressFragment.show(getFragmentManager());
        }
    }

    private void dismissProgress() {
        // Several callbacks can call this, and the check skips the dismiss when the dialog is not
        // visible.
        if (progressFragment.isVisible()) {
            progressFragment.dismiss();
        }
    }

}
