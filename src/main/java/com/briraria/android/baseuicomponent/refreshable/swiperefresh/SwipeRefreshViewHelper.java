/*
 * Adapts a SwipeRefreshLayout to IRefreshable. Until initRefreshView receives a
 * SwipeRefreshLayout, every method finds mRefreshLayout null and does nothing. After that, show
 * and hide toggle the spinner, the enable flag toggles the pull gesture, and a pull calls
 * onStartRefreshing on the refreshable passed at init.
 */
package com.briraria.android.baseuicomponent.refreshable.swiperefresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.briraria.android.baseuicomponent.refreshable.IRefreshable;
import com.briraria.android.baseuicomponent.refreshable.OnRefreshListener;

/**
 * 刷新控件：
 * SwipeRefreshLayout的辅助类
 */
public class SwipeRefreshViewHelper implements IRefreshable {

    private OnRefreshListener mRefreshListener = null;

    private SwipeRefreshLayout mRefreshLayout;
    private Context mContext;

    /** 绑定的对象，可以为空 **/
    private Object mComponent;

    public SwipeRefreshViewHelper(Context context, Object component){
        this.mContext = context;
        mComponent = component;
    }

    /**
     * 触发刷新, 执行刷新操作，比如开始调用网络接口展示动画等
     * 此处为空实现，刷新数据操作需在重写此方法时实现
     */
    @Override
    public void onStartRefreshing() {

    }

    /**
     * 取消刷新动画
     */
    @Override
    public void hideRefreshView() {
        if(mRefreshLayout != null){
            mRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * 显示刷新动画
     */
    @Override
    public void showRefreshView() {
        if(mRefreshLayout != null){
            mRefreshLayout.setRefreshing(true);
        }
    }

    /**
     * 是否支持下拉刷新
     *
     * @param enable 如果是false, 则禁止下拉刷新
     */
    @Override
    public void setPullToRefreshEnable(boolean enable) {
	    if(mRefreshLayout != null){
            mRefreshLayout.setEnabled(enable);
	    }
    }

    /**
     * 设置下拉刷新的监听
     */
    @Override
    public void setOnRefreshListener(OnRefreshListener refreshListener) {
     	// The field is stored before the null check, and the adapter below reads it at pull time.
     	// A later call therefore swaps the callback without re-registering. A listener set before
     	// initRefreshView is kept but never attached.
     	this.mRefreshListener = refreshListener;
	    if(mRefreshLayout != null && refreshListener != null){
            mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    mRefreshListener.onRefresh();
                }
            });
	    } else if (mRefreshLayout != null) {
		    // A null listener detaches the layout's listener, so pulling still shows the spinner
		    // but calls nothing.
		    mRefreshLayout.setOnRefreshListener(null);
	    }
    }

    public void initRefreshView(View refreshView, final IRefreshable refreshable) {
        // A view of any other type, or null, leaves the helper inert and keeps any earlier
        // listener.
        if (refreshView == null || !(refreshView instanceof SwipeRefreshLayout)) {
            return;
        }
        mRefreshLayout = (SwipeRefreshLayout) refreshView;
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_purple,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // This replaces whatever listener was set before init with one that forwards pulls to
        // refreshable.onStartRefreshing().
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshable.onStartRefreshing();
            }
        });
    }
}
