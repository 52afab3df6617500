/*
 * Lets a user who arrived with a phone and captcha set a password and bind that phone to a
 * third-party login. start packs the phone, captcha, login type, id, nickname and avatar as
 * extras. A bind tap validates them and the typed password, then PUTs them to the bind endpoint. A
 * successful reply carries token info, which is stored before a second request fetches the user
 * account. Only once that account arrives is the result set and the screen closed, going on to the
 * home screen when a type extra is present.
 */
package com.briraria.buy.account.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.briraria.android.frameworkbase.utils.MD5Util;
import com.briraria.android.frameworkbase.utils.RegularUtils;
import com.briraria.buy.R;
import com.briraria.buy.account.Account;
import com.briraria.buy.account.AccountManager;
import com.briraria.buy.app.UrlCenter;
import com.briraria.buy.old.common.http.MyHttpRequest;
import com.briraria.buy.old.common.http.TokenInfo;
import com.briraria.buy.v2.model.remote.ServiceHelper;
import com.briraria.buy.module.home.HomeActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneSetPwdActivity extends BaseActivity {

    private static final int SEND_MESSAGE = 0;
    private static final int SEND_YZM = 1;  //发送验证码

    private static final int CATPCHA_TYPE_REGISTER = 2;  //注册类型验证码
    private static final int CATPCHA_TYPE_BIND_PHONE = 4;  //第三方绑定类型验证码


    @Bind(R.id.tvPhone)
    public TextView tvPhone;

    @Bind(R.id.etPwd)
    public EditText etPwd;

    private ProgressFragment progressFragment;


    /**
     * Every value is read back from the intent extras later, so these keys must match those used
     * in getPhone, getYzm, bindPhone and setAccount. The caller receives the result under
     * requestCode.
     */
    public static void start(Activity context, int requestCode, String phone, String yzm, String type, String id, String nickName, String avatar) {
        Intent intent = new Intent(context, BindPhoneSetPwdActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("yzm", yzm);
        intent.putExtra("phone", phone);
        intent.putExtra("id", id);
        intent.putExtra("nick_name", nickName);
        intent.putExtra("avatar", avatar);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getCustomToolbar().setBackgroundColor(Color.parseColor("#ffffff"));
        setTitle("设置密码");
        enableBackButton();
        // Made once per activity instance and shared by showProgress and dismissProgress, which
        // check isVisible so it is neither shown twice nor dismissed while hidden.
        progressFragment = new ProgressFragment();
        // The phone comes from the extra and is only displayed here; the user never types it on
        // this screen.
        tvPhone.setText(getPhone());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_third_bind_set_password, null);
    }


    @OnClick({R.id.btnBind})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBind:
                bindPhone();
                break;
        }
    }

    /**
     * 验证手机号
     */
    private boolean CheckPhoneNum() {
        // Returns true only when the phone extra is non-empty and passes
        // RegularUtils.isMobileSimple. Each failure shows its own toast and returns false, so
        // callers need not report it again.
        boolean checkOut = false;
        if (TextUtils.isEmpty(getPhone())) {
            EasyToast.showToast(this, "手机号不能为空~", Toast.LENGTH_SHORT);
        } else if (!RegularUtils.isMobileSimple(getPhone())) {
            EasyToast.showToast(this, "输入的手机号有误~", Toast.LENGTH_SHORT);
        } else {
            checkOut = true;
        }

        return checkOut;
    }

    public String getPhone() {
        return getIntent().getStringExtra("phone");
    }

    public String getPassword() {
        // Trimmed, so leading or trailing spaces never count toward the six-character minimum
        // checked in bindPhone.
        return etPwd.getText().toString().trim();
    }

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

    public String getYzm() {
        return getIntent().getStringExtra("yzm");

    }


    public void bindPhone() {
        // Checks run in order: phone, then captcha, then password. The first failure stops with
        // its own toast, and no request is sent unless all pass.
        if (!CheckPhoneNum()) {
            return;
        }
        if (TextUtils.isEmpty(getYzm())) {
            EasyToast.showToast(this, "请输入验证码~", Toast.LENGTH_SHORT);
        } else {
            String password = etPwd.getText().toString().trim();
            if (TextUtils.isEmpty(password)) {
                EasyToast.showToast(this, "密码不能为空", Toast.LENGTH_SHORT);
            } else if (password.length() < 6) {
                EasyToast.showToast(this, "请输入6位以上的密码", Toast.LENGTH_SHORT);
            } else {

                MyHttpRequest request = new MyHttpRequest(this);
                JSONObject jobj = new JSONObject();
                String UrlCaptcha = String.format(UrlCenter.BIND_PHONE_THIRD_PART);
                try {
                    jobj.put("phone", getPhone());
                    jobj.put("captcha", getYzm());
                    jobj.put("type", getIntent().getStringExtra("type"));
                    // The body carries the MD5Util.getMd5 result of the trimmed password rather
                    // than the typed text.
                    jobj.put("password", MD5Util.getMd5(getPassword()));
                    jobj.put("id", getIntent().getStringExtra("id"));
                    jobj.put("nick_name", getIntent().getStringExtra("nick_name"));
                    jobj.put("avatar", getIntent().getStringExtra("avatar"));

                    request.put(UrlCaptcha, jobj, new DataRequestListener<String>(String.class) {

                        @Override
                        public void onSuccess(String token) {
                            super.onSuccess(token);
                            // Device info is posted before the reply is parsed, so it goes out
                            // even if the parsing below fails.
                            new ServiceHelper().postDeviceInfo(BindPhoneSetPwdActivity.this.getApplicationContext());
                            try {
                                JSONObject obj = new JSONObject(token);
                                // The "user" member of the reply is mapped to TokenInfo and stored
                                // through AccountManager before setAccount runs, so the token is
                                // in place before the account is fetched.
                                String jsonUser = obj.optString("user");
                                TokenInfo tokenInfo = GsonUtils.string2Object(jsonUser, TokenInfo.class);
                                AccountManager.updateTokenInfo(BindPhoneSetPwdActivity.this, tokenInfo);
                                dismissProgress();
                                setAccount();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                            super.onFailure(t, errorNo, strMsg);
                            // The server message is shown only when non-empty. The progress is
                            // dismissed either way, so the user can tap bind again.
                            if (!TextUtils.isEmpty(strMsg)) {
                                EasyToast.showToast(BindPhoneSetPwdActivity.this, strMsg);
                            }
                            dismissProgress();
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void setAccount() {
        IHttpRequest request = new MyHttpRequest(getBaseContext());
        String requestUrl = String.format(UrlCenter.USER);
        // Fetches the current user's account after the bind; the screen closes only when this
        // request succeeds.
        request.get(requestUrl, null, new DataRequestListener<Account>(Account.class) {
            @Override
            public void onSuccess(Account account) {
                AccountManager.setCurrentAccount(account);
                JPushInterface.resumePush(BindPhoneSetPwdActivity.this);
                Intent data = new Intent();
                data.putExtra("key_refresh_account", true);
                String type = getIntent().getStringExtra("type");
                // With no type extra, the caller gets result code 1000 with key_refresh_account
                // set to true. With a type, the home screen is started and RESULT_OK is returned
                // with no data.
                if (TextUtils.isEmpty(type)) {
                    setResult(1000, data);
                } else {
                    startActivity(new Intent(BindPhoneSetPwdActivity.this, HomeActivity.class));
                    setResult(RESULT_OK);
                }

                finish();
                dismissProgress();
            }

            @Override
            public void onStart(Context cxt, String url) {
                super.onStart(cxt, url);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // On failure only the progress is dismissed. No message is shown and the screen
                // stays open.
                dismissProgress();
            }
        });
    }

}
