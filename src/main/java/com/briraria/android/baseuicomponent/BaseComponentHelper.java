/*
 * Connects a RecyclerView page to its loading logic. The host activity or fragment passes itself
 * in as the component. isEmpty works out whether the page shows an empty state or data.
 * startLoading and setLoadState move the page state and the footer state according to the network
 * and the row count. The scroll listener from initRecyclerView starts the next load near the end
 * of the list. Call setRecyclerView, or createRecyclerContentView, before the other methods,
 * because most of them read mRecyclerView. The adapter observer keeps the EMPTY or DATA state
 * current as rows are inserted or removed.
 */
package com.briraria.android.baseuicomponent;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.briraria.android.baseuicomponent.adapter.RecyclerViewBaseAdapter;
import com.briraria.android.baseuicomponent.view.BottomLoadStateView;

import java.util.ArrayList;
import java.util.List;

/**   
 * @ClassName:  BaseComponentHelper   
 * @Description:TODO(base组件，如activity，fragment的基类帮助类)   
 */
public class BaseComponentHelper {
   
    /** 
     * 自动加载时，设置距离最后的item count trigger加载 
     */
    private boolean mAutoLoading = true;
    /**
     * Auto loading starts once the item this many positions from the end is visible. The scroll
     * check also needs more than twice this many items before it runs at all.
     */
    private int mTriggerLoadItemCount = 3;
    
    private Context mContext;
    /**
     * Kept as Object. setLoadState pushes EMPTY or DATA to it only when it implements
     * IComponentStatable.
     */
    private Object mComponent;
    
