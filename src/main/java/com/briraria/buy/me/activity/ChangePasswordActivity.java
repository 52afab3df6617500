/*
 * Resets an account password by phone number through a chain of HTTP calls. Tapping the send label
 * checks the phone, asks the server whether it is registered, then requests a code and starts a
 * 60-second countdown. Tapping the change button validates phone, password and code, repeats the
 * registration check, verifies the code, and finally PUTs the MD5 of the new password. Each step
 * starts the next from its success callback, and the int passed to isExists picks which chain
 * runs. progressFragment is shared by all steps and is created in isExists, so showProgress and
 * dismissProgress assume that call came first.
 */
package com.briraria.buy.me.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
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
import com.briraria.buy.account.AccountManager;
import com.briraria.buy.account.ui.LoginActivity;
import com.briraria.buy.account.utils.FragmentUtils;
import com.briraria.buy.app.UrlCenter;
import com.briraria.buy.old.common.http.MyHttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 */
public class ChangePasswordActivity extends BaseActivity {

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
  /**
   * Sent as the type both when requesting and when checking a code, so the two requests agree on
   * it.
   */
  private static final int CATPCHA_TYPE_REGISTER = 2;
  /**
   * SEND_MESSAGE and SEND_YZM are the values passed to isExists to choose what follows a
   * successful registration check.
   */
  private final static int SEND_MESSAGE = 0;
  private final static int SEND_YZM = 1;
  /**
   * Kept so onDestroy can cancel a running countdown; replaced each time a code is sent.
   */
  private MyCountDownTimer mCountDownTimer;
  /**
   * Recreated on every isExists call, which is the start of both request chains.
   */
  private ProgressFragment progressFragment;


  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initToolBar();

  }

  public static void start(Activity activity) {
    Intent intent = new Intent(activity, ChangePasswordActivity.class);
    activity.startActivity(intent);
  }

  private void initToolBar() {
    getCustomToolbar().setBackgroundColor(Color.parseColor("#ffffff"));
    getCustomToolbar().setTitle("修改密码");
    getCustomToolbar()
        .addLeftImageButton(getResources().getDrawable(R.mipmap.backby), new View.OnClickListener() {
          @Override public void onClick(View v) {
            onBackPressed();
          }
        });
  }

  @Override public View createDataView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.activity_change_password, null);
  }

  /**
   * Cancelling first stops onTick and onFinish from updating mSendYz after the screen is gone.
   */
  @Override protected void onDestroy() {
    if (mCountDownTimer != null) {
      mCountDownTimer.cancel();
    }
    super.onDestroy();
  }

  class MyCountDownTimer extends CountDownTimer {
    public MyCountDownTimer(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
    }
    /**
     * Restores the label to its retry text and makes it clickable again, undoing the
     * setClickable(false) done when a code was sent.
     */
    @Override public void onFinish() {
      if (mSendYz != null) {
        mSendYz.setText("重新获取");
        if (!TextUtils.isEmpty(mSendYz.getText())) {
          mSendYz.setClickable(true);
        }
      }
    }
    /**
     * Shows whole seconds left, truncated: with 59500 ms remaining, 59500 / 1000 = 59, shown as
     * "59s".
     */
    @Override public void onTick(long millisUntilFinished) {
      if (mSendYz != null) {
        mSendYz.setText(millisUntilFinished / 1000 + "s");
      }
    }
  }

  /**
   * 获取手机号
   */
  public String getPhone() {
    // Trimmed so a phone typed with spaces at either end still passes the empty and format checks.
    return mForgetPhone.getText().toString().trim();
  }

  /**
   * 获取密码
   */
  public String getPassWorld() {
    return mNewPassword.getEditText().trim();
  }

  /**
   * 获取验证码
   */

  public String getYzm() {
    return mYzPassword.getEditText().trim();
  }

  /**
   * One handler for both bound clicks; the view id picks which flow starts.
   */
  @OnClick({ R.id.send_yz, R.id.btn_change }) public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.send_yz:
        sendCheckCode();
        break;
      case R.id.btn_change:
        yzPassword();
        break;
    }
  }

  /**
   * 发送验证码
   */
  private void sendCheckCode() {
    // Empty is checked before format so the user sees the more specific message; only a
    // well-formed phone reaches the server.
    if (TextUtils.isEmpty(getPhone())) {
      FragmentUtils.showWarnDialog("手机号不能为空", getSupportFragmentManager());
    } else if (!RegularUtils.isMobileSimple(getPhone())) {
      FragmentUtils.showWarnDialog("输入的手机号有误", getSupportFragmentManager());
    } else {
      isExists(SEND_MESSAGE);
    }
  }


  /**
   * 验证密码
   */
  private void yzPassword() {
    // Checks run in a fixed order and stop at the first failure: empty fields first, then phone
    // format, then password rules, so one warning is shown at a time.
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
    } else {//都通过了,开始验证验证码
      isExists(SEND_YZM);
    }
  }

  /**
   * 调用接口判断手机号是否已注册
   */
  private void isExists(final int code) {
    // A fresh fragment each call, so the visibility checks in showProgress and dismissProgress
    // refer to this chain's dialog.
    progressFragment = new ProgressFragment();
    showProgress();
    MyHttpRequest httpRequest = new MyHttpRequest(this);
    // The phone is formatted into UrlCenter.EXISTS; the request sends no body.
    String urlExists = String.format(UrlCenter.EXISTS, getPhone());
    httpRequest.get(urlExists, null, new DataRequestListener<String>(String.class) {
      @Override public void onStart(Context context, String url) {
        super.onStart(context, url);
      }
      @Override public void enableProgress(boolean enableProgress) {
        super.enableProgress(enableProgress);
        // Turns the listener's own progress off whenever it is asked to turn it on, so only
        // progressFragment is shown.
        if (enableProgress) {
          enableProgress(false);
        }
      }
      @Override public void onSuccess(String s) {
        try {
          JSONObject jsonObject = new JSONObject(s);
          // optBoolean gives false when "value" is missing, so such a reply is treated as an
          // unregistered phone.
          boolean isExist = jsonObject.optBoolean("value");
          // For a registered phone the dialog stays up and is dismissed by the next request's
          // callbacks; only the unregistered branch dismisses it here.
          if (isExist) {//该手机号已注册
            if (code == SEND_YZM) {//验证验证码
              checkYzm();
            } else if (code == SEND_MESSAGE) {//发送验证码
              sendMessage();
            }
          } else {
            EasyToast.showToast(ChangePasswordActivity.this, "该号码未被注册");
            dismissProgress();
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
      @Override public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
          EasyToast.showToast(ChangePasswordActivity.this, strMsg);
        dismissProgress();
      }
    });
  }

  /**
   * 发送验证码
   */
  private void sendMessage() {
    showProgress();
    MyHttpRequest httpRequest = new MyHttpRequest(this);
    JSONObject jobj = new JSONObject();
    // The phone and type go both into the URL and into the JSON body.
    final String UrlCaptcha = String.format(UrlCenter.CAPTCHA, getPhone(), CATPCHA_TYPE_REGISTER);
    try {
      jobj.put("phone", getPhone());
      jobj.put("type", CATPCHA_TYPE_REGISTER);
      httpRequest.post(UrlCaptcha, jobj, new DataRequestListener<Object>(Object.class) {
        @Override public void onStart(Context context, String url) {
          super.onStart(context, url);
        }
        @Override public void onSuccess(Object result) {
          super.onSuccess(result);
          dismissProgress();
          EasyToast.showToast(ChangePasswordActivity.this, "发送验证码成功!");
          // The label stays unclickable until the countdown's onFinish, so no second code can be
          // requested within 60 seconds.
          mSendYz.setClickable(false);
          // 60000 ms in total with ticks every 1000 ms, so onTick runs about once a second.
          mCountDownTimer = new MyCountDownTimer(60000, 1000);
          mCountDownTimer.start();
        }
        @Override public void enableProgress(boolean enableProgress) {
          if (enableProgress) {
            enableProgress(false);
          }
        }
        @Override public void onFailure(Throwable t, int errorNo, String strMsg) {
          super.onFailure(t, errorNo, strMsg);
          EasyToast.showToast(ChangePasswordActivity.this, strMsg);
          dismissProgress();
        }
      });
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * 调用接口验证验证码
   */
  private void checkYzm() {
    MyHttpRequest httpRequest = new MyHttpRequest(ChangePasswordActivity.this);
    // The check uses the same phone and type the code was requested with, plus the code typed by
    // the user.
    final String UrlCheckCatpcha =
        String.format(UrlCenter.CHECK_CAPTCHA, getPhone(), CATPCHA_TYPE_REGISTER, getYzm());
    httpRequest.get(UrlCheckCatpcha, null, new DataRequestListener<Object>(Object.class) {
      @Override public void enableProgress(boolean enableProgress) {
        if (enableProgress) {
          enableProgress(false);
        }
      }
      @Override public void onStart(Context context, String url) {
        super.onStart(context, url);
      }
      @Override public void onSuccess(Object result) {
        // The password update starts only after the server accepts the code.
        putMessage();
        dismissProgress();
      }

      @Override public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
          EasyToast.showToast(ChangePasswordActivity.this, strMsg);
        dismissProgress();
      }
    });
  }

  private void putMessage() {
    MyHttpRequest myHttpRequest = new MyHttpRequest(this);
    JSONObject jobj = new JSONObject();
    // Only the MD5 digest of the trimmed password goes into the body; the plain text is not put in
    // it.
    String enCodePwd = MD5Util.getMd5(getPassWorld());
    try {
      jobj.put("phone", getPhone());
      jobj.put("captcha", getYzm());
      jobj.put("password", enCodePwd);
      myHttpRequest.put(UrlCenter.FIND, jobj, new DataRequestListener<Object>(Object.class) {
        @Override public void onSuccess(Object result) {
          // 修改密码后清除登录信息并重新登录
          EasyToast.showToast(ChangePasswordActivity.this, "修改密码成功");
          // Stored token info is cleared before opening the login screen, so the user signs in
          // again with the new password; finish removes this screen from the back stack.
          AccountManager.getTokenInfo().clear();
          LoginActivity.start(ChangePasswordActivity.this);
          dismissProgress();
          finish();
        }
        @Override public void enableProgress(boolean enableProgress) {
          if (enableProgress) {
            enableProgress(false);
          }
        }

        @Override public void onStart(Context context, String url) {
          super.onStart(context, url);
        }

        @Override public void onFailure(Throwable t, int errorNo, String strMsg) {
          super.onFailure(t, errorNo, strMsg);
            EasyToast.showToast(ChangePasswordActivity.this, strMsg);
          dismissProgress();
        }
      });
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  private void showProgress() {
    // The visibility guard lets showProgress be called twice in one chain, as isExists and
    // sendMessage both do, without showing it twice.
    if (!progressFragment.isVisible()) {
      progressFragment.show(getSupportFragmentManager());
    }
  }

  private void dismissProgress() {
    // Guarded the same way, so a second call in one chain does nothing.
    if (progressFragment.isVisible()) {
      progressFragment.dismiss();
    }
  }
}
