/*
 * Holds tag data and hands SearchFlexBoxLayout one view per position through the abstract getView.
 */
package com.briraria.android.framework.search.adapter;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 热门搜索标签的适配器，由 SearchFlexBoxLayout 逐个取标签视图
 *
 * @param <T> 标签数据类型
 */
public abstract class HotSearchAdapter<T> {

    private final List<T> mDatas;

    /**
     * The array is copied into a new ArrayList, so later writes to the array do not reach the
     * adapter.
     */
    public HotSearchAdapter(T[] datas) {
        this(new ArrayList<>(Arrays.asList(datas)));
    }

    public HotSearchAdapter(List<T> datas) {
        // The list is kept as given, not copied. Changes the caller makes to it appear on the next
        // setAdapter.
        mDatas = datas;
    }

    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    public abstract View getView(ViewGroup parent, int position, T data);
}
