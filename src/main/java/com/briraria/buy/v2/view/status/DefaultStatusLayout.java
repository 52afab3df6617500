/*
 * Wraps the StatusLayout base with an adapter that maps status codes to StatusView pages, so
 * callers switch pages by code. Each constructor installs a fresh adapter that already holds the
 * network-failure, empty and refresh pages, and addStatusView adds or replaces pages by their
 * code. When the base needs a holder for a code, the adapter asks the matching StatusView to
 * inflate its page and then forwards attach and detach events to it. notifyRefresh requests the
 * refresh page first and only then tells the listener.
 */
package com.briraria.buy.v2.view.status;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.briraria.buy.v2.view.listener.OnPageRefreshListener;

import org.dalmemex.view.StatusLayout;
import org.dalmemex.view.adapter.ViewHolderLifecycle;

public final class DefaultStatusLayout extends StatusLayout{
    /**
     * Set in init, so it is non-null once any constructor returns.
     */
    private Adapter mAdapter;
    private OnPageRefreshListener mOnPageRefreshListener;

    public DefaultStatusLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public DefaultStatusLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DefaultStatusLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        mAdapter = new Adapter();
        setAdapter(mAdapter);
    }

    public void setOnPageRefreshListener(OnPageRefreshListener onPageRefreshListener) {
        this.mOnPageRefreshListener = onPageRefreshListener;
    }

    /**
     * The REFRESH page is requested before the listener runs; with no listener set, only the page
     * changes.
     */
    public void notifyRefresh() {
        notifyStatus(ViewStatus.REFRESH);
        if (mOnPageRefreshListener != null) {
            mOnPageRefreshListener.onPageRefresh();
        }
    }

    /**
     * No status code is passed here; the base's content view is shown instead of a status page.
     */
    public void notifySuccess() {
        showContentView();
    }

    public void notifyFailure() {
        notifyStatus(ViewStatus.NETWORK_FAILURE);
    }

    /**
     * SparseArray.put overwrites an existing key, so a view whose getStatus returns
     * ViewStatus.EMPTY replaces the default DefaultEmptyPageView.
     */
    public void addStatusView(StatusView statusView) {
        mAdapter.addStatusView(statusView);
    }


    /**
     * Ties one StatusView to the view it inflated; the constructor builds the view and only then
     * calls onStatusViewCreated, so that hook runs after the page exists.
     */
    private static final class DefaultStatusHolder extends ViewHolder implements ViewHolderLifecycle{
        private StatusView mStatusView;
        public DefaultStatusHolder(StatusView statusView, LayoutInflater inflater, ViewGroup parent) {
            super(statusView.onCreateStatusView(inflater, parent));
            mStatusView = statusView;
            mStatusView.onStatusViewCreated();
        }

        @Override
        public void onViewAttachedToWindow() {
            mStatusView.onViewAttachedToWindow();
        }

        @Override
        public void onViewDetachedFromWindow() {
            mStatusView.onViewDetachedFromWindow();
        }
    }


    private static final class Adapter extends StatusLayout.Adapter<ViewHolder> {
        /**
         * Keyed by getStatus(), so each status code has at most one page.
         */
        private SparseArray<StatusView> statusViewSparseArray = new SparseArray();

        /**
         * LOGIN is not registered here, so the login status has no page until a LoginPageView is
         * added.
         */
        public Adapter() {
            addStatusView(new NetworkFailurePageView());
            addStatusView(new DefaultEmptyPageView());
            addStatusView(new RefreshPageView());
        }


        public void addStatusView(StatusView statusView) {
            statusViewSparseArray.put(statusView.getStatus(), statusView);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int status) {
            StatusView statusView = statusViewSparseArray.get(status);
            // Returns null for a code with no registered page; otherwise a LayoutInflater from the
            // parent's context builds the page.
            return statusView != null ? new DefaultStatusHolder(statusView, LayoutInflater.from(parent.getContext()), parent) : null;
        }

        /**
         * Nothing to bind, since each page sets itself up when it is created.
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, int status) {

        }

        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            // Holders built by this adapter are DefaultStatusHolder instances, which pass the
            // event on to their StatusView; the check skips any other holder type.
            if(holder instanceof ViewHolderLifecycle) {
                ((ViewHolderLifecycle)holder).onViewAttachedToWindow();
            }
        }

        @Override
        public void onViewDetachedFromWindow(ViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
            if(holder instanceof ViewHolderLifecycle) {
                ((ViewHolderLifecycle)holder).onViewDetachedFromWindow();
            }
        }
    }
}