    /**
     * 
     * @Title: BaseComponentHelper 
     * @Description:TODO(base组件，如activity ,fragment中的对象)
     * @param component 当前页面支持对象
     */
    public BaseComponentHelper(Context context,Object component){
    	mContext = context;
    	mComponent = component;
    }
    
    
    /**
     * 
     * @Title: isEmpty 
     * @Description:TODO(判断当前有没有数据是否为空 ) 
     * @return boolean 返回当前是否为空
     */
    public boolean isEmpty(){
        // True when no adapter is attached, or when the adapter has no data rows and no header, so
        // a header alone counts as content. The RecyclerView must be set first, because getAdapter
        // reads it.
        return (getAdapter()==null) || !(getAdapter().getDataCount()>0 || getAdapter().hasHeaderView());
    }
    private RecyclerView mRecyclerView;
    public View createRecyclerContentView(LayoutInflater inflater){
        // Inflates the default layout with no parent and registers its RecyclerView, which
        // initRecyclerView and getAdapter then rely on.
        View view = inflater.inflate(R.layout.fragment_recyclerview, null);
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.recyclerview);
        setRecyclerView(rv);
        return view;
    }
    private BottomLoadStateView mBottomLoadStateView;
    /**
     * 
     * @Title: setBottomLoadStateView 
     * @Description: 设置底部LoadState 表示试图
     * @param stateView
     */
    public void setBottomLoadStateView(final ILoadable loadable,final BottomLoadStateView stateView){
    	mBottomLoadStateView = stateView;
    	
        // The adapter must already be set. This call comes before the null check, so a null
        // stateView is also handed to the adapter.
        getAdapter().setLoaidngLayout(mBottomLoadStateView);
        if(mBottomLoadStateView!=null){
            mBottomLoadStateView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // A tap on the footer retries only in ERROR or IDLE, so tapping during LOADING
                    // does not start a second load.
                    if (stateView.getState() == LoadState.ERROR
                            || stateView.getState() == LoadState.IDLE) {
                        loadable.startLoading();
                    }
                }
            });
        }
    }

    public void setHeaderView(RecyclerViewBaseAdapter adapter,View headerView){
        if(headerView!=null){
        	 // Full width and wrap-content height make the header span the list. A null header
        	 // leaves the adapter unchanged.
        	 RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                     RecyclerView.LayoutParams.MATCH_PARENT,
                     RecyclerView.LayoutParams.WRAP_CONTENT);
        	 headerView.setLayoutParams(lp);
        	 adapter.setHeaderView(headerView);
         }
    } 

    public void startLoading(Context context,final IComponentStatable ics,final ILoadable loadable){
    	 if (NetUtils.getNetworkStatus(context) == NetUtils.NETWORK_STATE_IDLE) {
             // Offline: with no rows, even if a header exists, the whole page shows the no-network
             // state. With rows, the data stays and only the footer shows INVALID_NETWORK.
             // onStartLoading is not called in either case.
             if ( (isEmpty() || (getAdapter().getDataCount()==0 && getAdapter().hasHeaderView())) ) {
            	 ics.setState(CompState.EMPTY_INVALID_NEWWORK);
             } else {
            	 ics.setState(CompState.DATA);
                 setLoadState(LoadState.INVALID_NETWORK);
             }
         } else {
             // Online: an empty page shows the refreshing state, otherwise the footer shows
             // LOADING. In both cases onStartLoading does the actual fetch.
             if (isEmpty()) {
            	 ics.setState(CompState.EMPTY_REFRESHING);
             } else {
            	 ics.setState(CompState.DATA);
        		 setLoadState(LoadState.LOADING);
             }
             loadable.onStartLoading();
         }
    }
 
    public void initRecyclerView(final Context context,final ILoadable loadable){
        mRecyclerView.getItemAnimator();

        mRecyclerView.setHasFixedSize(true);
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        // Added through addItemDecoration so that clearDecorations can remove this divider later.
        addItemDecoration(itemDecoration);
        
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 判断是否到了底部
                if(mAutoLoading) {
                    // Fires only while the state is IDLE and the adapter holds more than twice the
                    // trigger count. Example with trigger 3 and 10 items: 10 > 6, so the view at
                    // position 7 is looked up. findViewByPosition returns null until that item is
                    // laid out, so loading starts once it is on screen. If the load sets LOADING
                    // through setLoadState, no further trigger fires until the state is set back
                    // to IDLE.
                    if (mRecyclerView.getAdapter() != null
                            && mLoadState == LoadState.IDLE && mRecyclerView.getAdapter().getItemCount() > mTriggerLoadItemCount * 2) {
                        if(mRecyclerView.getLayoutManager()!=null) {
	                        View item = mRecyclerView.getLayoutManager().findViewByPosition(mRecyclerView.getAdapter().getItemCount() - mTriggerLoadItemCount);
	                        if (item != null && item.getVisibility() == View.VISIBLE) {
	                            loadable.startLoading();
	                        }
                        }
                    }
                    super.onScrolled(recyclerView, dx, dy);
                }
            }
        });
    }
    public void setTriggerLoadItemCount(int itemCount){
        mTriggerLoadItemCount = itemCount;
    }

    /**
     * 
     * @Title: setAutoLoading 
     * @Description: 设置列表是否自动加载，如果不自动加载则调用 startloading 启动加载数据
     * @param auto true , false
     */
    public void setAutoLoading(boolean auto){
        mAutoLoading = auto;
    }
 
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setRecyclerView(RecyclerView rv) {
        this.mRecyclerView = rv;
    }

 
    public RecyclerViewBaseAdapter getAdapter() {
        // Casts to RecyclerViewBaseAdapter, so any other adapter type set directly on the
        // RecyclerView throws ClassCastException. It throws NullPointerException if no
        // RecyclerView has been set.
        return mRecyclerView.getAdapter()==null?null: (RecyclerViewBaseAdapter) mRecyclerView.getAdapter();
    }
    
    // recycler 其他
    private List<RecyclerView.ItemDecoration> mItemDecorations = new ArrayList<RecyclerView.ItemDecoration>();
    public void clearDecorations(){
        if(mItemDecorations!=null && mItemDecorations.size()>0) {
            // Removes from the RecyclerView each decoration that was recorded through
            // addItemDecoration.
            for (RecyclerView.ItemDecoration itemDec : mItemDecorations) {
                getRecyclerView().removeItemDecoration(itemDec);
            }
        }
    }
    public void addItemDecoration(RecyclerView.ItemDecoration itemDecoration){
        mItemDecorations.add(itemDecoration);
        getRecyclerView().addItemDecoration(itemDecoration);
    }
    /**
     * Gates auto loading: the scroll listener starts a load only while this is IDLE.
     */
    protected com.briraria.android.baseuicomponent.LoadState mLoadState = com.briraria.android.baseuicomponent.LoadState.IDLE;
    public void setLoadState(LoadState state) {
        // The footer is updated only when the state actually changes. The component state below is
        // re-evaluated on every call, for example after a load finishes.
        if(mLoadState!=state) {
            mLoadState=state;
            if(mBottomLoadStateView !=null){
            	mBottomLoadStateView.setState(state);
            }
        }
        if(mComponent instanceof IComponentStatable){
        	IComponentStatable comp = (IComponentStatable)mComponent;
        	if(isEmpty()){
        		comp.setState(CompState.EMPTY);
        	}else
        		comp.setState(CompState.DATA);
        }
    }

    public void setAdapter(RecyclerViewBaseAdapter adapter,final IComponentStatable ics,
    		AdapterView.OnItemClickListener itemClickListener,
    		AdapterView.OnItemLongClickListener itemLongClickListener){
        // A null adapter is ignored, and whatever adapter was set before stays in place.
        if(adapter!=null) {
        	getRecyclerView().setAdapter(adapter);
        	getAdapter().setOnItemClickListener(itemClickListener);
        	getAdapter().setOnItemLongClickListener(itemLongClickListener);
            // Keeps the page state in step with row inserts and removals: it switches to EMPTY
            // when the last row goes and back to DATA when rows arrive.
            getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    if (isEmpty()) {
                    	ics.setState(CompState.EMPTY);
        				
                    } else {
                    	ics.setState(CompState.DATA);
                    }
                    super.onItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    if (isEmpty()) {
                    	ics.setState(CompState.EMPTY);
                    } else {
                    	ics.setState(CompState.DATA);
                    }
                    super.onItemRangeRemoved(positionStart, itemCount);
                }
            });
        }
    }
 
}
