/*
 * Demonstrates a JSON POST. Tapping the login button builds a JSON object from the two fields and
 * posts it to UrlCenter.LOGIN through MyHttpRequest. A toast then shows either the raw response
 * body or the failure message.
 */
package com.briraria.buy.demo.httpdemo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.briraria.android.baseuicomponent.activity.BaseActivity;
import com.briraria.android.framework.httprequest.responsecallbacks.DataRequestListener;
import com.briraria.android.frameworkbase.utils.EasyToast;
import com.briraria.buy.R;
import com.briraria.buy.app.UrlCenter;
import com.briraria.buy.old.common.http.MyHttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Post-JSON demo: sends login_name and password as JSON to the login endpoint and toasts the answer.
 */
public class RegisterLoginDemoActivity extends BaseActivity {
    private EditText etLoginName;
    private EditText etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getClass().getSimpleName());
    }

    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_register_login_demo, null);
        etLoginName = (EditText) view.findViewById(R.id.etLoginName);
        etPassword = (EditText) view.findViewById(R.id.etPassword);
        // The click is wired here because the two fields only exist once this view is inflated.
        view.findViewById(R.id.btnLogin).setOnClickListener(v -> postLogin());
        return view;
    }

    private void postLogin() {
        JSONObject jobj = new JSONObject();
        try {
            // The login name is trimmed, but the password is sent exactly as typed.
            jobj.put("login_name", etLoginName.getText().toString().trim());
            jobj.put("password", etPassword.getText().toString());
        } catch (JSONException e) {
            // If building the JSON fails, nothing is sent and the user sees no message.
            return;
        }
        new MyHttpRequest(this).post(UrlCenter.LOGIN, jobj, new DataRequestListener<String>(String.class) {
            @Override
            public void onSuccess(String json) {
                // super runs first so the listener's own success handling still happens before the
                // toast.
                super.onSuccess(json);
                EasyToast.showToast(RegisterLoginDemoActivity.this, json);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Shows strMsg as the request layer gives it. t and errorNo are not used here.
                EasyToast.showToast(RegisterLoginDemoActivity.this, strMsg);
            }
        });
    }
}
