/*
 * A list activity that wraps its RecyclerView in a pull-to-refresh container. Show, hide, enable
 * and listener calls go to a PullableRefreshViewHelper built with this activity. The helper is
 * used by createRecyclerContentView, so it has to exist before the content view is built.
 * onStartRefreshing does nothing here.
 */
package com.briraria.android.baseuicomponent.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.briraria.android.baseuicomponent.R;
import com.briraria.android.baseuicomponent.refreshable.IRefreshable;
import com.briraria.android.baseuicomponent.refreshable.OnRefreshListener;
import com.briraria.android.baseuicomponent.refreshable.pullrefresh.PullableRefreshViewHelper;

public abstract class PullableListActivity extends BaseListAcivity implements IRefreshable {

    private PullableRefreshViewHelper mRefreshViewHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Built before super.onCreate so that createRecyclerContentView can use it if it is
        // invoked while the base class is being created.
        mRefreshViewHelper = new PullableRefreshViewHelper(this,this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View createRecyclerContentView(LayoutInflater inflater) {
        // Replaces the default layout. The RecyclerView must be registered with setRecyclerView
        // here or createDataView throws. The refresh view from the same layout is handed to the
        // helper.
        View view = inflater.inflate(R.layout.common_pullable_recyclerview_content, null);
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.pullableRecycleView);
        setRecyclerView(rv);
        View refreshView = view.findViewById(R.id.refreshView);
        mRefreshViewHelper.initRefreshView(refreshView,this);
        return view;
    }

    @Override
    public void onStartRefreshing() {

    }

    @Override
    public void hideRefreshView() {
        mRefreshViewHelper.hideRefreshView();
    }

    @Override
    public void showRefreshView() {
        mRefreshViewHelper.showRefreshView();
    }

    /**
     * 设置刷新是否可用
     * @param enable
     */
    @Override
    public void setPullToRefreshEnable(boolean enable){
        mRefreshViewHelper.setPullToRefreshEnable(enable);
    }

    /**
     * 设置刷新监听事件
     * @param listener 监听事件
     */
    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshViewHelper.setOnRefreshListener(listener);
    }
}
