/*
 * Shows sale orders in five swipeable tabs, each a SaleOrderListFragment whose arguments hold a
 * "type" integer from -1 to 3, with the tab strip bound to the pager. While alive, the activity is
 * registered with SimpleEventBus and closes itself when told to finish the "/order/sale/list"
 * location.
 */
package com.briraria.buy.module.order.sale;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.briraria.buy.R;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.util.observer.OnFinishListener;
import com.briraria.buy.util.observer.SimpleEventBus;

public class SaleOrderListActivity extends BaseV2Activity implements OnFinishListener {
    private SmartTabLayout mTabLayout;
    private ViewPager mViewPager;

    @Override
    protected void onCreateViewBefore(Bundle savedInstanceState) {
        super.onCreateViewBefore(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onFinish can reach this activity only
        // while it exists.
        SimpleEventBus.getInstance().register(this);
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        // Tab order matches the type values: the "all" tab gets -1, and the four waiting tabs get
        // 0 to 3 in order. For example, the wait-receive tab's fragment reads type 2.
        FragmentPagerItems pages = FragmentPagerItems.with(this)
                .add(R.string.all, SaleOrderListFragment.class, newBundle(-1))
                .add(R.string.wait_pay, SaleOrderListFragment.class, newBundle(0))
                .add(R.string.wait_delivery, SaleOrderListFragment.class, newBundle(1))
                .add(R.string.wait_receive, SaleOrderListFragment.class, newBundle(2))
                .add(R.string.wait_evaluate, SaleOrderListFragment.class, newBundle(3))
                .create();
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
        mViewPager.setAdapter(adapter);
        // A limit of 6 is above the five pages, so every tab's fragment stays alive while swiping
        // instead of being rebuilt.
        mViewPager.setOffscreenPageLimit(6);
        mTabLayout.setViewPager(mViewPager);
    }

    private Bundle newBundle(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        return bundle;
    }

    @Override
    public void onFinish(String location) {
        // Finish broadcasts for any other location are ignored.
        if("/order/sale/list".equals(location)){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SimpleEventBus.getInstance().unregister(this);
    }

    @Override
    protected void bindView() {
        mTabLayout = (SmartTabLayout) findViewById(R.id.mTabLayout);
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_sale_order_list;
    }
}
