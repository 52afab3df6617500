/*
 * The fragment counterpart of BaseActivity: onCreateView inflates a shell with a CenterToolbar and
 * a FrameLayout, stacks one view per CompState in the frame, binds ButterKnife to the new root and
 * applies the current state. The fragment instance outlives its view, so fields such as mState
 * carry over when onCreateView runs again. The kept state is then shown on the freshly built
 * views.
 */
package com.briraria.android.baseuicomponent.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.briraria.android.baseuicomponent.CompState;
import com.briraria.android.baseuicomponent.IComponentStatable;
import com.briraria.android.baseuicomponent.R;
import com.briraria.android.baseuicomponent.view.CenterToolbar;

import butterknife.ButterKnife;

/**
 * 碎片基类：内容区在数据、空、加载中、出错、网络不可用几个视图之间切换；顶部的 CenterToolbar 默认隐藏。
 * 子类在 {@link #createDataView} 中给出数据视图。
 */
public abstract class BaseFragment extends Fragment implements IComponentStatable {

    private CenterToolbar mToolbar;
    private View mDataView;
    private View mEmptyView;
    private View mEmptyRefreshingView;
    private View mEmptyErrorView;
    private View mEmptyInvalidNetView;
    private CompState mState;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned root to the
        // container itself.
        View root = inflater.inflate(R.layout.bui_fragment_base, container, false);
        mToolbar = (CenterToolbar) root.findViewById(R.id.bui_toolbar);
        FrameLayout content = (FrameLayout) root.findViewById(R.id.bui_container);

        // The default views are inflated first, so an override of a create method can start from
        // the matching getter.
        mEmptyView = inflater.inflate(R.layout.bui_empty, content, false);
        mEmptyRefreshingView = inflater.inflate(R.layout.bui_empty_refreshing, content, false);
        mEmptyErrorView = inflater.inflate(R.layout.bui_empty_error, content, false);
        mEmptyInvalidNetView = inflater.inflate(R.layout.bui_empty_invalid_net, content, false);
        // An override may return another view or null. A default it does not return is dropped,
        // since only the fields are added below.
        mEmptyView = createEmptyView(inflater);
        mEmptyInvalidNetView = createEmptyInvalidNetView(inflater);
        // The data view is created last, when the placeholders and mToolbar already exist, so a
        // subclass may use the getters here.
        mDataView = createDataView(inflater, content, savedInstanceState);
        for (View view : new View[]{mDataView, mEmptyView, mEmptyRefreshingView, mEmptyErrorView, mEmptyInvalidNetView}) {
            // A view that already has a parent is skipped, because addView would throw
            // IllegalStateException for it.
            if (view != null && view.getParent() == null) {
                content.addView(view);
            }
        }
        // Binds the subclass's @Bind fields to the data view.
        ButterKnife.bind(this, root);
        // Falls back to DATA on the first creation. Otherwise it reapplies the state from the
        // previous view, since the new views start with their layout's own visibility.
        setState(mState == null ? CompState.DATA : mState);
        return root;
    }

    /**
     * 创建数据视图
     */
    public abstract View createDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * 没有数据时的视图，默认为 {@link #getEmptyView()}
     */
    public View createEmptyView(LayoutInflater inflater) {
        return getEmptyView();
    }

    /**
     * 网络不可用时的视图，默认为 {@link #getEmptyInvalidNetView()}
     */
    public View createEmptyInvalidNetView(LayoutInflater inflater) {
        return getEmptyInvalidNetView();
    }

    @Override
    public void setState(CompState state) {
        // Every view is set on each call, so the matching one is VISIBLE and all others GONE
        // whatever the previous state was; null views are skipped.
        mState = state;
        setVisible(mDataView, state == CompState.DATA);
        setVisible(mEmptyView, state == CompState.EMPTY);
        setVisible(mEmptyRefreshingView, state == CompState.EMPTY_REFRESHING);
        setVisible(mEmptyErrorView, state == CompState.EMPTY_ERROR);
        setVisible(mEmptyInvalidNetView, state == CompState.EMPTY_INVALID_NEWWORK);
    }

    public CompState getState() {
        return mState;
    }

    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public View getDataView() {
        return mDataView;
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    public View getEmptyRefreshingView() {
        return mEmptyRefreshingView;
    }

    public View getEmptyErrorView() {
        return mEmptyErrorView;
    }

    public View getEmptyInvalidNetView() {
        return mEmptyInvalidNetView;
    }

    public CenterToolbar getCustomToolbar() {
        return mToolbar;
    }

    public void hideToolbar() {
        // mToolbar is set only once onCreateView has run, so calling these earlier throws a
        // NullPointerException.
        mToolbar.setVisibility(View.GONE);
    }

    public void showToolbar() {
        mToolbar.setVisibility(View.VISIBLE);
    }
}
