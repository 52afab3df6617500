/*
 * Adapts a data list to RecyclerView rows by inflating one data-binding layout per row and pushing
 * each item into a single binding variable. onCreateHolder creates the binding and stores it on
 * the holder, and onBindHolder later reads it back, sets the item under the brItemBean id and
 * flushes the views at once.
 */
package com.briraria.buy.old.common.databind;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.briraria.android.baseuicomponent.adapter.RecyclerViewBaseAdapter;

/**
 * RecyclerView适配器
 *
 * @param <T>
 */
public class DataBindRecyclerViewAdapter<T> extends RecyclerViewBaseAdapter<T>
{
    /**
     * item's layout resource
     */
    @LayoutRes
    private int itemLayout;
    /**
     * BR文件中的id
     */
    private int brItemBean;

    public DataBindRecyclerViewAdapter(Context context, @LayoutRes int itemLayout, int brItemBean)
    {
        super(context);
        this.itemLayout = itemLayout;
        this.brItemBean = brItemBean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup viewGroup, int type)
    {
        // Passes attachToParent false because RecyclerView attaches the row view itself; attaching
        // here as well would add the view twice.
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()), itemLayout, viewGroup, false);
        DataBindViewHolder holder = new DataBindViewHolder(binding.getRoot());
        holder.setBinding(binding);
        return holder;
    }

    @Override
    public void onBindHolder(RecyclerView.ViewHolder viewHolder, int i)
    {
        // The cast holds only because every holder this adapter receives was built by
        // onCreateHolder above.
        DataBindViewHolder holder = (DataBindViewHolder) viewHolder;
        holder.getBinding().setVariable(brItemBean, getData().get(i));
        // Forces the views to update now rather than on the next frame, so a recycled row does not
        // briefly show the previous item's values.
        holder.getBinding().executePendingBindings();
    }
}
