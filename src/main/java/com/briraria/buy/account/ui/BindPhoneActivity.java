/*
 * Screen that binds a phone number to an account through an SMS captcha. The send-code click
 * validates the number, requests a captcha and starts a 60-second countdown that locks the button.
 * The bind click first checks the captcha. With no "type" extra it then binds the phone directly.
 * With a "type" extra it asks the server whether the number exists, then either binds the
 * third-party identity and saves its token, or hands off to BindPhoneSetPwdActivity and waits for
 * its result. Every success path ends in setAccount, which loads the user, sets a result and
 * finishes. The countdown timer and the progress dialog are shared by all the request callbacks.
 */
package com.briraria.buy.account.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.briraria.android.baseuicomponent.activity.BaseActivity;
import com.briraria.android.framework.httprequest.IHttpRequest;
import com.briraria.android.framework.httprequest.responsecallbacks.DataRequestListener;
import com.briraria.android.frameworkbase.dialog.ProgressFragment;
import com.briraria.android.frameworkbase.utils.EasyToast;
import com.briraria.android.frameworkbase.utils.GsonUtils;
import com.briraria.android.frameworkbase.utils.RegularUtils;
import com.briraria.buy.R;
import com.briraria.buy.account.Account;
import com.briraria.buy.account.AccountManager;
import com.briraria.buy.account.regist.AgreementActivity;
import com.briraria.buy.app.UrlCenter;
import com.briraria.buy.old.common.http.MyHttpRequest;
import com.briraria.buy.old.common.http.TokenInfo;
import com.briraria.buy.module.home.HomeActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneActivity extends BaseActivity {

    /**
     * Request code for BindPhoneSetPwdActivity. onActivityResult acts only when this code comes
     * back with RESULT_OK.
     */
    public static final int REQ_CODE_BIND_THIRDPART = 3333;
    @Bind(R.id.edt_phone)
    EditText mEdtPhone;
    @Bind(R.id.send_yz)
    TextView mTvSendYZ;
    @Bind(R.id.edt_captcha)
    EditText mEdtCapthcha;
    @Bind(R.id.btn_bind)
    Button btnBind;

    /**
     * Created when a captcha is sent. It is cancelled and nulled after a successful plain bind or
     * in onDestroy.
     */
    private MyCountDownTimer mc;

    private static final int SEND_MESSAGE = 0;
    private static final int SEND_YZM = 1;
    private static final int CATPCHA_TYPE_REGISTER = 2;
    /**
     * sendMessage and checkYzm both put this type into their URLs, so the captcha that is sent and
     * the one that is checked share the same type.
     */
    private static final int CATPCHA_TYPE_BIND_PHONE = 4;
    private ProgressFragment progressFragment;

    /**
     * Launches with no extras, so getType() is empty and bindPhone takes the plain binding path.
     */
    public static void start(Activity context, int requestCode) {
        Intent intent = new Intent(context, BindPhoneActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * These extras are read back later by getType, reqIsExist, bindThridPartPhone and setAccount.
     * A non-empty type switches the screen to the third-party flow.
     */
    public static void start(Activity context, int requestCode, String type, String typeId, String nickname, String avatar ) {
        Intent intent = new Intent(context, BindPhoneActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("id", typeId);
        intent.putExtra("nick_name", nickname);
        intent.putExtra("avatar", avatar);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getCustomToolbar().setBackgroundColor(Color.parseColor("#ffffff"));
        setTitle("绑定手机号");
        progressFragment = new ProgressFragment();
        enableBackButton();
        Log.e("temp", "onCreate: type = "+getType() );
        // In the third-party flow the agreement row becomes visible and clickable, and the bind
        // button is relabelled, because a password step may follow.
        if (!TextUtils.isEmpty(getType())) {
            findViewById(R.id.lytXieyi).setVisibility(View.VISIBLE);
            findViewById(R.id.tvXieyi).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AgreementActivity.start(BindPhoneActivity.this);
                }
            });
            btnBind.setText("下一步");
        }
    }

    String getType() {
        return getIntent().getStringExtra("type");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops onTick and onFinish from touching the label after the screen is
        // gone.
        if (mc != null) {
            mc.cancel();
            mc = null;
        }
    }

    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return      inflater.inflate(R.layout.activity_bind_phone, null);
    }



    @OnClick({R.id.send_yz, R.id.btn_bind})
    public void onViewClicked(View view) {
        // Sending needs a valid number first. Binding always goes through the captcha check, which
        // calls bindPhone only on success.
        switch (view.getId()) {
            case R.id.send_yz:
                if (CheckPhoneNum()) {
                    sendMessage();
                }
                break;
            case R.id.btn_bind:
                checkYzm();
                break;
        }
    }

    private void checkYzm() {
        MyHttpRequest  request  =  new MyHttpRequest(this);
        // The template is filled in this order: phone, captcha type 4, then the trimmed captcha
        // text.
        String  UrlCheckCatpcha  = String.format(UrlCenter.CHECK_CAPTCHA, getPhone(), CATPCHA_TYPE_BIND_PHONE, getYzm());
        request.get(UrlCheckCatpcha, null , new DataRequestListener<Object>(Object.class){

            @Override
            public void enableProgress(boolean enableProgress) {
               if(enableProgress) {
                   enableProgress(false);
               }
            }

            @Override
            public void onStart(Context context, String url) {

                super.onStart(context, url);
            }

            @Override
            public void onSuccess(Object o) {
                // The progress dialog is hidden before bindPhone starts the next request.
                dismissProgress();
                bindPhone();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);

                // An empty server message produces no toast, only the dialog dismissal.
                if (!TextUtils.isEmpty(strMsg)) {
                    EasyToast.showToast(BindPhoneActivity.this, "" + strMsg);
                }
                dismissProgress();
            }
        });
    }

    /**
     * 检查手机号是否已输入且格式正确
     * @return boolean
     */
    private boolean CheckPhoneNum() {
        // Returns true only when the trimmed text is non-empty and passes
        // RegularUtils.isMobileSimple. An empty field and a malformed number each show their own
        // toast and return false.
        boolean isEntered = false;
        if (TextUtils.isEmpty(getPhone())) {
            EasyToast.showToast(this, "手机号不能为空~",Toast.LENGTH_SHORT);
        } else {
            if (RegularUtils.isMobileSimple(getPhone())) {
                isEntered = true;
            } else {
                EasyToast.showToast(this,"输入的手机号有误~",Toast.LENGTH_SHORT);
            }
        }
        return isEntered;
    }


    public String getPhone() {
        // Trimming means input made only of spaces counts as empty.
        return mEdtPhone.getText().toString().trim();
    }

    private void showProgress() {
        // Checking isVisible keeps repeated calls from showing the fragment twice or dismissing
        // one that is not shown.
        if (!progressFragment.isVisible()) {
            progressFragment.show(getSupportFragmentManager());
        }
    }

    private void dismissProgress() {
        if (progressFragment.isVisible()) {
            progressFragment.dismiss();
        }
    }
    /**
     * 发送短信
     * 请求发送验证码的接口
     */
    private void sendMessage() {
        showProgress();

        MyHttpRequest   request  =  new MyHttpRequest(this);
        // The body stays empty because the phone and captcha type travel in the URL.
        JSONObject jobj = new JSONObject();
        String   UrlCaptcha =  String.format(UrlCenter.CAPTCHA,  getPhone(),   CATPCHA_TYPE_BIND_PHONE);

        request.post(UrlCaptcha, jobj, new  DataRequestListener<Object>(Object .class){
            @Override
            public void  onStart(Context  context, String  url) {
                super.onStart(context, url);
            }

            @Override
            public    void onSuccess(Object dataModel) {
                super.onSuccess(dataModel);

                dismissProgress();
                EasyToast. showToast(BindPhoneActivity.this,  "发送验证码成功!" );
                // Locks the send control until the timer's onFinish makes it clickable again.
                mTvSendYZ.setClickable(false);
                // 60000 ms in 1000 ms steps gives about one tick per second, and the label counts
                // down from roughly 59s.
                mc = new MyCountDownTimer(1000 * 60, 1000);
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
                if(!TextUtils.isEmpty(strMsg))
                    EasyToast.showToast(BindPhoneActivity.this,  strMsg);

                dismissProgress();

            }
        });
    }

    //获取输入验证码
    public String getYzm() {
        return mEdtCapthcha.getText().toString().trim();
    }

    //将发送验证码的文字设置为倒计时
    class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // On finish the label reads as a retry prompt and the control becomes clickable again.
            if (!TextUtils.isEmpty(mTvSendYZ.getText())) {
                mTvSendYZ.setText("重新获取");
                mTvSendYZ.setClickable(true);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (mTvSendYZ != null) {
                // Integer division drops the fraction, so 59400 ms remaining shows as "59s".
                mTvSendYZ.setText(millisUntilFinished / 1000 + "s");
            }

        }

    }



    public void bindPhone() {
        // This shows a toast for a missing or malformed number. Its return value does not gate the
        // requests below; only an empty captcha stops them.
        CheckPhoneNum();
        if (TextUtils.isEmpty(getYzm())) {
            EasyToast.showToast(this,  "请输入验证码~",Toast.LENGTH_SHORT);
        } else {
            // An empty type means a plain account bind. Otherwise the existence check decides
            // between binding and setting a password.
            if (TextUtils.isEmpty(getType())) {
                MyHttpRequest   request  =  new MyHttpRequest(this);
                JSONObject jobj = new JSONObject();
                String   UrlCaptcha =  String.format(UrlCenter.BIND_PHONE);
                try {
                    jobj .put("phone", getPhone());
                    jobj .put("captcha", getYzm());
                    request.put(UrlCaptcha, jobj, new  DataRequestListener<Object>(Object .class){
                        @Override
                        public    void onSuccess(Object  dataModel) {
                            super.onSuccess(dataModel);

                            // After a successful bind the countdown is stopped, so the label no
                            // longer changes.
                            if (mc != null) {
                                mc.cancel();
                                mc = null;
                            }
                            dismissProgress();
                            EasyToast. showToast(BindPhoneActivity.this,  "绑定手机成功" );
                            // Passing false means setAccount finishes without opening the home
                            // screen.
                            setAccount(false);
                        }

                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                            super.onFailure(t, errorNo, strMsg);
                            if(!TextUtils.isEmpty(strMsg))
                                EasyToast.showToast(BindPhoneActivity.this,  strMsg);

                            dismissProgress();
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                reqIsExist(getPhone());
            }
        }
    }

    /**
     * 请求后台是否存在这个手机号
     * @param registerPhone
     */
    private void reqIsExist(final String registerPhone) {
        // A fresh ProgressFragment replaces the shared field before it is shown, so later
        // dismissProgress calls act on this instance.
        progressFragment = new ProgressFragment();
        showProgress();
        MyHttpRequest   request  =  new MyHttpRequest(this);
        String   urlExists =  String.format(UrlCenter.EXISTS,  registerPhone);

        request.get(urlExists, null, new DataRequestListener<String>(String.class){


            @Override
            public void onSuccess(String str) {
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    // optBoolean yields false when "value" is missing or not a boolean, so such a
                    // reply takes the set-password branch.
                    boolean register = jsonObject.optBoolean("value");
                    if(register) {
                        Log.e("temp", "onSuccess: 该手机号已经绑定过了，自动登陆" );
                        bindThridPartPhone();
                    } else{
                        // 如果没有注册就设置密码
                        Log.e("temp", "onSuccess: 没有注册就设置密码" );
                        // Forwards the phone, the captcha and all third-party extras. A RESULT_OK
                        // from that screen returns through onActivityResult with
                        // REQ_CODE_BIND_THIRDPART.
                        BindPhoneSetPwdActivity.start(BindPhoneActivity.this, REQ_CODE_BIND_THIRDPART, getPhone(), getYzm(), getType(), getIntent().getStringExtra("id")
                                , getIntent().getStringExtra("nick_name"), getIntent().getStringExtra("avatar")
                        );

                    }
                    // This is reached only when the reply parses as JSON. A JSONException skips it
                    // and leaves the dialog open.
                    dismissProgress();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);

                // Unlike the other failure handlers, this one shows the toast without checking
                // strMsg for emptiness.
                EasyToast.showToast(BindPhoneActivity.this,  strMsg);
                dismissProgress();
            }
        });

    }

    public void bindThridPartPhone() {
         // As in bindPhone, only the toast from this check matters. The captcha test below is what
         // stops the request.
         CheckPhoneNum();
        if (TextUtils.isEmpty(getYzm())) {
            EasyToast.showToast(this,  "请输入验证码~",Toast.LENGTH_SHORT);
        } else {
            MyHttpRequest   request  =  new MyHttpRequest(this);
            JSONObject jobj = new JSONObject();
            String   UrlCaptcha =  String.format(UrlCenter.BIND_PHONE_THIRD_PART);
            try {
                jobj .put("phone", getPhone());
                jobj .put("captcha", getYzm());
                // The third-party identity comes from the launch extras: type, id, nickname and
                // avatar.
                jobj .put("type",  getIntent().getStringExtra("type") );
                jobj .put("id", getIntent().getStringExtra("id"));
                jobj .put("nick_name", getIntent().getStringExtra("nick_name"));
                jobj .put("avatar",getIntent().getStringExtra("avatar"));

                request.put(UrlCaptcha, jobj, new  DataRequestListener<String>(String .class){
                    @Override
                    public void onSuccess(String  token) {
                        super.onSuccess(token);
                        try {
                            JSONObject jsonObject = new JSONObject(token);
                            // The reply's "user" field holds the token JSON. It is mapped to
                            // TokenInfo and stored through AccountManager before setAccount
                            // fetches the user.
                            String  tokenStr  =  jsonObject.optString("user");
                            TokenInfo  tokenInfo  =  GsonUtils.string2Object(tokenStr,  TokenInfo.class );
                            AccountManager. updateTokenInfo(BindPhoneActivity. this, tokenInfo);
                            dismissProgress();
                            // true makes setAccount open HomeActivity after storing the account.
                            setAccount(true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {

                        super.onFailure(t, errorNo, strMsg);

                        if(!TextUtils.isEmpty(strMsg))
                            EasyToast.showToast(BindPhoneActivity.this, strMsg);

                        dismissProgress();
                    }
                });
            } catch (JSONException e) {

                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("temp", "onActivityResult: " );
        // The password screen has already finished the binding, so only the account refresh and
        // finish remain.
        if (requestCode == REQ_CODE_BIND_THIRDPART && resultCode == RESULT_OK) {
            EasyToast.showToast(BindPhoneActivity.this, "绑定手机成功!");
            setAccount(false);
        }
    }

    /**
     *  获取用户信息并设为当前账户，然后返回结果并关闭页面
     */
    private void setAccount(final boolean startMain) {
        // Built on the base context rather than the activity, unlike the other requests here.
        IHttpRequest   request  =  new MyHttpRequest(getBaseContext());

        String   requestUrl =  String.format(UrlCenter.USER);
        request.get(requestUrl, null, new  DataRequestListener<Account>(Account .class){

            @Override
            public void  onStart(Context  context, String  url) {
                super.onStart(context, url);
            }

            @Override
            public    void onSuccess(Account  account) {
                // The fetched account becomes current before push is resumed and before the result
                // is set.
                AccountManager.setCurrentAccount(account);

                JPushInterface.resumePush(BindPhoneActivity.this);

                Intent intent = new Intent();
                intent.putExtra("key_refresh_account", true);

                String  type = getIntent().getStringExtra("type");
                // The plain flow returns code 1000 with key_refresh_account set to true. The
                // third-party flow returns RESULT_OK with no data.
                if(TextUtils.isEmpty(type))
                        setResult(1000, intent);
                 else
                     setResult(RESULT_OK);
                if (startMain) {
                    EasyToast. showToast(BindPhoneActivity. this, "登录成功" );
                    startActivity(new Intent(BindPhoneActivity.this, HomeActivity .class ));
                }

                // finish() is called before the dialog is dismissed, and the dialog is hidden in
                // the same callback.
                finish();
                dismissProgress();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // On failure the dialog is hidden but no result is set, and the screen stays open.
                dismissProgress();
            }

        });

    }
}
