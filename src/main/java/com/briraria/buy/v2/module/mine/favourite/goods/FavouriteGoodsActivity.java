/*
 * Shows the user's favourite goods as two swipeable tabs, one for rented goods and one for goods
 * for sale, each page being a fragment that loads its own list. bindView finds the tab strip and
 * pager, then onViewCreated builds the pages and links them, so the pager field must be set before
 * the pages are attached.
 */
package com.briraria.buy.v2.module.mine.favourite.goods;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.briraria.buy.R;
import com.briraria.buy.base.BaseV2Activity;

/**
 * @描述 : 收藏夹--商品收藏界面
 */

public class FavouriteGoodsActivity extends BaseV2Activity {

    private SmartTabLayout mTabLayout;
    private ViewPager mViewPager;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.v2_activity_favourite_goods_list;
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        FragmentPagerItems pages = FragmentPagerItems.with(this)
                .add(R.string.rent, FavouriteRentGoodsFragment.class, new Bundle())
                .add(R.string.sale, FavouriteSaleGoodsFragment.class, new Bundle())
                .create();
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
        mViewPager.setAdapter(adapter);
        // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs never
        // rebuilds a page or reloads its list.
        mViewPager.setOffscreenPageLimit(2);
        mTabLayout.setViewPager(mViewPager);
    }

    @Override
    protected void bindView() {
        mTabLayout = (SmartTabLayout) findViewById(R.id.mTabLayout);
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
    }
}
