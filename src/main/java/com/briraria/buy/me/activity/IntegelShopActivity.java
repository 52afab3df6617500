/*
 * Hosts IntegelShopFragment under a toolbar whose right text button opens IntegralRuleActivity and
 * whose left image button closes this screen.
 */
package com.briraria.buy.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briraria.android.baseuicomponent.activity.BaseActivity;
import com.briraria.buy.R;
import com.briraria.buy.account.utils.FragmentUtils;
import com.briraria.buy.me.fragment.IntegelShopFragment;

public class IntegelShopActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolsBars();
    }

    private void initToolsBars() {
        getCustomToolbar().setTitle("积分商城");
        getCustomToolbar().addRightButton("积分规则", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntegralRuleActivity.start(IntegelShopActivity.this);
            }
        });
        getCustomToolbar().addLeftImageButton(R.mipmap.backby, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntegelShopActivity.this.finish();
            }
        });
    }

    /**
     * Adds no extras, because this screen reads no input from its intent.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, IntegelShopActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_integel_shop,null);
        // Each time createDataView runs, a new IntegelShopFragment constructed with 2 is placed
        // into the fl_integel_shop container of the layout being returned.
        FragmentUtils.replaceFragment(getSupportFragmentManager(),R.id.fl_integel_shop,new IntegelShopFragment(2));
        return view;
    }
}
