/*
 * Hosts the shopping cart fragment as a standalone screen: the layout supplies a container, and
 * the data step adds one ShopCartFragment, flagged "isAlone", under the tag "ShopCart".
 */
package com.velnenia.shop.module.shopcart;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.velnenia.integration.AbstractControlActivity;
import com.velnenia.shop.R;

/**
 * 单独控制购物车
 */
public class ShopCartActivity extends AbstractControlActivity {
    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_container);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("ShopCart");
        // A fragment already held under this tag, as after recreation, is kept, so a second copy
        // is never stacked in the container.
        if (fragment != null) return;
        fragment = new ShopCartFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isAlone", true);
        fragment.setArguments(bundle);
        // commitNow adds the fragment synchronously into R.id.container, which must exist in the
        // layout set by initView.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, fragment, "ShopCart")
                .show(fragment)
                .commitNow();
    }
}
