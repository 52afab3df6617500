/*
 * Activity that shows the fixed edit-text demo layout. newInstance starts it from a caller
 * activity with no extras, and createDataView supplies the content inflated from
 * act_edittext_demo.
 */
package com.briraria.buy.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briraria.android.baseuicomponent.activity.BaseActivity;
import com.briraria.buy.R;

public class EditTextDemo extends BaseActivity {

    public static void newInstance(Activity activity) {
        Intent intent = new Intent(activity, EditTextDemo.class);
        activity.startActivity(intent);
    }


    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.act_edittext_demo,null);
    }

}
