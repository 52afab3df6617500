/*
 * Holder for a list header row that shows a single title text.
 */
package com.briraria.buy.view.holder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briraria.buy.R;

public class DefaultTitleHolder extends RecyclerView.ViewHolder {

    /**
     * Field initializers run after super() returns, so itemView is already the inflated header
     * layout here.
     */
    private TextView tvTitle = itemView.findViewById(R.id.tv_title);

    public DefaultTitleHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.item_list_header, parent, false));
    }

    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
    }

}
