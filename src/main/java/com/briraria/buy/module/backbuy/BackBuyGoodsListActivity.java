/*
 * Lists the goods of one sale order that may be bought back, using the "orderNo" and serialized
 * "goodsList" intent extras. The list is filtered to items whose buy-back flag is true and shown
 * through the adapter. Tapping an item's action opens the buy-back edit screen with request code
 * 1, and a result code of 200 for that request closes this list.
 */
package com.briraria.buy.module.backbuy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.obbemex.shop.repository.data.SaleOrderGoodsItemBean;
import com.obbemex.shop.repository.net.ServerField;
import com.briraria.buy.R;
import com.briraria.buy.base.BaseV2Activity;

import java.util.ArrayList;
import java.util.List;

import org.dalmemex.flight.Flight;

public class BackBuyGoodsListActivity extends BaseV2Activity implements BackBuyGoodsListAdapter.OnItemClickListener {
    private BackBuyGoodsListAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private TextView tvOrderNo;

    /**
     * Only delegates to the superclass.
     */
    @Override
    protected void onCreateViewBefore(Bundle savedInstanceState) {
        super.onCreateViewBefore(savedInstanceState);
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        mAdapter = new BackBuyGoodsListAdapter(this);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter.getAdapter());
        //订单号
        tvOrderNo.setText(getString(R.string.format_order_no_colon,getIntent().getStringExtra("orderNo")));

        // The serialized extra is cast to a list of beans; filterData turns a null or empty list
        // into an empty one.
        List<SaleOrderGoodsItemBean> saleOrderGoodsItemBeanList =  filterData((List<SaleOrderGoodsItemBean>) getIntent().getSerializableExtra("goodsList"));
        mAdapter.updateSource(saleOrderGoodsItemBeanList);
    }

    /**
     * Builds a new list and keeps the original order, for example three items flagged true, false
     * and true give the first and third. A null or empty input returns an empty list.
     */
    private List<SaleOrderGoodsItemBean> filterData(List<SaleOrderGoodsItemBean> originSource){
        List<SaleOrderGoodsItemBean> list = new ArrayList<>();
        if(originSource == null || originSource.size() == 0){
            return list;
        }
        for(SaleOrderGoodsItemBean itemBean:originSource){
            //是否允许回购
            if (ServerField.booleanValue(itemBean.getIs_buy_back())) {
                list.add(itemBean);
            }
        }
        return list;
    }

    @Override
    public void onBackBuyItemClick(int position) {
        // The clicked row is converted with EditBackBuyBean.covert and the edit screen is started
        // for a result with request code 1, the code onActivityResult checks.
        Flight.with(this)
                .path("/order/buyback/edit")
                .withSerializable("applyGoods", EditBackBuyBean.covert(mAdapter.getItem(position)))
                .out(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //申请回购回调
        if(requestCode == 1 && resultCode == 200){
            finish();
        }else{
            // Any other request code, or a different result, goes to the superclass.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void bindView() {
        tvOrderNo = (TextView) findViewById(R.id.tv_order_no);
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_back_buy_goods_list;
    }
}
