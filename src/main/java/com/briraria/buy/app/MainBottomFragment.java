/*
 * Supplies the four tabs of the main bottom-tab screen and opens on the first one. createPages
 * pairs each fragment with a title and an icon by index into PageInfo entries in tab order, and
 * onCreateView selects page 0 once the base view has been created.
 */
package com.briraria.buy.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briraria.android.framework.commonui.RadioButtonBottomTabFragment;
import com.briraria.buy.R;
import com.briraria.buy.childstudy.ChildStudyFragment;
import com.briraria.buy.community.CommunityFragment;
import com.briraria.buy.demo.HomeFragment;
import com.briraria.buy.me.MeFragment;
import com.briraria.buy.shop.ShopFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * des:主界面
 */

public class MainBottomFragment extends RadioButtonBottomTabFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Index 0 is homeFrag, the first entry that createPages returns; the call comes after
        // super.onCreateView has returned.
        setCurrentPage(0);
        return view;
    }

    @Override
    public List<PageInfo> createPages() {
        Fragment homeFrag = new HomeFragment(2);
        new ChildStudyFragment();

        Fragment shopFragment = new ShopFragment();

        Fragment communityFragment = new CommunityFragment();

        Fragment meFragment = new MeFragment();

        Fragment[] fragments = new Fragment[]{homeFrag, shopFragment,
                communityFragment, meFragment};
        String[] TITLES = {"首页", "商城", "社区",
                "个人"};
        int[] ICONS = new int[]{
                R.drawable.ic_home, R.drawable.ic_shop,
                R.drawable.ic_community, R.drawable.ic_me,
        };

        List<PageInfo> pageList = new ArrayList<>();
        // The loop is bounded by TITLES.length, so fragments and ICONS must hold at least as many
        // entries; all three arrays line up by index.
        for (int i = 0; i < TITLES.length; i++) {
            pageList.add(new PageInfo(fragments[i], TITLES[i], ICONS[i]));
        }
        return pageList;
    }
}
