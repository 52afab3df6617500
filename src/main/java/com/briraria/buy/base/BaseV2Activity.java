/*
 * Base activity that fixes the order of creation steps into hooks and reports each resume and
 * pause to the analytics agent. Subclasses supply a layout id and onViewCreated; onCreate runs
 * onCreateViewBefore, inflates the layout, then runs bindView, onViewCreated and
 * onCreateViewCompleted in that order.
 */
package com.briraria.buy.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.briraria.buy.DefaultApplication;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseV2Activity extends AppCompatActivity {



    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateViewBefore(savedInstanceState);
        setContentView(getContentViewLayoutId());
        bindView();
        onViewCreated(savedInstanceState);
        onCreateViewCompleted();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    protected void onCreateViewBefore(Bundle savedInstanceState){

    }

    public DefaultApplication getDefaultApplication(){
        // The cast throws ClassCastException if the app's Application is not a DefaultApplication.
        return (DefaultApplication) getApplication();
    }

    protected void onCreateViewCompleted(){

    }

    protected void bindView(){

    }
    @LayoutRes
    protected abstract int getContentViewLayoutId();
    protected abstract void onViewCreated(Bundle savedInstanceState);

}
