/*
 * Sets up the exchange screen with a title, a back button and an empty goods preview. It then uses
 * canExchange to pick the notice text and decide whether the price-difference row shows.
 * canExchange starts true, so onCreate shows the can-exchange text and the row. start opens the
 * screen with no extras, so it gets no goods or order data.
 */
package com.briraria.buy.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.briraria.android.baseuicomponent.activity.BaseActivity;
import com.briraria.buy.R;
import com.briraria.buy.shop.view.GoodsSimpleShowView;

public class ExchangeActivity extends BaseActivity {

    @Bind(R.id.edt_content)
    EditText mEdtContent;
    @Bind(R.id.goods_simple_show_view)
    GoodsSimpleShowView mGoodsSimpleShowView;
    @Bind(R.id.btn_submit)
    Button btnSubmit;

    @Bind(R.id.ll_price_diff)
    LinearLayout mLlPriceDiff;
    @Bind(R.id.tv_can_exchange)
    TextView mTvCanExchange;
    @Bind(R.id.edt_price_diff)
    EditText mEdtPriceDiff;
    /**
     * Read once in onCreate; changing it later does not update the views.
     */
    boolean canExchange = true;

    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_shop_exchange,null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.shop_iexchange);
        enableBackButton();
        // Passes null, so the preview receives no goods data.
        mGoodsSimpleShowView.setData(null);
        // When true, the text is shop_can_exchange and the row is VISIBLE. When false, the text is
        // shop_cannot_exchange and the row is GONE, so it takes up no space.
        if (canExchange){//显示可换文字和补价view
            mTvCanExchange.setText(R.string.shop_can_exchange);
            mLlPriceDiff.setVisibility(View.VISIBLE);
        }else {
            mTvCanExchange.setText(R.string.shop_cannot_exchange);
            mLlPriceDiff.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to the base class and handles no request codes.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public static void start(Context con) {
        con.startActivity(new Intent(con, ExchangeActivity.class));
    }
}
