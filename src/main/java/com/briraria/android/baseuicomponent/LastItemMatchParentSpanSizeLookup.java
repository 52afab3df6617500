/*
 * Sets span sizes for a grid. The header at position 0 and the loading footer at the last position
 * each take all mSpanCount columns, and every other position takes one. With no adapter, or with
 * zero items, every position gets 1. Pass setAdapter the same adapter the grid shows.
 */
package com.briraria.android.baseuicomponent;

import android.support.v7.widget.GridLayoutManager;

import com.briraria.android.baseuicomponent.adapter.RecyclerViewBaseAdapter;

/***
 * logo: 最后一个元素填满
 */
public class LastItemMatchParentSpanSizeLookup extends  GridLayoutManager.SpanSizeLookup{
    private RecyclerViewBaseAdapter mAdapter;
    private int mSpanCount = 2 ;
    public LastItemMatchParentSpanSizeLookup(int spanCount){
        mSpanCount = spanCount;
    }
    @Override
    public int getSpanSize(int posi) {
        if(mAdapter==null || mAdapter.getItemCount()==0){

        }else{
            int totalCount = mAdapter.getItemCount();
            if(posi==0 && mAdapter.hasHeaderView()){
                return mSpanCount;
            }
            else if(posi==totalCount-1 && mAdapter.hasLoadingLayout()){
                return mSpanCount;
            }
        }

        return 1;
    }
    public void setAdapter(RecyclerViewBaseAdapter adapter){
        mAdapter = adapter;
    }
}
