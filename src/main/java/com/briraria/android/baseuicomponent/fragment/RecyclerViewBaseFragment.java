/*
 * Base for list and grid fragments. It keeps the RecyclerView, adapter, decorations, load state
 * and load-more settings in one BaseComponentHelper and forwards the ILoadable calls to it.
 * createDataView builds the content in a fixed order: content view and RecyclerView, helper setup,
 * adapter, then layout manager, header and bottom loading view. Subclasses supply createAdapter,
 * createLayoutManager and onStartLoading, and may override the header, bottom-view and click
 * hooks.
 */
package com.briraria.android.baseuicomponent.fragment;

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
 * recyclerView列表， 可下拉刷新，上拉加载更多
 *
 * 组件依赖ILoadable,
 */

public abstract class RecyclerViewBaseFragment extends BaseFragment implements ILoadable, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{
    private static final String TAG = RecyclerViewBaseFragment.class.getSimpleName();
    private static final String KEY_ID = "key_id";
    private BaseComponentHelper mCompHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate so the helper exists for any call the base setup makes
        // into this fragment.
        mCompHelper = new BaseComponentHelper(getActivity(), this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        // This step must leave a RecyclerView registered through setRecyclerView. The default asks
        // the helper for its content view, while the swipe fragments inflate their own layout.
        view = createRecyclerContentView(inflater);
        if (getRecyclerView() == null) {
            throw new RuntimeException("RecyclerView is null: 覆盖createRecyclerContentView()， 并且调用setRecyclerView");
        }
        mCompHelper.initRecyclerView(getActivity(), this);
        // The adapter is set before the layout manager is created; GridFragment relies on this to
        // bind its span lookup to the adapter.
        setAdapter(createAdapter());
        // With a null adapter, no layout manager, header or bottom view is set up.
        if (getAdapter() != null) {
            getRecyclerView().setLayoutManager(createLayoutManager());
            View headerView = createHeaderView(inflater);
            // The header may be null, which is what createHeaderView returns by default.
            mCompHelper.setHeaderView(getAdapter(), headerView);
            BottomLoadStateView bottomLoadStateView = createBottomLoadStateView(inflater);
            setBottomLoadStateView(bottomLoadStateView);
        }
        return view;
    }

    public void addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        mCompHelper.addItemDecoration(itemDecoration);
    }

    public void setAdapter(RecyclerViewBaseAdapter adapter){
        // Passes this fragment three times along with the adapter, matching the ILoadable, click
        // and long-click interfaces it implements.
        mCompHelper.setAdapter(adapter, this, this, this);
    }
    public View createRecyclerContentView(LayoutInflater inflater) {
        return mCompHelper.createRecyclerContentView(inflater);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        mCompHelper.setRecyclerView(recyclerView);
    }

    @Override
    public void startLoading() {
        mCompHelper.startLoading(getActivity(), this, this);
    }

    public abstract RecyclerViewBaseAdapter createAdapter();

    public abstract RecyclerView.LayoutManager createLayoutManager();

    @Override
    public abstract void onStartLoading();

    public RecyclerView getRecyclerView() {
        return mCompHelper.getRecyclerView();
    }

    public RecyclerViewBaseAdapter getAdapter() {
        return mCompHelper.getAdapter();
    }

    public View createHeaderView(LayoutInflater inflater) {
        return null;
    }

    @Override
    public BottomLoadStateView createBottomLoadStateView(LayoutInflater inflater) {
        return null;
    }

    public void setBottomLoadStateView(BottomLoadStateView bottomLoadStateView) {
        mCompHelper.setBottomLoadStateView(this, bottomLoadStateView);
    }

    @Override
    public void changeLoadState(LoadState loadState) {
        mCompHelper.setLoadState(loadState);
    }
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int positon, long arg3) {
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        return false;
    }

    public void clearDecorations(){
        mCompHelper.clearDecorations();
    }

    public boolean isEmpty(){
        return mCompHelper.isEmpty();
    }

    public List getData() {
        // Returns the adapter's live list, so it relies on createAdapter having produced an
        // adapter.
        return getAdapter().getData();
    }

    @Override
    public void setTriggerLoadItemCount(int count) {
        mCompHelper.setTriggerLoadItemCount(count);
    }

    @Override
    public void setAutoLoading(boolean isAutoLoading) {
        mCompHelper.setAutoLoading(isAutoLoading);
    }

    @Override
    public View createEmptyInvalidNetView(LayoutInflater inflater) {
        // Same retry wiring as LoadableFragment, but here the retry goes through the helper's
        // startLoading.
        View view = super.getEmptyInvalidNetView();
        Button btnRefresh = ((Button) view.findViewById(R.id.btnRefresh));
        if(btnRefresh != null){
            btnRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoading();
                }
            });
        }
        return view;
    }
}
