/*
 * Binds each list element to a data-binding item layout inside a RecyclerView. onCreateHolder
 * inflates the layout and keeps its binding in a DataBindViewHolder. onBindHolder sets the element
 * at that position into the layout variable whose id is brItemBean, then runs the bindings at
 * once.
 */
package com.briraria.buy.common.databind;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.briraria.android.baseuicomponent.adapter.RecyclerViewBaseAdapter;

/**
 * data bind : RecyclerView RecyclerView.Adapter
 */
public class DataBindRecyclerViewAdapter<T> extends RecyclerViewBaseAdapter<T> {

    @LayoutRes
    private int itemLayout;//每个item的布局
    /**
     * Generated BR id of the layout variable that receives each item, so it must name a variable
     * declared in itemLayout.
     */
    private int brItemBean; //每个item的数据 布局里面与之对应的name

    public DataBindRecyclerViewAdapter(Context con, @LayoutRes int itemLayout, int brItemBean) {
        super(con);
        this.itemLayout = itemLayout;
        this.brItemBean = brItemBean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup viewGroup, int viewType) {

        //Inflate
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()), itemLayout, viewGroup, false);
        //VH
        DataBindViewHolder viewHolder = new DataBindViewHolder(binding.getRoot());
        viewHolder.setBinding(binding);
        return viewHolder;
    }

    @Override
    public void onBindHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // The cast holds because onCreateHolder always builds a DataBindViewHolder.
        DataBindViewHolder dataBindViewHolder = (DataBindViewHolder) viewHolder;
        dataBindViewHolder.getBinding().setVariable(brItemBean, getData().get(position));
        // Applies the new item now rather than on the next frame, so a recycled row never shows
        // the previous item's data while scrolling.
        dataBindViewHolder.getBinding().executePendingBindings();
    }


}
