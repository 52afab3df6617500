/*
 * Hosts the three coupon lists as swipeable tabs titled unused, used and out of time. Each tab's
 * CouponFragment gets its page position as its list type. The title order here therefore decides
 * the type codes the fragment sends to the server.
 */
package com.briraria.buy.module.mine.coupon;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.briraria.buy.R;
import com.briraria.buy.base.BaseV2Activity;

public class CouponListActivity extends BaseV2Activity {

    private ViewPager mViewPager;
    private SmartTabLayout mTabLayout;

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        CharSequence[] titleList = new CharSequence[]{
                getString(R.string.unused),
                getString(R.string.used),
                getString(R.string.out_of_time)
        };
        FragmentPagerAdapter adapter = new DefaultPagerAdapter(getSupportFragmentManager(), titleList);
        mViewPager.setAdapter(adapter);
        // A limit equal to the page count, 3, keeps every tab's fragment alive once created, so
        // switching tabs does not rebuild a tab or repeat its first load.
        mViewPager.setOffscreenPageLimit(titleList.length);
        mTabLayout.setViewPager(mViewPager);
    }

    @Override
    protected void bindView() {
        mTabLayout = (SmartTabLayout) findViewById(R.id.mTabLayout);
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_coupon_list;
    }

    private static class DefaultPagerAdapter extends FragmentPagerAdapter {
        private CharSequence[] titleList;

        public DefaultPagerAdapter(FragmentManager fm, CharSequence[] titleList) {
            super(fm);
            this.titleList = titleList;
        }

        /**
         * The position becomes the fragment's "type"; for example, the third tab, out of time,
         * yields type 2. FragmentPagerAdapter calls this only for pages the fragment manager does
         * not already hold.
         */
        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", position);
            CouponFragment f = new CouponFragment();
            f.setArguments(bundle);
            return f;
        }

        @Override
        public int getCount() {
            // The page count follows the title array, so adding a title adds a tab and a new type
            // value.
            return titleList.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList[position];
        }
    }
}
