/*
 * Shows a fixed payment-success message on the shared success layout, whose finish button closes
 * the screen. start launches it with no extras, and the base activity places the view from
 * createDataView.
 */
package com.briraria.buy.childstudy.pay;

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
 * 支付结果：提示支付成功，"完成"返回
 */
public class PaySuccessActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, PaySuccessActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("支付结果");
    }

    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_v1other_success, null);
        ((TextView) view.findViewById(R.id.tvText)).setText("支付成功");
        // Finish just pops this screen; nothing is passed back to the caller.
        view.findViewById(R.id.btnFinish).setOnClickListener(v -> finish());
        return view;
    }
}
