/*
 * Binds a list of strings to the sort popup. Each row is a shop_sort_popup_item with its string in
 * tv_sort_name, and a row's id is its position.
 */
package com.briraria.buy.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briraria.buy.R;

import java.util.List;

/**
 * The rows of the sort popup (按价格, 按评价): one line of text each.
 */
public class SortPopupWindowAdapter extends BaseAdapter {
    private List<String> mContents;
    private Context mContext;

    public SortPopupWindowAdapter(List<String> contents, Context context) {
        mContents = contents;
        mContext = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the popup shows no rows instead of failing.
        return mContents == null ? 0 : mContents.size();
    }

    @Override
    public String getItem(int position) {
        return mContents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and only its text is replaced. A new row is inflated against
        // parent without being attached, so its layout params come from parent.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.shop_sort_popup_item, parent, false);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.tv_sort_name);
        tv.setText(getItem(position));
        return convertView;
    }
}
