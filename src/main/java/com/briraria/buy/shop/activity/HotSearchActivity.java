/*
 * Turns the text in the search box into a goods list shown in the fl_container area below it. The
 * keyboard's editor action and the search button both read the trimmed text and pass it to search.
 * On the first search, search builds a GoodsListFragment; after that it passes the same parameters
 * with the new words to updateParament on that fragment. The fragment reference is the only state
 * the activity keeps between searches.
 */
package com.briraria.buy.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.briraria.android.baseuicomponent.activity.BaseActivity;
import com.briraria.buy.R;
import com.briraria.buy.shop.common.ShopConstant;
import com.briraria.buy.shop.fragment.GoodsListFragment;

/**
 * 商品搜索: the goods whose name holds the words typed, listed below the search box.
 */
public class HotSearchActivity extends BaseActivity {
    /**
     * Null until the first search. Once set, it stays the fragment shown in fl_container, so later
     * searches reuse it instead of stacking new fragments.
     */
    private GoodsListFragment mListFragment;

    public static void start(Context context) {
        context.startActivity(new Intent(context, HotSearchActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableBackButton();
        final EditText edtSearch = (EditText) findViewById(R.id.edt_search);
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                search(edtSearch.getText().toString().trim());
                return true;
            }
        });
        findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(edtSearch.getText().toString().trim());
            }
        });
    }

    private void search(String words) {
        if (mListFragment == null) {
            mListFragment = new GoodsListFragment();
            // The parameters go in before the transaction is committed, so the fragment already
            // holds its query when it is attached.
            mListFragment.initParament(GoodsListActivity.TYPE_NORMAL, ShopConstant.goodsOrders[0], words, 0, "", "", "");
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, mListFragment).commit();
        } else {
            mListFragment.updateParament(GoodsListActivity.TYPE_NORMAL, ShopConstant.goodsOrders[0], words, 0, "", "", "");
        }
    }

    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_shop_hot_search, null);
    }
}
