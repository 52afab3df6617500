/*
 * Shows a fixed completion screen. onCreate only sets the title, and createDataView fills the
 * success layout with the 租赁已完成 text and wires its finish button.
 */
package com.briraria.buy.shop.activity;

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
 * 完成租赁：押金抵扣租金后提示租赁已完成，"完成"返回
 */
public class RentCompleteActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, RentCompleteActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("完成租赁");
    }

    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout_ attributes on the layout's root are not applied.
        // The text view and the finish button are then looked up inside this view.
        View view = inflater.inflate(R.layout.activity_v1other_success, null);
        ((TextView) view.findViewById(R.id.tvText)).setText("租赁已完成");
        // Finishing just closes this screen and returns to whichever activity started it.
        view.findViewById(R.id.btnFinish).setOnClickListener(v -> finish());
        return view;
    }
}
