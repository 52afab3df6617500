/*
 * Runs the login screen. Both password login and four third-party sign-ins end with a stored
 * token, a fetched user account and a jump to HomeActivity. Password login validates the form,
 * hashes the password with MD5 and posts it. QQ, WeChat and Weibo report through Umeng to
 * authListener. Alipay goes from a server-signed auth string through a background AuthTask,
 * mHandler and a server profile lookup. All four third-party routes reach reqCheckBind, which
 * either logs in with the returned token or opens BindPhoneActivity; onActivityResult handles that
 * screen's OK result. progressFragment is shared by the password request and setAccount.
 */
package com.briraria.buy.account.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.alipay.sdk.app.AuthTask;
import com.briraria.android.baseuicomponent.activity.BaseActivity;
import com.briraria.android.framework.httprequest.IHttpRequest;
import com.briraria.android.framework.httprequest.UrlParams;
import com.briraria.android.framework.httprequest.responsecallbacks.DataRequestListener;
import com.briraria.android.frameworkbase.customviews.edittext.PasswordEditText;
import com.briraria.android.frameworkbase.dialog.ProgressFragment;
import com.briraria.android.frameworkbase.utils.EasyToast;
import com.briraria.android.frameworkbase.utils.GsonUtils;
import com.briraria.android.frameworkbase.utils.MD5Util;
import com.briraria.android.frameworkbase.utils.RegularUtils;
import com.briraria.buy.R;
import com.briraria.buy.account.Account;
import com.briraria.buy.account.AccountManager;
import com.briraria.buy.account.forgetpwd.ForgetPwdActivity;
import com.briraria.buy.account.regist.RegistActivity;
import com.briraria.buy.account.utils.FragmentUtils;
import com.briraria.buy.app.SpDao;
import com.briraria.buy.app.UrlCenter;
import com.briraria.buy.old.common.http.MyHttpRequest;
import com.briraria.buy.old.common.http.TokenInfo;
import com.briraria.buy.shop.pay.AlipayHelper;
import com.briraria.buy.shop.pay.AuthResult;
import com.briraria.buy.shop.pay.WechatHelper;
import com.briraria.buy.module.home.HomeActivity;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {


    /**
     * Carries the uid, avatar and nickname returned by the Alipay info request. reqAlipayAuthInfo
     * copies them into the uid, iconurl and name keys that reqCheckBind reads.
     */
    static class AlipayAuthInfo implements Serializable {

        private String uid;
        private String avatar;
        private String nick_name;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

    }

    // 支付宝的appid
    public static final String APPID = "YOUR_ALIPAY_APP_ID";
    public static final String PID = "YOUR_ALIPAY_PID";

    public static final String RSA2_PRIVATE = "";
    public static final String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";

    /**
     * Fixed once, when the class is initialized, to the clock at that moment, so every instance in
     * the process sees the same value.
     */
    public static final String TARGET_ID = String.valueOf(System.currentTimeMillis());

    private static final int SDK_PAY_FLAG = 1;
    /**
     * The what-code that authV2's worker thread puts on its message. handleMessage acts only on
     * this value.
     */
    private static final int SDK_AUTH_FLAG = 2;
    // 请求绑定三方接口的免登录绑定的 请求代码
    public static final int REQ_CODE_BIND_THIRDPART = 21342;
    /**
     * Filled by the generated view binder and set to null again on unbind, so these fields are
     * usable only while the views are bound.
     */
    @Bind(R.id.itetPhone)
    EditText mItetPhone;
    @Bind(R.id.itetPassword)
    PasswordEditText mItetPassword;
    @Bind(R.id.btnLogin)
    Button mBtnLogin;

    // 第三方授权监听
    UMAuthListener authListener = new UMAuthListener() {
        // Sets the WeChat auth flag whenever any platform starts authorization. It is cleared only
        // on WEIXIN completion and in onError.
        @Override
        public void onStart(SHARE_MEDIA platform) {
            // 授权开始的回调
            SpDao.setWexinAuthFlag(LoginActivity.this, true);
        }

        // Maps the Umeng platform to the type string the bind check sends and passes the data map
        // through unchanged. Any other platform only gets the toast.
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Toast.makeText(LoginActivity.this, "授权成功", Toast.LENGTH_SHORT).show();
            switch (platform) {
                case QQ:
                    reqCheckBind("qq", data);
                    break;
                case WEIXIN:
                    reqCheckBind("weixin", data);
                    // Cleared after reqCheckBind has only started its asynchronous request, not
                    // after it finishes.
                    SpDao.setWexinAuthFlag(LoginActivity.this, false);
                    break;
                case SINA:
                    reqCheckBind("weibo", data);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // 授权失败的回调
            Toast.makeText(LoginActivity.this, "授权失败：", Toast.LENGTH_SHORT).show();
            Log.e("temp", "onComplete: 授权失败");
            SpDao.setWexinAuthFlag(LoginActivity.this, false);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            // 授权 取消的回调
            Toast.makeText(LoginActivity.this, "授权取消了" , Toast.LENGTH_SHORT).show();
            Log.e("temp", "onComplete: 授权取消了");
        }
    };
    String enCodePwd;
    /**
     * One dialog instance is shared by setLoginRequest and setAccount. The isVisible checks around
     * show and dismiss stop it from being shown twice or dismissed when it is not showing.
     */
    private ProgressFragment progressFragment = new ProgressFragment();
    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there.
     * authV2's worker thread sends the Alipay result here so the toasts and the next request run
     * on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_AUTH_FLAG: {
                    // 支付宝授权的回调
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    // Success needs both resultStatus and the result code to match. Any other
                    // pair, including a null status, takes the failure branch.
                    String resultStatus = authResult.getResultStatus();
                    Log.e("temp", "handleMessage: resultStatus = " + resultStatus);
                    // 判断resultStatus 为“9000”且result_code为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(LoginActivity.this,
                                "授权成功",
                                Toast.LENGTH_SHORT)
                                .show();

                        // 获取支付宝的授权信息（uid、头像、昵称），然后进行三方绑定请求的流程
                        reqAlipayAuthInfo(authResult.getAuthCode());
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(LoginActivity.this,
                                "授权失败",
                                Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;
                }
                default:
                    break;
            }
        }

    };

    /**
     * Launches the screen from any activity without extras and expects no result.
     */
    public static void start(Activity activity) {
        Intent i = new Intent(activity, LoginActivity.class);
        activity.startActivity(i);
    }

    private void regToWx() {
        // 微信 授权
        WechatHelper.getInstance().init(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar is hidden only after the base class has finished its onCreate.
        initToolBar();
    }

    private void initToolBar() {
        hideToolbar();
    }

    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_login, null);
    }

    /**
     * Both getters trim, so a value made only of spaces counts as empty in login's checks.
     */
    private String getPhone() {
        return mItetPhone.getText().toString().trim();
    }

    private String getPassWord() {
        return mItetPassword.getEditText().trim();
    }

    /**
     * tv_forget and tvForget both open ForgetPwdActivity, and tvResit and tv_register both open
     * RegistActivity, so either view of each pair behaves the same.
     */
    @OnClick({R.id.tv_forget, R.id.btnLogin, R.id.tvResit, R.id.tvForget,
            R.id.tv_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_forget:
                ForgetPwdActivity.start(this);
                break;
            case R.id.btnLogin:
                //按登录按钮
                login();
                break;
            case R.id.tvResit:
                //注册
                RegistActivity.start(this);
                break;
            case R.id.tvForget:
                //忘记密码
                ForgetPwdActivity.start(this);
                break;
            case R.id.tv_register:
                //新注册
                RegistActivity.start(this);
                break;
            default:
                break;
        }
    }

    //微信登录
    @OnClick(R.id.tv_login_wechat)
    public void onTvWechatLoginClicked(View view) {
        // Only the WeChat path sets this config before its call, asking getPlatformInfo to
        // authorize while it fetches the user info.
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);
        UMShareAPI api = UMShareAPI.get(LoginActivity.this);
        // The result arrives in authListener. For it to fire, onActivityResult must forward other
        // results to UMShareAPI.
        api.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, authListener);
    }

    //QQ登录
    @OnClick(R.id.tvLoginQQ)
    public void onTvQQLoginClicked(View view) {
        UMShareAPI api = UMShareAPI.get(LoginActivity.this);
        api.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.QQ, authListener);
    }

    // 支付宝登录
    @OnClick(R.id.tvLoginZhifubao)
    public void onTvAlipayLoginClicked(View view) {
        // Alipay does not go through Umeng; reqZhifubao starts its own flow.
        reqZhifubao();
    }

    // 微博登录
    @OnClick(R.id.tvLoginWeibo)
    public void onTvWeiboLoginClicked(View view) {
        UMShareAPI api = UMShareAPI.get(LoginActivity.this);
        api.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.SINA, authListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases what UMShareAPI holds for this activity once the activity is destroyed.
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets Umeng keep an in-progress authorization across activity recreation.
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }

    /**
     * 请求绑定三方登录的接口
     */
    private void reqCheckBind(String type, Map<String, String> data) {

        // WeChat users are identified by openid and every other type by uid. If the key is
        // missing, uid is null and that null is what gets sent as the id.
        String uid;
        if (type.equals("weixin")) {
            uid = data.get("openid");   //微信登录返回的openid
        } else {
            uid = data.get("uid");      //QQ,微博,支付宝登录返回的uid
        }
        final String bindUid = uid;
        String name = data.get("name");             // 用户名
        String gender = data.get("gender");         // 性别
        String iconurl = data.get("iconurl");       // 头像的 url
        Log.e("pww", "uid:  " + uid);
        Log.e("pww", "type:  " + type);

        IHttpRequest request = new MyHttpRequest(this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            jsonObject.put("id", uid);

            Log.e("type", type + "  " + uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UrlParams urlParams = new UrlParams();
        urlParams.put("type", type);
        urlParams.put("id", uid);
        String checkBindUrl = UrlParams.getUrlWithQueryString(UrlCenter.CHECK_BIND, urlParams);
        // Posts type and id as a JSON body. The reply is read as a raw String so that its is_bind
        // and user parts can be parsed by hand.
        request.post(UrlCenter.CHECK_BIND,
                jsonObject, new DataRequestListener<String>(String.class) {
                    @Override
                    public void onSuccess(String o) {
                        super.onSuccess(o);
                        Log.e("pww", "onSuccess");
                        try {
                            JSONObject responseJson = new JSONObject(o);
                            // optBoolean yields false when is_bind is missing or not a boolean.
                            // For example, a reply of {} goes to BindPhoneActivity rather than
                            // logging in.
                            boolean isBind = responseJson.optBoolean("is_bind");
                            Log.e("temp", "onSuccess: isBind = " + isBind);
                            if (isBind) {
                                // optString returns the nested user object as JSON text. That text
                                // becomes the TokenInfo to store, and setAccount then loads the
                                // profile exactly as it does after password login.
                                String tokenStr = responseJson.optString("user");
                                TokenInfo tokenInfo = GsonUtils.string2Object(tokenStr,TokenInfo.class);
                                AccountManager.updateTokenInfo(LoginActivity.this, tokenInfo);
                                setAccount();
                            } else {
                                // 该账号未绑定手机号码  跳转到 绑定手机号码的 页面
                                BindPhoneActivity.start(LoginActivity.this, REQ_CODE_BIND_THIRDPART, type, bindUid, name, iconurl);
                            }
                        } catch (JSONException e) {
                            // An unparseable reply is only logged, so the user stays on this
                            // screen with no message.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        // A failed check is only logged and shows nothing to the user.
                        Log.e("pww", "onFailure: errorNo " + errorNo);
                    }
                });


    }

    /**
     * 登录的 请求
     */
    private void login() {
        // Checks run in this order and stop at the first failure: empty phone, empty password,
        // phone format, then password rule. For example, a blank phone with a too-short password
        // shows only the phone warning.
        if (TextUtils.isEmpty(getPhone())) {
            FragmentUtils.showWarnDialog("手机号不能为空", getSupportFragmentManager());
        } else if (TextUtils.isEmpty(getPassWord())) {
            FragmentUtils.showWarnDialog("密码不能为空", getSupportFragmentManager());
        } else if (!RegularUtils.isMobileSimple(getPhone())) {
            FragmentUtils.showWarnDialog("输入的手机号有误", getSupportFragmentManager());
        } else if (!RegularUtils.isPassword(getPassWord())) {
            FragmentUtils.showWarnDialog("密码最多为6-25个字符", getSupportFragmentManager());
        } else {
            // Only the MD5 digest is sent to the server. The plain text stays in the field, where
            // setAccount reads it again.
            enCodePwd = MD5Util.getMd5(getPassWord());
            setLoginRequest(getPhone(), enCodePwd);
        }
    }


    /**
     * 登录
     *
     * @param phone
     * @param password
     */
    public void setLoginRequest(String phone, String password) {

        MyHttpRequest request = new MyHttpRequest(getBaseContext());
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("login_name", phone);
            jobj.put("password", password);
            // Shown before the post so that it covers the request. On success it is dismissed
            // right after setAccount starts, before the user request finishes.
            if (!progressFragment.isVisible()) {
                progressFragment.show(getSupportFragmentManager());
            }
            request.post(UrlCenter.LOGIN,
                    jobj,
                    new DataRequestListener<TokenInfo>(TokenInfo.class) {


                        @Override
                        public void onStart(Context context, String url) {
                            super.onStart(context, url);
                        }

                        @Override
                        public void onSuccess(TokenInfo bean) {
                            super.onSuccess(bean);
                            Log.e("zf", "login onSuccess");
                            // The token is stored before setAccount sends its user request.
                            AccountManager.updateTokenInfo(LoginActivity.this, bean);
                            setAccount();
                            if (progressFragment.isVisible()) {
                                progressFragment.dismiss();
                            }
                        }

                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                            super.onFailure(t, errorNo, strMsg);
                            // Shows the listener's failure text as the toast and leaves the form
                            // filled for another try.
                            EasyToast.showToast(LoginActivity.this, strMsg);
                            if (progressFragment.isVisible()) {
                                progressFragment.dismiss();
                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Final step shared by password login and bound third-party login. It fetches the user, makes
     * it the current account, resumes push delivery and moves to HomeActivity.
     */
    private void setAccount() {

        IHttpRequest request = new MyHttpRequest(getBaseContext());
        // With no arguments, String.format returns USER with only its format escapes processed.
        String requestUrl = String.format(UrlCenter.USER);  //获取登录后的用户信息
        request.get(requestUrl, null, new DataRequestListener<Account>(Account.class) {
            @Override
            public void onSuccess(Account account) {
                Log.e("zf", "Account : " + account);
                // The saved password is the MD5 of whatever the password field holds at this
                // moment.
                account.setPassWord(MD5Util.getMd5(getPassWord() + ""));
                AccountManager.setCurrentAccount(account);
                EasyToast.showToast(getBaseContext(), "登录成功");

                // Push delivery resumes only after the account has been set.
                JPushInterface.resumePush(LoginActivity.this);
                Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                startActivity(intent);
                // Finishing removes the login screen from the back stack, so Back in HomeActivity
                // does not return here.
                finish();
            }

            @Override
            public void onStart(Context context, String url) {
                super.onStart(context, url);
            }


            // Shows the failure text and closes the progress dialog if it is still showing. Unlike
            // the other handlers, this one skips the super call.
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                EasyToast.showToast(LoginActivity.this, strMsg);
                if (progressFragment.isVisible()) {
                    progressFragment.dismiss();
                }
            }
        });
    }


    /**
     * Static, so the two-press exit state is shared by every LoginActivity instance in the
     * process.
     */
    private static boolean isExit = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first Back press sets isExit and schedules its reset 2000 ms later on a Timer thread.
        // For example, a second press at 1500 ms goes to the home screen and ends the process,
        // while one at 2500 ms starts the cycle over.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isExit) {
                isExit = true;
                Toast.makeText(this, "在按一次退出程序", Toast.LENGTH_SHORT).show();
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        isExit = false;
                    }
                }, 2000);
            } else {
                // 返回桌面操作
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startMain);
                System.exit(0);
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("temp", "onActivityResult: ");
        // Only a successful return from BindPhoneActivity is handled here. Every other result, a
        // cancelled bind included, is forwarded to UMShareAPI.
        if (requestCode == REQ_CODE_BIND_THIRDPART && resultCode == RESULT_OK) {
            Intent it = new Intent(LoginActivity.this, HomeActivity.class);
            startActivity(it);
            finish();
        } else {
            // Without this forwarding, Umeng cannot deliver the QQ, WeChat and Weibo callbacks to
            // authListener.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * First Alipay step: the server supplies the signed auth string, which authV2 passes to the
     * Alipay SDK. Failures are dropped without any message.
     */
    void reqZhifubao() {
        AlipayHelper.authoAlipay(LoginActivity.this, new DataRequestListener<String>(String.class) {
            @Override
            public void onSuccess(String o) {
                // The reply is JSON whose value field holds the auth string. A parse error only
                // logs, and no authorization starts.
                super.onSuccess(o);
                try {
                    JSONObject j = new JSONObject(o);
                    String value = j.optString("value");
                    Log.e("temp", "onSuccess: value = " + value);
                    authV2(value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);

            }
        });
    }

    /**
     * 请求 支付宝 授权信息 完整的 信息 uid 头像url  名字等
     */
    void reqAlipayAuthInfo(String authCode) {
        // Exchanges the authCode from a successful AuthTask for the user's Alipay profile, sent as
        // the authCode query parameter to ALIPAY_INFO.
        String requestUrl = UrlCenter.ALIPAY_INFO;
        IHttpRequest request = new MyHttpRequest(this);
        UrlParams params = new UrlParams();
        params.put("authCode", authCode);
        request.get(requestUrl, params, new DataRequestListener<AlipayAuthInfo>(AlipayAuthInfo.class) {

            @Override
            public void onSuccess(AlipayAuthInfo alipayAuthInfo) {
                super.onSuccess(alipayAuthInfo);
                // Repacks the profile under the same keys as Umeng's data map. Because the type is
                // not weixin, reqCheckBind reads the uid key for Alipay, just as for QQ and Weibo.
                Map<String,String> data = new HashMap<>();
                data.put("uid",alipayAuthInfo.getUid());
                data.put("iconurl",alipayAuthInfo.getAvatar());
                data.put("name",alipayAuthInfo.getNick_name());
                reqCheckBind("alipay",data);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    /**
     * Splits each entry on '=' and returns the value of the first entry whose name equals key, or
     * an empty string when none matches. For example, {"a=1","b=2"} with key "b" gives "2".
     */
    String findKey(String[] values, String key) {
        for (String entry : values) {
            String[] keyValue = entry.split("=");
            // Entries that do not split into exactly two parts are skipped. "a=x=y" yields three
            // parts, and "a=" yields only ["a"] because split drops the trailing empty part.
            if (keyValue.length == 2 && TextUtils.equals(keyValue[0], key)) {
                return keyValue[1];
            }
        }
        return "";
    }

    /**
     * authInfo 由服务端返回
     * @param authInfo
     */
     public void authV2(String authInfo) {
        // Copied into a final local so that the anonymous Runnable can read it.
        final String finalAuthInfo = authInfo;

        Runnable authRunnable = new Runnable() {
            // The Alipay AuthTask runs on this worker thread, so the result is handed on rather
            // than acted on here.
            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(LoginActivity.this);
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(finalAuthInfo, true);

                // The result map goes to mHandler under SDK_AUTH_FLAG, so toasts and the follow-up
                // request happen on the main thread.
                Message msg = new Message();
                msg.what = SDK_AUTH_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread authThread = new Thread(authRunnable);
        // The thread is started without being kept. Its only output is the message posted to
        // mHandler.
        authThread.start();
    }
}
