/*
 * Hosts the full sale order list: MySaleOrderFragment with STATUS_ALL in fl_container, under the
 * 我的订单 title.
 */
package com.briraria.buy.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briraria.android.baseuicomponent.activity.BaseActivity;
import com.briraria.buy.R;
import com.briraria.buy.me.fragment.MySaleOrderFragment;

/**
 * 我的订单: all sale orders, in MySaleOrderFragment.
 */
public class MySaleOrderActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, MySaleOrderActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getCustomToolbar().setTitle("我的订单");
        enableBackButton();
        // replace runs on every create, so any fragment restored into fl_container is swapped for
        // a new STATUS_ALL one.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container,
                MySaleOrderFragment.newInstance(MySaleOrderFragment.STATUS_ALL)).commit();
    }

    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_fragment_container, null);
    }
}
