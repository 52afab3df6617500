/*
 * Screen for joining a community: it hosts a CommunityListFragment in lytCommunityList and offers
 * two sort labels. Each label's click flips a direction flag, swaps that label's arrow icon and
 * pushes both flags to the list fragment. Fields and clicks are wired through ButterKnife's view
 * binding, and the list fragment must exist before any click, which onCreate sees to.
 */
package com.briraria.buy.community;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.OnClick;

import com.briraria.android.baseuicomponent.activity.BaseActivity;
import com.briraria.android.frameworkbase.customviews.DResizableTextView;
import com.briraria.buy.R;

public class AddCommunityActivity extends BaseActivity {

    /**
     * Both flags start true, matching the up arrow; each click inverts only its own flag, yet
     * onSortChanged passes both on together.
     */
    boolean sortHostUp = true;
    boolean sortNearUp = true;

    CommunityListFragment communityListFragment;

    @Bind(R.id.tvHostest)
    DResizableTextView tvHostest;
    @Bind(R.id.tvNearest)
    DResizableTextView tvNearest;

    @OnClick(R.id.tvHostest)
    public void onTvHotestCicked() {
        if (sortHostUp) {
            sortHostUp = false;
            tvHostest.setCompoundDrawables(-1, -1, R.mipmap.ic_sort_down, -1);
        } else {
            sortHostUp = true;
            tvHostest.setCompoundDrawables(-1, -1, R.mipmap.ic_sort_up, -1);
        }
        onSortChanged(sortHostUp, sortNearUp);
    }

    @OnClick(R.id.tvNearest)
    public void onTvNearestCicked() {
        if (sortNearUp) {
            sortNearUp = false;
            tvNearest.setCompoundDrawables(-1, -1, R.mipmap.ic_sort_down, -1);
        } else {
            sortNearUp = true;
            tvNearest.setCompoundDrawables(-1, -1, R.mipmap.ic_sort_up, -1);
        }
        onSortChanged(sortHostUp, sortNearUp);
    }

    private void onSortChanged(boolean sortHostUp, boolean sortNearUp) {
        communityListFragment.onSortChanged(sortHostUp, sortNearUp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableBackButton();
        setTitle("加入社区");
        // The fragment manager restores the list fragment after a configuration change, so a new
        // one is added only when none is found, which keeps two lists from sharing the container.
        communityListFragment = (CommunityListFragment) getSupportFragmentManager()
                .findFragmentById(R.id.lytCommunityList);
        if (communityListFragment == null) {
            communityListFragment = new
                    CommunityListFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.lytCommunityList, communityListFragment).commit();
        }
    }

    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_add_community, null);
    }
}
