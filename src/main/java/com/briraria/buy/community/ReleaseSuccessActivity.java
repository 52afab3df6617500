/*
 * Screen with a back button and a fixed title that hosts a single CommunityThreadListFragment in
 * its layout container.
 */
package com.briraria.buy.community;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briraria.android.baseuicomponent.activity.BaseActivity;
import com.briraria.buy.R;

public class ReleaseSuccessActivity extends BaseActivity {
    CommunityThreadListFragment communityThreadListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableBackButton();
        setTitle("发布话题");
        // Only a fresh start adds the list fragment; after recreation the fragment manager
        // restores it, so the existing instance is looked up instead of adding a second one.
        if (savedInstanceState == null) {
            communityThreadListFragment = CommunityThreadListFragment.newInstance(0);
            getSupportFragmentManager().beginTransaction().add(R.id.lytContainer, communityThreadListFragment).commit();
        } else {
            communityThreadListFragment = (CommunityThreadListFragment) getSupportFragmentManager().findFragmentById(R.id.lytContainer);
        }
    }

    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.actvity_release_success, null);
    }
}
