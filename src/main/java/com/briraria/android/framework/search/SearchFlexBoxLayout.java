package com.briraria.android.framework.search;

import android.content.Context;
import android.util.AttributeSet;

import com.briraria.android.framework.search.adapter.HotSearchAdapter;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;

/**
 * 自动换行排列热门搜索标签的布局
 */
public class SearchFlexBoxLayout extends FlexboxLayout {

    private HotSearchAdapter mAdapter;

    public SearchFlexBoxLayout(Context context) {
        this(context, null);
    }

    public SearchFlexBoxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlexWrap(FlexWrap.WRAP);
    }

    /**
     * 设置适配器，并按适配器的数据重新生成标签
     */
    @SuppressWarnings("unchecked")
    public void setAdapter(HotSearchAdapter adapter) {
        mAdapter = adapter;
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(this, i, adapter.getItem(i)));
        }
    }

    public HotSearchAdapter getAdapter() {
        return mAdapter;
    }
}
