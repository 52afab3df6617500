/*
 * Collects a name and an ID number, and asks the Alipay helper for a Zhima credit authorization
 * URL. When the reply holds a "url" field, the URL opens in ZhiMaAuthoriteWebViewActivity and this
 * screen finishes. Any other reply, or a request failure, shows a toast and leaves the form open
 * for another try. A progress dialog is shown while the request runs and is taken down on failure
 * or when the activity pauses.
 */
package com.briraria.buy.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.briraria.android.baseuicomponent.activity.BaseActivity;
import com.briraria.android.framework.httprequest.responsecallbacks.DataRequestListener;
import com.briraria.android.frameworkbase.dialog.ProgressFragment;
import com.briraria.android.frameworkbase.utils.EasyToast;
import com.briraria.buy.R;
import com.briraria.buy.account.AccountManager;
import com.briraria.buy.shop.pay.AlipayHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：芝麻信用授权
 */

public class ZhiMaAuthorActivity extends BaseActivity {

    @Bind(R.id.edt_name)
    EditText mEdtName;
    @Bind(R.id.edt_num)
    EditText mEdtNum;

    /**
     * Created in onCreate; showProgress dereferences it without a null check, so it must not be
     * called before onCreate.
     */
    private ProgressFragment progressFragment;

    public static void start(Context context) {
        Intent starter = new Intent(context, ZhiMaAuthorActivity.class);
        context.startActivity(starter);
    }

    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means layout params from the root element of the layout are
        // not applied against a container.
        return inflater.inflate(R.layout.activity_zhima_author, null);
    }

    private void initToolBar() {
        setTitle("芝麻信用授权");
        enableBackButton();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolBar();
        // One dialog instance is reused for every request made from this screen.
        progressFragment=new ProgressFragment();
    }

    /**
     * Validation runs in order, name first and then ID number, and each is trimmed, so
     * whitespace-only input counts as empty and only the first missing field is reported.
     */
    @OnClick(R.id.btn_authorize)
    void authorize() {
        if (TextUtils.isEmpty(mEdtName.getText().toString().trim())){
            EasyToast.showToast(this,"请输入姓名~");
            return;
        }else if (TextUtils.isEmpty(mEdtNum.getText().toString().trim())){
            EasyToast.showToast(this,"输入的身份证号码~");
            return;
        }
        // AccountManager.getCurrentAccount() is dereferenced directly, so a current account must
        // exist when the button is pressed.
        Log.e("wh","id="+ AccountManager.getCurrentAccount().getId());
        showProgress();
        try {
            // Only the name is URL-encoded as UTF-8 (a name with non-ASCII characters becomes
            // percent escapes); the ID number is sent trimmed but unencoded.
            AlipayHelper.authorZhimaByIdCard(
                    this,
                    URLEncoder.encode(mEdtName.getText().toString().trim(),"utf-8"),
                    mEdtNum.getText().toString().trim(),
                    new DataRequestListener<String>(String.class) {
                        @Override
                        public void onSuccess(String responseString) {
                            super.onSuccess(responseString);
                            Log.e("wh","0="+responseString);
                            // A non-empty response with no "url" field shows a failure toast and
                            // dismisses the progress dialog.
                            if (!TextUtils.isEmpty(responseString)){
                               try {
                                   JSONObject jsonObject=new JSONObject(responseString);
                                   String url=jsonObject.optString("url");
                                   if (!TextUtils.isEmpty(url)){
                                       // The progress dialog is not dismissed here; the onPause
                                       // that follows starting the next activity takes it down.
                                       ZhiMaAuthoriteWebViewActivity.start(ZhiMaAuthorActivity.this,url);
                                       finish();
                                   } else {
                                       EasyToast.showToast(ZhiMaAuthorActivity.this,"授权失败");
                                       dismissProgress();
                                   }
                               } catch (JSONException e) {
                                   // A malformed JSON reply shows a toast and dismisses the
                                   // progress dialog.
                                   e.printStackTrace();
                                   EasyToast.showToast(ZhiMaAuthorActivity.this,"授权失败");
                                   dismissProgress();
                               }
                            }else {
                                // An empty or null response body is also treated as a failed
                                // authorization.
                                EasyToast.showToast(ZhiMaAuthorActivity.this,"授权失败");
                                dismissProgress();
                            }
                        }
                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                            super.onFailure(t, errorNo, strMsg);
                            // The failure message supplied by the request layer is shown as is.
                            EasyToast.showToast(ZhiMaAuthorActivity.this,strMsg);
                            dismissProgress();
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // UTF-8 is a charset every Java platform must support, so this branch is not expected
            // to run in practice.
            EasyToast.showToast(this,"授权失败");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any visible progress dialog is removed whenever the screen leaves the foreground,
        // including after a successful hand-off to the web view.
        dismissProgress();
    }

    private void showProgress() {
        // The visibility check keeps a second tap during a running request from showing the same
        // fragment again.
        if (!progressFragment.isVisible()) {
            progressFragment.show(getSupportFragmentManager());
        }
    }

    private void dismissProgress() {
        // The null check lets this run even if the fragment was never created.
        if (progressFragment != null && progressFragment.isVisible()) {
            progressFragment.dismiss();
        }
    }
}
