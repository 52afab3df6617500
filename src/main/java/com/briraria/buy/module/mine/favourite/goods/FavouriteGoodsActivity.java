/*
 * Shows the user's favourite goods in two swipeable tabs, sale then rent, each backed by its own
 * fragment class with an empty argument bundle. The SmartTabLayout pager adapter builds those
 * fragments from the page list. The tab strip is bound to the pager only after the adapter is set.
 */
package com.briraria.buy.module.mine.favourite.goods;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.briraria.buy.R;
import com.briraria.buy.base.BaseV2Activity;

public class FavouriteGoodsActivity extends BaseV2Activity {

    private ViewPager mViewPager;
    private SmartTabLayout mTabLayout;

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        FragmentPagerItems pages = FragmentPagerItems.with(this)
                .add(R.string.sale, FavouriteSaleGoodsFragment.class, new Bundle())
                .add(R.string.rent, FavouriteRentGoodsFragment.class, new Bundle())
                .create();
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
        mViewPager.setAdapter(adapter);
        // With only two pages, a limit of 2 keeps both fragments alive, so each list is built once
        // and keeps its state while switching tabs.
        mViewPager.setOffscreenPageLimit(2);
        mTabLayout.setViewPager(mViewPager);
    }

    @Override
    protected void bindView() {
        mTabLayout = (SmartTabLayout) findViewById(R.id.mTabLayout);
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_favourite_goods_list;
    }
}
