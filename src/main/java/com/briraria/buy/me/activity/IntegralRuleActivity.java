/*
 * Shows a static rule page: the layout is inflated as is, under a toolbar with a title and a back
 * image button that finishes the activity.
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

public class IntegralRuleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolsBar();
    }

    private void initToolsBar() {
        getCustomToolbar().setTitle("积分规则");
        getCustomToolbar().addLeftImageButton(R.mipmap.backby, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntegralRuleActivity.this.finish();
            }
        });

    }


    /**
     * Adds no extras; IntegelShopActivity opens this screen from its toolbar's right button.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, IntegralRuleActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // No views are looked up or bound, so all shown content comes from the layout resource
        // itself.
        return inflater.inflate(R.layout.activity_integral_rule, null);
    }
}
