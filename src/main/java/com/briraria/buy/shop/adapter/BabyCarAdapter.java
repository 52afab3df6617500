/*
 * Adapter whose rows inflate the popular-goods row layout into holders that keep no view
 * references. onBindHolder leaves each row exactly as inflated, and getItemCount simply returns
 * the base adapter's count.
 */
package com.briraria.buy.shop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briraria.android.baseuicomponent.adapter.RecyclerViewBaseAdapter;
import com.briraria.buy.R;

public class BabyCarAdapter extends RecyclerViewBaseAdapter {

    private Context con;

    public BabyCarAdapter(Context con) {
        super(con);
        this.con = con;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // With a null root, the layout_ attributes of the row's XML root are not applied.
        View inflate = LayoutInflater.from(con).inflate(R.layout.shop_main_item_popular_goods,null);
        return new BabyCarHolder(inflate);
    }

    @Override
    public void onBindHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    class BabyCarHolder extends RecyclerView.ViewHolder {


        public BabyCarHolder(View itemView) {
            super(itemView);

        }
    }

}
