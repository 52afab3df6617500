/*
 * Shows the details of one points-shop goods. It places InregralShopDetailFragment, created for
 * the goods id from the intent, into fl_container under the 商品详情 title.
 */
package com.briraria.buy.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briraria.android.baseuicomponent.activity.BaseActivity;
import com.briraria.buy.R;
import com.briraria.buy.me.fragment.InregralShopDetailFragment;

/**
 * 积分商品详情: hosts InregralShopDetailFragment for one goods of the points shop.
 */
public class IntegralShopDetailActivity extends BaseActivity {
    /**
     * Intent key for the goods id. start writes it and onCreate reads it.
     */
    private static final String KEY_GOODS_ID = "goodsId";

    public static void start(Context context, int goodsId) {
        Intent intent = new Intent(context, IntegralShopDetailActivity.class);
        intent.putExtra(KEY_GOODS_ID, goodsId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getCustomToolbar().setTitle("商品详情");
        enableBackButton();
        // replace runs on every onCreate, so after recreation a new fragment takes the place of
        // any restored one. A missing id gives 0.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container,
                InregralShopDetailFragment.newInstance(getIntent().getIntExtra(KEY_GOODS_ID, 0))).commit();
    }

    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_fragment_container, null);
    }
}
