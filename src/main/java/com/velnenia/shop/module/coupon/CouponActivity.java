/*
 * Hosts a three-tab coupon screen. Each page is a list fragment that learns which coupon type to
 * load from a "type" argument: type 0 goes to the page with the exchange field, and types 1 and 2
 * share the plain list. initView must run before initData, because initData wires the views that
 * initView looks up. Page changes flow from the ViewPager listener into highlightTab, which keeps
 * selectedTab as the only state shared between calls.
 */
package com.velnenia.shop.module.coupon;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.velnenia.integration.AbstractControlActivity;
import com.velnenia.shop.R;
import com.velnenia.uicore.toolbar.UIToolbar;
import com.velnenia.uicore.widget.UITabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class CouponActivity extends AbstractControlActivity {
    private UIToolbar toolbar;
    private UITabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Index of the tab currently drawn large and bold; it starts at 0 to match the first page
     * shown.
     */
    private int selectedTab = 0;

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_coupon);
        toolbar = findViewById(R.id.mToolbar);
        tabLayout = findViewById(R.id.mTabLayout);
        viewPager = findViewById(R.id.mViewPager);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        toolbar.setOnNavigateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // tab types: 0 unused, 1 used, 2 expired
        FragmentPagerItems items = FragmentPagerItems.with(this)
                .add(R.string.coupon_use_status_unused, UnusedCouponListFragment.class, buildTypeArguments(0))
                .add(R.string.coupon_use_status_used, SimpleCouponListFragment.class, buildTypeArguments(1))
                .add(R.string.coupon_use_status_out_time, SimpleCouponListFragment.class, buildTypeArguments(2))
                .create();
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), items);
        viewPager.setAdapter(adapter);
        // With three pages, a limit of 3 keeps every fragment alive, so switching tabs does not
        // rebuild a list.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                highlightTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The listener fires only on a change, so the first tab is styled here; selectedTab is
        // already 0, so nothing is reset.
        highlightTab(0);
    }

    /**
     * The fragments read this with getInt("type", 0), so a missing key falls back to 0.
     */
    private Bundle buildTypeArguments(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        return bundle;
    }

    private void highlightTab(int position) {
        // The instanceof check also skips a null tab view.
        View selectTab = tabLayout.getTabView(position);
        if(selectTab instanceof TextView) {
            TextView tabView = (TextView)selectTab;
            tabView.setTextSize(16);
            tabView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

        // Example: moving from tab 0 to tab 2 sets tab 2 to 16 and bold, returns tab 0 to 14 with
        // the default typeface, then stores 2; reselecting the same index leaves it bold.
        if(position != selectedTab){
            View unSelectTab = tabLayout.getTabView(selectedTab);
            if(unSelectTab instanceof TextView) {
                TextView tabView = (TextView)unSelectTab;
                tabView.setTextSize(14);
                tabView.setTypeface(null);
            }
        }
        selectedTab = position;
    }
}
