/*
 * Hosts the community home screen: a two-tab pager with recommended and followed feeds, plus
 * toolbar buttons that open search and post publishing. bindView finds the pager and the tab
 * strip. onViewCreated builds a FragmentPagerItemAdapter from the two fragment classes on the
 * child fragment manager, attaches it, links the tabs and installs the click listeners.
 */
package com.briraria.buy.v2.module.home.community;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.briraria.buy.R;
import com.briraria.buy.base.BaseV2Fragment;
import com.briraria.buy.v2.module.community.post.publish.PublishPostActivity;
import com.briraria.buy.v2.module.community.search.CommunitySearchActivity;
import com.briraria.buy.v2.module.home.community.follow.FollowCommunityFragment;
import com.briraria.buy.v2.module.home.community.recommend.RecommendCommunityFragment;

public class CommunityFragment extends BaseV2Fragment {

    private SmartTabLayout mTabLayout;
    private ViewPager mViewPager;

    @Override
    protected int getFragmentLayout() {
        return R.layout.v2_fragment_home_community;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tab order follows add order: recommend is page 0 and follow is page 1, and each gets an
        // empty argument Bundle.
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(getContext())
                .add(R.string.recommend, RecommendCommunityFragment.class, new Bundle())
                .add(R.string.follow, FollowCommunityFragment.class, new Bundle());
        // Using the child fragment manager ties the page fragments to this fragment's lifecycle.
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getChildFragmentManager(), creator.create());
        mViewPager.setAdapter(adapter);
        // With only two pages, a limit of 2 keeps both page fragments alive when the user switches
        // tabs.
        mViewPager.setOffscreenPageLimit(2);
        // The tabs are linked after the adapter is set, because the tab strip reads page titles
        // from it.
        mTabLayout.setViewPager(mViewPager);

        setOnSearchClickListener();
        setOnPublishClickListener();
    }

    private void setOnSearchClickListener(){
        findViewById(R.id.toolbar_action_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), CommunitySearchActivity.class);
                // Opens the search activity from this fragment's context with no extras.
                startActivity(intent);
            }
        });
    }

    private void setOnPublishClickListener(){
        findViewById(R.id.toolbar_action_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), PublishPostActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void bindView() {
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        mTabLayout = (SmartTabLayout) findViewById(R.id.mTabLayout);
    }
}
