/*
 * Hosts a tabbed list of rent orders. Six RentOrderListFragment pages share one fragment class and
 * differ only by a "type" string argument: "-1" for all orders, and "0" to "4" for each status
 * tab. The int "type" extra, read before the views exist, chooses which tab opens first.
 */
package com.briraria.buy.v2.module.order.rent;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.briraria.buy.R;
import com.briraria.buy.base.BaseV2Activity;

public class RentOrderListActivity extends BaseV2Activity {

    private ViewPager mViewPager;
    private SmartTabLayout mTabLayout;
    /**
     * Tab index to open, taken from the launching intent; the default 0 is the "all" tab, not the
     * wait-pay tab.
     */
    private int type;


    @Override
    protected int getContentViewLayoutId() {
        return R.layout.v2_activity_order_list;
    }

    @Override
    protected void onCreateViewBefore(Bundle savedInstanceState) {
        super.onCreateViewBefore(savedInstanceState);
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        // Tab order must match the indices callers pass in the intent extra; tab index i carries
        // argument i - 1, e.g. index 2 (wait_receive) gets "1".
        FragmentPagerItems pages = FragmentPagerItems.with(this)
                .add(R.string.all, RentOrderListFragment.class, newBundle("-1"))
                .add(R.string.wait_pay, RentOrderListFragment.class, newBundle("0"))
                .add(R.string.wait_receive, RentOrderListFragment.class, newBundle("1"))
                .add(R.string.renting, RentOrderListFragment.class, newBundle("2"))
                .add(R.string.wait_confirm, RentOrderListFragment.class, newBundle("3"))
                .add(R.string.wait_evaluate, RentOrderListFragment.class, newBundle("4"))
                .create();
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
                getSupportFragmentManager(), pages);
        mViewPager.setAdapter(adapter);
        // With six pages, a limit of 6 means no page is destroyed while swiping, so each fragment
        // keeps its loaded list.
        mViewPager.setOffscreenPageLimit(6);
        mTabLayout.setViewPager(mViewPager);
        // Relies on bindView having already set mViewPager and mTabLayout; it runs after
        // setViewPager so the tab strip follows the initial selection.
        mViewPager.setCurrentItem(type);
    }

    private Bundle newBundle(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", "" + type);
        return bundle;
    }

    @Override
    protected void bindView() {
        mTabLayout = (SmartTabLayout) findViewById(R.id.mTabLayout);
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
    }
}
