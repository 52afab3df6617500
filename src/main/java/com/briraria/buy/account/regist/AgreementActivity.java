/*
 * Shows the user agreement: it sets the title, adds a back button that finishes the activity,
 * inflates activity_agreement and puts a new AgreementFragment into fl_agreement. start opens the
 * screen from any caller Activity and passes no extras, so the screen needs no input.
 */
package com.briraria.buy.account.regist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briraria.android.baseuicomponent.activity.BaseActivity;
import com.briraria.buy.R;
import com.briraria.buy.account.utils.FragmentUtils;

public class AgreementActivity extends BaseActivity{


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        initToolsBar();
    }

    /**
     * 初始化标题条
     */
    private void initToolsBar() {
        // The title and back button are set after super.onCreate, so the base activity has already
        // built the toolbar that getCustomToolbar returns.
        setTitle("用户协议");
        getCustomToolbar().addLeftImageButton(R.mipmap.backby, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public static void start(Activity activity){
        Intent intent=new Intent(activity, AgreementActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_agreement,null);
        FragmentUtils.replaceFragment(getSupportFragmentManager(),R.id.fl_agreement,new AgreementFragment());
        return view;
    }
}
