/*
 * Opens a container screen and places a GoodsListFragment in it, configured from the two extras
 * that start puts on the Intent.
 */
package com.briraria.buy.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briraria.android.baseuicomponent.activity.BaseActivity;
import com.briraria.buy.R;
import com.briraria.buy.shop.common.ShopConstant;
import com.briraria.buy.shop.fragment.GoodsListFragment;

/**
 * The goods of one category, in GoodsListFragment.
 */
public class GoodsListActivity extends BaseActivity {
    /** All goods of the category, any goods type. */
    public static final int TYPE_NORMAL = 4;
    private static final String KEY_CATEGORY_ID = "categoryId";
    private static final String KEY_TYPE = "type";

    /**
     * start only sets the extras; onCreate reads them back under the same keys.
     */
    public static void start(Context context, int categoryId, int type) {
        Intent intent = new Intent(context, GoodsListActivity.class);
        intent.putExtra(KEY_CATEGORY_ID, categoryId);
        intent.putExtra(KEY_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableBackButton();
        GoodsListFragment frag = new GoodsListFragment();
        // Missing extras fall back to TYPE_NORMAL and category 0. The order is the first entry of
        // ShopConstant.goodsOrders and the other string arguments are empty, so start(ctx, 12,
        // TYPE_NORMAL) yields type 4 with category 12.
        frag.initParament(getIntent().getIntExtra(KEY_TYPE, TYPE_NORMAL), ShopConstant.goodsOrders[0], "",
                getIntent().getIntExtra(KEY_CATEGORY_ID, 0), "", "", "");
        // Runs on every onCreate, so after recreation a new fragment replaces the one the system
        // restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, frag).commit();
    }

    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Supplies the fl_container slot the fragment goes into; inflated with no parent.
        return inflater.inflate(R.layout.activity_fragment_container, null);
    }
}
