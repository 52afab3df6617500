/*
 * Holds the home list header: it inflates the header layout unattached to the parent and keeps the
 * title image view for the adapter to fill.
 */
package com.briraria.buy.v2.module.home.index;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.briraria.buy.R;

class HomeListHeaderHolder extends RecyclerView.ViewHolder  {
    public ImageView ivTitle;
    public HomeListHeaderHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.v2_item_home_list_header, parent, false));
        ivTitle = (ImageView) itemView.findViewById(R.id.iv_title);
    }

}
