/*
 * A loadable activity for pages with no list. Loading switches the whole page between the
 * no-network and refreshing states and leaves the fetch to onStartLoading. The list hooks (auto
 * loading, trigger count, footer view, footer state) are empty or return null. The no-network view
 * gets a refresh button that runs startLoading again.
 */
package com.briraria.android.baseuicomponent.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.briraria.android.baseuicomponent.CompState;
import com.briraria.android.baseuicomponent.ILoadable;
import com.briraria.android.baseuicomponent.LoadState;
import com.briraria.android.baseuicomponent.NetUtils;
import com.briraria.android.baseuicomponent.R;
import com.briraria.android.baseuicomponent.view.BottomLoadStateView;

public abstract class LoadableActivity extends BaseActivity implements ILoadable {
    
	
	/**
	 * 
	 * @Title: startLoading 
	 * @Description:TODO(开始加载数据)  
     */
    @Override
    public void startLoading() {
        // Offline, the subclass is never asked to load. Online, the page shows the refreshing
        // state before onStartLoading runs.
        if (NetUtils.getNetworkStatus(this) == NetUtils.NETWORK_STATE_IDLE) {
            setState(CompState.EMPTY_INVALID_NEWWORK);
        } else {
            setState(CompState.EMPTY_REFRESHING);
            onStartLoading();
        }
    }
    
    @Override
	public void setAutoLoading(boolean auto) {
	}
    
	@Override
	public void setTriggerLoadItemCount(int itemCount) {
	}
	
	/**
	 * 
	 * @Title: createBottomLoadStateView 
	 * @Description:TODO(显示加载更多的view ，LoadState.LOADING 加载数据，LoadState.ERROR 加载出错)   
	 * @param inflater
     */
    @Override
    public BottomLoadStateView createBottomLoadStateView(LayoutInflater inflater) {
        return null;
    }
    
    /**
     * 
     * @Title: changeLoadState 
     * @Description:TODO(修改底下状态的LoadState,改变显示样式)  
     */
    @Override
    public void changeLoadState(LoadState loadState) {
        
    }
    
    /**
     *
     * @Title: createEmptyInvalidNetView
     * @Description:TODO(获取网络不可用时的View)
     */
    @Override
    public View createEmptyInvalidNetView(LayoutInflater inflater){
       // The inflater is unused because the view comes from the base class. The refresh button is
       // wired only if the layout contains btnRefresh.
       View view = super.getEmptyInvalidNetView();
        Button btnRefresh = (Button)view.findViewById(R.id.btnRefresh);
        if(btnRefresh!=null) {
            btnRefresh.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    startLoading();
                }
            });
        }
        return view;
    }
}
