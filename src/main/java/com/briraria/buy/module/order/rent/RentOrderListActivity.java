/*
 * Tabbed list of rental orders. It has seven RentOrderListFragment pages, and each page receives a
 * status filter string under "type". The Intent's "type" extra picks which tab opens first.
 */
package com.briraria.buy.module.order.rent;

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
     * A tab index into the pager, not a status code, read before the views are built.
     */
    private int type;


    @Override
    protected void onCreateViewBefore(Bundle savedInstanceState) {
        super.onCreateViewBefore(savedInstanceState);
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        // Tab order and filter do not line up. Index 0 passes "-1", indexes 1 and 2 pass "0" and
        // "1", index 3 passes "9", and indexes 4 to 6 pass "2" to "4". So an incoming type of 3
        // opens the page whose fragment gets "9".
        FragmentPagerItems fragmentPagerItems = FragmentPagerItems.with(this)
                .add(R.string.all, RentOrderListFragment.class, newBundle("-1"))
                .add(R.string.wait_pay, RentOrderListFragment.class, newBundle("0"))
                .add(R.string.wait_receive, RentOrderListFragment.class, newBundle("1"))
                .add(getString(R.string.experience_period), RentOrderListFragment.class, newBundle("9"))
                .add(R.string.renting, RentOrderListFragment.class, newBundle("2"))
                .add(R.string.wait_confirm, RentOrderListFragment.class, newBundle("3"))
                .add(R.string.wait_evaluate, RentOrderListFragment.class, newBundle("4"))
                .create();
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), fragmentPagerItems);
        mViewPager.setAdapter(adapter);
        // With seven pages, a limit of 6 puts every page in range of any current page. All
        // fragments are therefore created up front and kept.
        mViewPager.setOffscreenPageLimit(6);
        mTabLayout.setViewPager(mViewPager);
        // ViewPager clamps an out-of-range index to the first or last page.
        mViewPager.setCurrentItem(type);
    }

    /**
     * Packs the status filter string under the same "type" key that each fragment reads.
     */
    private Bundle newBundle(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", "" + type);
        return bundle;
    }


    @Override
    protected void bindView() {
        mTabLayout = findViewById(R.id.mTabLayout);
        mViewPager = findViewById(R.id.mViewPager);
    }


    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_rent_order_list;
    }
}
