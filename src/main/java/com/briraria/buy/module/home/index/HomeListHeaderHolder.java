/*
 * A plain view holder for a home list header row: it inflates the header layout without attaching
 * it to the parent and exposes the title image for the adapter to fill.
 */
package com.briraria.buy.module.home.index;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.briraria.buy.R;

class HomeListHeaderHolder extends RecyclerView.ViewHolder {
    public ImageView ivTitle;
    public HomeListHeaderHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.item_home_list_header, parent, false));
        ivTitle = (ImageView) itemView.findViewById(R.id.iv_title);
    }
}
