/*
 * Supplies the cart list with a vertical LinearLayoutManager and a single holder type that
 * inflates the cart row layout, with rows typed as plain Object models.
 */
package com.briraria.buy.v2.module.home.shopcart;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.briraria.buy.R;
import com.briraria.buy.v2.view.recyclerview.SimpleCellListAdapter;
import com.briraria.buy.v2.view.recyclerview.ViewHolderModel;

/**
 * 购物车列表适配器
 */

public class ShopCartListAdapter extends SimpleCellListAdapter<ShopCartListAdapter.ShopCartHolder, Object> {

    public ShopCartListAdapter(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public ShopCartHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int viewType) {
        // Every view type gets the same holder.
        return new ShopCartHolder(layoutInflater, parent);
    }

    @Override
    public void onBindViewHolder(ShopCartHolder holder, int position) {
    }

    static class ShopCartHolder extends ViewHolderModel<Object> {

        public ShopCartHolder(LayoutInflater inflater, ViewGroup parent) {
            // Inflates against the parent so the row gets its layout params, but with attachToRoot
            // false, because RecyclerView attaches the row itself.
            super(inflater.inflate(R.layout.v2_list_item_shop_cart, parent, false));
        }

        @Override
        public void bindModel(Object object) {

        }
    }

}
