/*
 * Shows a fixed password-reset success message on the shared success layout, with a finish button.
 * start launches it with no extras; onCreate sets the title, and createDataView supplies the
 * content view that the base activity places.
 */
package com.briraria.buy.account.forgetpwd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briraria.android.baseuicomponent.activity.BaseActivity;
import com.briraria.buy.R;

/**
 * 找回密码：提示密码修改成功，请用新密码登录，"完成"返回
 */
public class FindSuccessActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, FindSuccessActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("找回密码");
    }

    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_v1other_success, null);
        ((TextView) view.findViewById(R.id.tvText)).setText("密码修改成功，请用新密码登录");
        // Finish closes only this screen; what shows next depends on the back stack.
        view.findViewById(R.id.btnFinish).setOnClickListener(v -> finish());
        return view;
    }
}
