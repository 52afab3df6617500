/*
 * Activity that shows a web page full screen by hosting an X5CommonWebviewFragment for the URL
 * passed in its launching intent. start builds that intent, and onCreate reads the URL back and
 * attaches the fragment to the flytWebview container. On recreation the FragmentManager already
 * holds the restored fragment, so onCreate reuses it instead of adding a second one.
 */
package com.briraria.buy.common.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briraria.android.baseuicomponent.activity.BaseActivity;
import com.briraria.android.baseuicomponent.fragment.BaseFragment;
import com.briraria.buy.R;

public class CommonWebViewActivity extends BaseActivity {

    /**
     * Puts the URL under EXTRA_URL, the key onCreate reads it from.
     */
    public static void start(Context context, String url) {
        Intent starter = new Intent(context, CommonWebViewActivity.class);
        starter.putExtra(EXTRA_URL ,url);
        context.startActivity(starter);
    }

    public static final String EXTRA_URL = "extra_url";
    private String mUrl;
    private BaseFragment mWebviewFragment ;
    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain the flytWebview container that onCreate looks up.
        return inflater.inflate(R.layout.activity_common_webview, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideToolbar();

        mUrl = getIntent().getStringExtra(EXTRA_URL);
        Log.e("debuglog", "   mUrl  = "+mUrl);
        FragmentManager fm = getSupportFragmentManager();
        // After a configuration change or process restore, this returns the fragment the system
        // put back into the container.
        mWebviewFragment = (BaseFragment) fm.findFragmentById(R.id.flytWebview);
        if (mWebviewFragment == null) {
            mWebviewFragment = X5CommonWebviewFragment.newInstance(mUrl);
            FragmentTransaction transaction = fm.beginTransaction();
            // A new fragment is added only when no restored one is already present.
            transaction.add(R.id.flytWebview, mWebviewFragment).commit();
        }

    }

    /**
     * Unchecked cast: the caller chooses V, and a wrong choice fails with ClassCastException where
     * the result is used.
     */
    protected  <V extends BaseFragment> V getWebviewFragment() {
        return (V)mWebviewFragment;
    }

    /**
     * Builds a fragment for mUrl without attaching it; mUrl is set in onCreate, so this must be
     * called after it.
     */
    protected <V extends BaseFragment> V createWebviewFragment() {
        return (V) X5CommonWebviewFragment.newInstance(mUrl);
    }
}
