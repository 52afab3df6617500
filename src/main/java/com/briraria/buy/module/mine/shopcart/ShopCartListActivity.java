/*
 * Hosts the shopping-cart fragment as a full screen. It adds one ShopCartFragment to the container
 * and passes an "isActivity" flag of true in its arguments.
 */
package com.briraria.buy.module.mine.shopcart;

import android.os.Bundle;

import com.briraria.buy.R;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.module.home.shopcart.ShopCartFragment;

public class ShopCartListActivity extends BaseV2Activity {


    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        // After recreation the fragment manager has already restored the cart fragment into the
        // container, so adding another would stack a duplicate.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_container) != null) {
            return;
        }
        ShopCartFragment shopCartFragment = new ShopCartFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isActivity",true);
        shopCartFragment.setArguments(bundle);
        // commitNow applies the transaction synchronously, so the fragment is attached before
        // onViewCreated returns.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fl_container, shopCartFragment)
                .show(shopCartFragment)
                .commitNow();
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_shop_cart_list;
    }
}
