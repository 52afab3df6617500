/*
 * Hosts the registration screen with the toolbar hidden: it inflates activity_regist and puts a
 * new RegistFragment into fl_regist. start opens the screen from a caller Activity and passes no
 * extras.
 */
package com.briraria.buy.account.regist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briraria.android.baseuicomponent.activity.BaseActivity;
import com.briraria.buy.R;
import com.briraria.buy.account.utils.FragmentUtils;

public class RegistActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideToolbar();
    }

    public static void start(Activity activity){
        Intent intent=new Intent(activity, RegistActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_regist,null);
        FragmentUtils.replaceFragment(getSupportFragmentManager(),R.id.fl_regist,new RegistFragment());
        return view;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key event is consumed because the method always returns true and never calls
        // super. Back finishes the activity. Any other key is swallowed and gets no default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
        }
        return true;
}

}
