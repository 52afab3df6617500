/*
 * Hosts MyPostFragment in the fl_my_post container under a toolbar titled 我的帖子, and its back
 * button finishes the activity; all post content comes from that fragment.
 */
package com.briraria.buy.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briraria.android.baseuicomponent.activity.BaseActivity;
import com.briraria.buy.R;
import com.briraria.buy.account.utils.FragmentUtils;
import com.briraria.buy.me.fragment.MyPostFragment;

public class MyPostActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolsBar();
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity,MyPostActivity.class);
        activity.startActivity(intent);
    }

    private void initToolsBar() {
        getCustomToolbar().setTitle("我的帖子");
        // The back button finishes the activity directly instead of going through onBackPressed.
        getCustomToolbar().addLeftImageButton(R.mipmap.backby,new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyPostActivity.this.finish();
            }
        });
    }


    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_my_post,null);
        FragmentManager fm = getSupportFragmentManager();
        // Each call puts a new MyPostFragment into fl_my_post and replaces whatever that container
        // held, so no list state carries over from an earlier fragment.
        FragmentUtils.replaceFragment(fm, R.id.fl_my_post, new MyPostFragment());
        return rootView;
    }
}
