/*
 * Builds the home community screen as two swipeable tabs, a recommend feed and a follow feed, each
 * hosted as a child fragment. The tab strip is driven by the ViewPager, so the pager gets its
 * adapter first and is then handed to the tab layout. Three toolbar buttons each route to a fixed
 * path through Flight. onViewCreated dereferences mViewPager and mTabLayout, which are assigned
 * only in bindView, so bindView must already have run when it is called.
 */
package com.briraria.buy.module.home.community;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.briraria.buy.R;
import com.briraria.buy.base.BaseV2Fragment;
import com.briraria.buy.module.home.community.follow.FollowCommunityFragment;
import com.briraria.buy.module.home.community.recommend.RecommendCommunityFragment;

import org.dalmemex.flight.Flight;

public class CommunityFragment extends BaseV2Fragment {
    private ViewPager mViewPager;
    private SmartTabLayout mTabLayout;


    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_home_community;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tab order follows the order of add calls: recommend is page 0 and follow is page 1. Each
        // page gets its own empty Bundle as arguments.
        FragmentPagerItems items = FragmentPagerItems
                .with(getContext())
                .add(R.string.recommend, RecommendCommunityFragment.class, new Bundle())
                .add(R.string.follow, FollowCommunityFragment.class, new Bundle())
                .create();
        // The child fragment manager ties both page fragments to this fragment's lifecycle instead
        // of the activity's.
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
                getChildFragmentManager(), items);
        mViewPager.setAdapter(adapter);
        // With only two pages, a limit of 2 keeps both page fragments alive, so switching tabs
        // never tears down the other feed's view or its loaded list.
        mViewPager.setOffscreenPageLimit(2);
        // The tabs are built from the adapter's page titles, so this must come after setAdapter.
        mTabLayout.setViewPager(mViewPager);

        // Each toolbar button just starts navigation to a fixed path. None of them passes data or
        // waits for a result.
        findViewById(R.id.toolbar_action_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Flight.with(CommunityFragment.this)
                        .path("/search/post")
                        .out();
            }
        });

        findViewById(R.id.toolbar_action_mine_page).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Flight.with(CommunityFragment.this)
                        .path("/mine/community")
                        .out();
            }
        });
        findViewById(R.id.toolbar_action_check_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Flight.with(CommunityFragment.this)
                        .path("/mine/bonus_point")
                        .out();
            }
        });

    }

    @Override
    protected void bindView() {
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        mTabLayout = (SmartTabLayout) findViewById(R.id.mTabLayout);
    }
}
