/*
 * Builds a vertical list adapter whose only content is the header cell, which holds the tabbed
 * category grid; it lays cells out through a LinearLayoutManager.
 */
package com.briraria.buy.v2.module.home.category.v3;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

import com.briraria.buy.v2.view.recyclerview.DefaultRecyclerViewAdapter;

class CategoryChildAdapter extends DefaultRecyclerViewAdapter {
    private CategoryHeaderCell categoryHeaderCell;
    public CategoryChildAdapter(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
        categoryHeaderCell = new CategoryHeaderCell();
        addCell(categoryHeaderCell);
    }
}
