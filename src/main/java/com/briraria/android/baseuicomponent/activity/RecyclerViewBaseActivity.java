/*
 * A base activity that builds a RecyclerView page and hands the list work to a
 * BaseComponentHelper. createDataView runs the setup in a fixed order: content view and
 * RecyclerView, then divider and scroll listener, then adapter, then layout manager, header and
 * footer. The activity itself acts as the helper's loadable, state target and item click listener.
 * Subclasses supply the layout manager, the adapter and onStartLoading, and report progress
 * through changeLoadState. Most public methods forward to the helper.
 */
package com.briraria.android.baseuicomponent.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.briraria.android.baseuicomponent.BaseComponentHelper;
import com.briraria.android.baseuicomponent.ILoadable;
import com.briraria.android.baseuicomponent.LoadState;
import com.briraria.android.baseuicomponent.R;
import com.briraria.android.baseuicomponent.adapter.RecyclerViewBaseAdapter;
import com.briraria.android.baseuicomponent.view.BottomLoadStateView;

import java.util.List;

/**
 * 基于android版本的，使用recycleView的活动控件基类，减少模板式代码。
 */
public abstract class RecyclerViewBaseActivity extends BaseActivity implements ILoadable, AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener {

    private BaseComponentHelper mCompHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	 // Created before super.onCreate so that delegating methods such as createDataView find it
    	 // set if they are called while the base class is being created.
    	 mCompHelper = new BaseComponentHelper(this,this);
         super.onCreate(savedInstanceState);
    }
    /**
     * 创建布局管理器的方法
     *
     * @return
     */
    public abstract RecyclerView.LayoutManager createLayoutManager();

    /**
     * 创建适配器的方法
     * <p>这里必须指定适配器,否则返回null时，则没有RecyclerView视图控制</p>
     *
     * @return
     * @see #createLayoutManager()
     */
    public abstract RecyclerViewBaseAdapter createAdapter();

    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // view
        View view = createRecyclerContentView(inflater);

        // An override of createRecyclerContentView that skips setRecyclerView fails here, before
        // initRecyclerView would dereference a null RecyclerView.
        if (getRecyclerView() == null) {
            throw new RuntimeException("RecyclerView is null: 覆盖createRecyclerContentView()， 并且调用setRecyclerView");
        }
        // 初始化recyclerview
        mCompHelper.initRecyclerView(this,this);
        setAdapter(createAdapter());
        // With a null adapter, the RecyclerView gets no layout manager, header or footer. The
        // footer step needs the adapter because the helper passes the footer view to it.
        if(getAdapter()!=null) {
            getRecyclerView().setLayoutManager(createLayoutManager());
            // HeaderView 如果有
            mCompHelper.setHeaderView(getAdapter(), createHeaderView(inflater));
            // 设置加载布局
            setBottomLoadStateView(createBottomLoadStateView(inflater));
        }
        return view;
    }

    public void addItemDecoration(RecyclerView.ItemDecoration itemDecoration){
        mCompHelper.addItemDecoration(itemDecoration);
    }

    public void setAdapter(RecyclerViewBaseAdapter adapter) {
    	// The activity acts as the state target for EMPTY and DATA changes and as the click and
    	// long-click listener. The helper ignores a null adapter.
    	mCompHelper.setAdapter(adapter,this,this,this);
    }

    /*
     * 覆盖创建内容的method 此处可以通过inflater inflate方式设置自己的data view
     *
     * @param inflater
     * @return
     */
    public View createRecyclerContentView(LayoutInflater inflater) {
        return mCompHelper.createRecyclerContentView(inflater);
    }

    /**
     * 设置当前recyclerView
     *
     * @param rv
     */
    public void setRecyclerView(RecyclerView rv) {
    	mCompHelper.setRecyclerView(rv);
    }

    public RecyclerView getRecyclerView() {
        return mCompHelper.getRecyclerView();
    }

    public RecyclerViewBaseAdapter getAdapter() {
        return mCompHelper.getAdapter();
    }

    /**
     * 覆盖构造recyclerview的headerview
     *
     * @param inflater
     * @return
     */
    public View createHeaderView(LayoutInflater inflater) {
        return null;
    }


    @Override
    public abstract void onStartLoading();

    @Override
    public void changeLoadState(LoadState state) {
    	// Subclasses call this as loading progresses. Setting IDLE again is what re-enables
    	// scroll-triggered loading, and every call also refreshes the EMPTY or DATA page state.
    	mCompHelper.setLoadState(state);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        return false;
    }


    // recycler 其他
   
    public void clearDecorations(){
        mCompHelper.clearDecorations();
    }
    /**
     * 是否不存在数据
     *
     * @return
     */
    public boolean isEmpty() {
    	return mCompHelper.isEmpty();
    }

    public List getData(){
        // Throws NullPointerException if no adapter has been set.
        return getAdapter().getData();
    }

    @Override
    public void setTriggerLoadItemCount(int itemCount){
    	mCompHelper.setTriggerLoadItemCount(itemCount);
    }

     /**
     * @Title: startLoading
     * @Description:加载数据
     */
    @Override
    public void startLoading() {
    	// Checks the network and updates the page and footer states, then calls onStartLoading
    	// only when online.
    	mCompHelper.startLoading(this,this,this);
    }

    @Override
    public void setAutoLoading(boolean auto){
        mCompHelper.setAutoLoading(auto);
    }

    @Override
    public BottomLoadStateView createBottomLoadStateView(LayoutInflater inflater){
        // No footer by default. An override can show load-more progress and errors, and tapping
        // that footer retries in ERROR or IDLE.
        return null;
    }

    public void setBottomLoadStateView(BottomLoadStateView stateView){
       	mCompHelper.setBottomLoadStateView(this, stateView);
    }

    /**
     * 创建网络不可用时的view
     * @param inflater
     * @return
     */
    @Override
    public View createEmptyInvalidNetView(LayoutInflater inflater){
       // The inflater is unused because the view comes from the base class. Its btnRefresh, if
       // present, runs startLoading again.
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
