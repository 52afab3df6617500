/*
 * Builds a fixed shell, a CenterToolbar above a FrameLayout, and stacks one view per CompState in
 * the frame; setState leaves at most one of them visible. onCreate fills the fields in order:
 * default placeholders, then the overridable empty and invalid-network views, then the subclass's
 * data view. It then adds every non-null view that has no parent, binds ButterKnife and shows
 * DATA. Toolbar helpers and onTitleChanged keep the toolbar in step with the activity title.
 */
package com.briraria.android.baseuicomponent.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.briraria.android.baseuicomponent.CompState;
import com.briraria.android.baseuicomponent.IComponentStatable;
import com.briraria.android.baseuicomponent.R;
import com.briraria.android.baseuicomponent.view.CenterToolbar;

import butterknife.ButterKnife;

/**
 * 活动基类：顶部 CenterToolbar，内容区在数据、空、加载中、出错、网络不可用几个视图之间切换。
 * 子类在 {@link #createDataView} 中给出数据视图。
 */
public abstract class BaseActivity extends AppCompatActivity implements IComponentStatable {

    private CenterToolbar mToolbar;
    private View mDataView;
    private View mEmptyView;
    private View mEmptyRefreshingView;
    private View mEmptyErrorView;
    private View mEmptyInvalidNetView;
    /**
     * Last state passed to setState; null until the first call.
     */
    private CompState mState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // CenterToolbar takes the place of the theme's action bar.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bui_activity_base);
        mToolbar = (CenterToolbar) findViewById(R.id.bui_toolbar);
        FrameLayout container = (FrameLayout) findViewById(R.id.bui_container);
        LayoutInflater inflater = getLayoutInflater();

        // The default views are inflated first, so an override of a create method can start from
        // the matching getter.
        mEmptyView = inflater.inflate(R.layout.bui_empty, container, false);
        mEmptyRefreshingView = inflater.inflate(R.layout.bui_empty_refreshing, container, false);
        mEmptyErrorView = inflater.inflate(R.layout.bui_empty_error, container, false);
        mEmptyInvalidNetView = inflater.inflate(R.layout.bui_empty_invalid_net, container, false);
        // Overrides may replace the default views or return null. A default they do not return is
        // never added, because only the fields are added below, and a null field leaves that state
        // with nothing shown.
        mEmptyView = createEmptyView(inflater);
        mEmptyInvalidNetView = createEmptyInvalidNetView(inflater);
        // Runs after the placeholders and mToolbar are set, so a subclass can already use the
        // getters and toolbar helpers here.
        mDataView = createDataView(inflater, container, savedInstanceState);
        for (View view : new View[]{mDataView, mEmptyView, mEmptyRefreshingView, mEmptyErrorView, mEmptyInvalidNetView}) {
            // addView throws IllegalStateException for a view that already has a parent, so a view
            // the subclass placed elsewhere is left where it is.
            if (view != null && view.getParent() == null) {
                container.addView(view);
            }
        }
        // Binds the subclass's @Bind fields to the data view.
        ButterKnife.bind(this);
        // DATA becomes the starting state only if no create callback has already called setState.
        if (mState == null) {
            setState(CompState.DATA);
        }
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
        mState = state;
        // All five views are updated on every call, so the previous state needs no tracking: the
        // matching view becomes VISIBLE and the others GONE.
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
            // GONE rather than INVISIBLE, so hidden views are skipped during layout.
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

    public void enableBackButton() {
        // The toolbar helpers dereference mToolbar, which is set in onCreate, so they must be
        // called after super.onCreate.
        mToolbar.enableBackButton();
    }

    public void hideToolbar() {
        mToolbar.setVisibility(View.GONE);
    }

    public void showToolbar() {
        mToolbar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // A screen that swapped the toolbar's content for its own keeps it.
        if (mToolbar != null && mToolbar.findViewById(R.id.lytCenter) != null) {
            mToolbar.setTitle(title);
        }
    }
}
