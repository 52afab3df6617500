/*
 * Shows the base adapter's list of strings, one TextView row per string. Each holder looks up its
 * TextView once, so binding only sets the text.
 */
package com.briraria.buy.shop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briraria.android.baseuicomponent.adapter.RecyclerViewBaseAdapter;
import com.briraria.buy.R;

/**
 * 商品筛选界面
 */

public class FilterRightAdapter extends RecyclerViewBaseAdapter<String> {

    private Context mContext;

    public FilterRightAdapter(Context con) {
        super(con);
        mContext = con;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Giving the parent while passing false for attachToRoot keeps the row root's XML layout
        // parameters. It also leaves adding the row to the RecyclerView itself.
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.shop_filter_right_item, parent, false));
    }

    @Override
    public void onBindHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder vh = (MyViewHolder) holder;
        // The string at this position is shown as it is, with no null or range check in this
        // method.
        vh.tvName.setText(getData().get(position));
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        MyViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_filter_name);
        }
    }
}
