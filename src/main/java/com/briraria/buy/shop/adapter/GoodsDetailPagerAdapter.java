/*
 * Feeds a ViewPager fixed lists of fragments and tab titles, where page i shows fragments.get(i)
 * under titles.get(i). Both lists are stored as given.
 */
package com.briraria.buy.shop.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pages of the goods detail (详情, 评价, 咨询); fragments and titles match by index.
 */
public class GoodsDetailPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments;
    private List<String> mTitles;

    public GoodsDetailPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // A null fragment list yields no pages. The titles list has no such guard, so it must hold
        // at least as many entries as the fragment list.
        return mFragments == null ? 0 : mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
