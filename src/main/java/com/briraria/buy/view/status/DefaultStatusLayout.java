/*
 * Shows one page per status id. Each page comes from a StatusView stored in a SparseArray keyed by
 * its getStatus value. Every constructor installs an Adapter preloaded with the network-failure,
 * empty and refresh pages. Callers switch pages with the notify methods, and notifySuccess brings
 * the content view back. Tapping the network-failure page leads into notifyRefresh, which shows
 * the refresh page and then asks the OnPageRefreshListener to reload. Holders forward window
 * attach and detach events to their StatusView, so pages such as the loading animation can start
 * and stop.
 */
package com.briraria.buy.view.status;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.briraria.buy.view.listener.OnPageRefreshListener;

import org.dalmemex.view.StatusLayout;
import org.dalmemex.view.adapter.ViewHolderLifecycle;

/**
 * 默认的 StatusLayout
 */

public final class DefaultStatusLayout extends StatusLayout {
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

    /**
     * All three constructors end here, so the adapter and its three default pages exist however
     * the view is created.
     */
    private void init(Context context) {
        mAdapter = new Adapter(this);
        setAdapter(mAdapter);
    }


    public void setOnPageRefreshListener(OnPageRefreshListener listener) {
        mOnPageRefreshListener = listener;
    }

    /**
     * The refresh page is shown before the listener is called, so the loading page is already up
     * when the reload begins. With no listener, only the page changes.
     */
    public void notifyRefresh() {
        notifyStatus(ViewStatus.REFRESH);
        if (mOnPageRefreshListener != null) {
            mOnPageRefreshListener.onPageRefresh();
        }
    }

    public void notifySuccess() {
        showContentView();
    }

    public void notifyFailure() {
        notifyStatus(ViewStatus.NETWORK_FAILURE);
    }

    public void notifyEmpty() {
        notifyStatus(ViewStatus.EMPTY);
    }


    /**
     * A view whose getStatus matches one already registered replaces it: adding a custom EMPTY
     * view overrides DefaultEmptyPageView, and adding a LoginPageView makes the LOGIN status
     * displayable.
     */
    public void addStatusView(StatusView statusView) {
        mAdapter.addStatusView(statusView);
    }


    /**
     * Maps status ids to StatusView instances and builds a holder for a status when the layout
     * asks for one.
     */
    private static final class Adapter extends StatusLayout.Adapter<ViewHolder> {
        private SparseArray<StatusView> statusViewSparseArray = new SparseArray<>();
        private DefaultStatusLayout mStatusLayout;

        public Adapter(DefaultStatusLayout statusLayout) {
            mStatusLayout = statusLayout;
            NetworkFailurePageView networkFailurePageView = new NetworkFailurePageView();

            addStatusView(networkFailurePageView);
            addStatusView(new DefaultEmptyPageView());
            addStatusView(new RefreshPageView());

            // A tap on the failure page goes through the outer layout, so it behaves exactly like
            // a manual notifyRefresh, listener call included.
            networkFailurePageView.setOnNetworkFailureClickListener(new NetworkFailurePageView.OnNetworkFailureClickListener() {
                @Override
                public void onClick() {
                    mStatusLayout.notifyRefresh();
                }
            });
        }

        public void addStatusView(StatusView statusView) {
            statusViewSparseArray.put(statusView.getStatus(), statusView);
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int statusId) {
            // statusId is used directly as the SparseArray key. An id with no registered view,
            // such as NONE or LOGIN by default, yields a null holder.
            StatusView statusView = statusViewSparseArray.get(statusId);
            if (statusView != null) {
                DefaultStatusHolder statusHolder;
                statusHolder = new DefaultStatusHolder(statusView, LayoutInflater.from(parent.getContext()), parent);
                return statusHolder;
            }
            return null;
        }

        /**
         * There is nothing to bind, because each StatusView fills its own widgets while creating
         * its view.
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

        }

        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            // Only holders that implement ViewHolderLifecycle get the forwarded callbacks;
            // DefaultStatusHolder always does.
            if (holder instanceof ViewHolderLifecycle) {
                ((ViewHolderLifecycle) holder).onViewAttachedToWindow();
            }
        }

        @Override
        public void onViewDetachedFromWindow(ViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
            if (holder instanceof ViewHolderLifecycle) {
                ((ViewHolderLifecycle) holder).onViewDetachedFromWindow();
            }
        }
    }


    /**
     * Wraps one StatusView. The constructor inflates through that view and then calls
     * onStatusViewCreated, so the hook always runs after onCreateStatusView and before any attach
     * callback.
     */
    private static final class DefaultStatusHolder extends StatusLayout.ViewHolder implements ViewHolderLifecycle {
        private StatusView mStatusView;

        public DefaultStatusHolder(StatusView statusView, LayoutInflater inflater, ViewGroup container) {
            super(statusView.onCreateStatusView(inflater, container));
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

}
