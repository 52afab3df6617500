/*
 * ViewHolder that carries one data-binding object beside its item view. The binding starts null
 * and is attached later with setBinding, so getBinding returns null until then.
 */
package com.briraria.buy.old.common.databind;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 的 ViewHolder，持有该行的数据绑定对象
 */
public class DataBindViewHolder extends RecyclerView.ViewHolder {

    private ViewDataBinding binding;

    public DataBindViewHolder(View itemView) {
        super(itemView);
    }

    public ViewDataBinding getBinding() {
        return binding;
    }

    public void setBinding(ViewDataBinding binding) {
        this.binding = binding;
    }
}
