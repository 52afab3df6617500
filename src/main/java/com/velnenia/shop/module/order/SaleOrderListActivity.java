/*
 * An order list screen with five tabs, each a SaleOrderListFragment whose "type" argument is -1
 * for all orders and 1 to 4 for the status tabs. The tabs are linked to a ViewPager and a tab
 * strip. initView reads the intent's "type" extra and finds the views, and initData uses both, so
 * initData relies on initView having run first. The extra then picks the starting page.
 */
package com.velnenia.shop.module.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.velnenia.integration.AbstractControlActivity;
import com.velnenia.shop.R;
import com.velnenia.uicore.toolbar.UIToolbar;
import com.velnenia.uicore.widget.UITabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class SaleOrderListActivity extends AbstractControlActivity {

    private int orderType;
    private UIToolbar toolbar;
    private UITabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // A missing extra gives 0, the first page, which is the "all" tab.
        orderType = getIntent().getIntExtra("type", 0);

        setContentView(R.layout.activity_sale_order_list);
        toolbar = (UIToolbar) findViewById(R.id.mToolbar);
        tabLayout = (UITabLayout) findViewById(R.id.mTabLayout);
        viewPager = (ViewPager) findViewById(R.id.mViewPager);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        FragmentPagerItems tabs = FragmentPagerItems.with(SaleOrderListActivity.this)
                .add(R.string.all, SaleOrderListFragment.class, createFragmentArgs(-1))
                .add(R.string.wait_pay, SaleOrderListFragment.class, createFragmentArgs(1))
                .add(R.string.wait_delivery, SaleOrderListFragment.class, createFragmentArgs(2))
                .add(R.string.wait_receive, SaleOrderListFragment.class, createFragmentArgs(3))
                .add(R.string.completed, SaleOrderListFragment.class, createFragmentArgs(4))
                .create();
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), tabs);
        viewPager.setAdapter(adapter);
        // A limit of 5 covers every other page, so all five fragments are kept alive while
        // switching tabs.
        viewPager.setOffscreenPageLimit(5);
        tabLayout.setViewPager(viewPager);
        toolbar.setOnNavigateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaleOrderListActivity.this.finish();
            }
        });

        // The extra is used as a page index, not as a fragment argument. Values 1 to 4 land on the
        // tab whose argument has the same number, 0 stays on "all", and out-of-range values leave
        // the pager on its first page.
        if (orderType > -1 && orderType < 5) {
            viewPager.setCurrentItem(orderType);
        }
    }

    private Bundle createFragmentArgs(int orderType) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", orderType);
        return bundle;
    }
}
