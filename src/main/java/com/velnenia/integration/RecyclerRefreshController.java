/*
 * Drives a UniverseRefreshRecyclerView through its status views, pull-down refresh and load-more
 * footer, starting requests from a RefreshDataSource and tracking them by tag in a RequestTracker.
 * A pull-down starts a "pullDown" request, the footer a "pullUp" request, and a retry on the
 * page-refreshable view a "pageRefresh" request. The caller reports outcomes back through
 * onLoadSuccess, onRefreshSuccess, onLoadMoreSuccess, onRefreshFinished, onReload or showError,
 * each of which settles the view and asks the tracker to cancel all. savedLoadMoreStatus keeps the
 * last settled footer status so onReload can put it back.
 */
package com.velnenia.integration;

import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.velnenia.core.RequestTracker;
import com.velnenia.uicore.refresh.OnLoadMoreRefreshListener;
import com.velnenia.uicore.refresh.UniverseRefreshRecyclerView;
import com.velnenia.uicore.status.DefaultRefreshStatusViewV2;
import com.velnenia.uicore.status.NetworkFailureStatusView;
import com.velnenia.uicore.status.PageRefreshListener;
import com.velnenia.uicore.status.PageRefreshable;

import org.b.a.statusbar.StatusLayout;
import org.dalmemex.widget.recyclerview.ViewCellAdapter;

import io.reactivex.disposables.Disposable;

public class RecyclerRefreshController {
    /**
     * Status views remembered by setStatusView, keyed by getStatus: 0 default, 1 loading, 2
     * page-refreshable, 3 empty. Null until registered; reloadFromStart and showEmptyState do
     * nothing while their view is null.
     */
    private PageRefreshable networkFailureView;
    private StatusLayout.StatusView loadingStatusView;
    private StatusLayout.StatusView emptyStatusView;
    private StatusLayout.StatusView defaultStatusView;

    private UniverseRefreshRecyclerView recyclerView;
    private RequestTracker requestTracker = new RequestTracker();
    /**
     * Footer status captured after each settled load, or -1 for none; onReload restores it only
     * when it is not -1.
     */
    private int savedLoadMoreStatus = -1;
    private RefreshDataSource dataSource;

    public RecyclerRefreshController(@NonNull UniverseRefreshRecyclerView recyclerView, @NonNull RefreshDataSource dataSource) {
        this.recyclerView = recyclerView;
        this.dataSource = dataSource;
        // Registered at construction, so pull-down works without further setup; the footer needs
        // setupLoadMore.
        recyclerView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down during a footer load cancels "pullUp", clears the footer and saves
                // LOAD_MORE_HAS_MORE, since the interrupted page was never loaded and onReload can
                // offer it again.
                if (recyclerView.getLoadMoreStatus() == UniverseRefreshRecyclerView.LOAD_MORE_LOADING) {
                    recyclerView.setLoadMoreStatus(-1);
                    savedLoadMoreStatus = UniverseRefreshRecyclerView.LOAD_MORE_HAS_MORE;
                    requestTracker.cancel("pullUp");
                } else {
                    // Otherwise the current footer status is kept, so for example
                    // LOAD_MORE_NO_MORE survives the reload.
                    savedLoadMoreStatus = recyclerView.getLoadMoreStatus();
                }
                requestTracker.request("pullDown", dataSource.pullDownRequest());
            }
        });
    }

    public void setupLoadMore() {
        recyclerView.setLoadMoreEnable(true);
        recyclerView.setOnLoadMoreRefreshListener(new OnLoadMoreRefreshListener() {
            @Override
            public void onLoadMore() {
                requestTracker.request("pullUp", dataSource.pullUpRequest());
            }
        });
    }

    public void showNetworkFailure() {
        setStatusView(new NetworkFailureStatusView(recyclerView.getContext()));
    }

    public void showDefaultStatus() {
        setStatusView(new DefaultRefreshStatusViewV2(recyclerView.getContext()));
    }

    public boolean isBusy() {
        // True while the pull-down spinner runs or the view's status is 2, the code setStatusView
        // files under the page-refreshable view.
        return this.recyclerView.isRefreshing() || recyclerView.getStatus() == 2;
    }

    public void setStatusView(StatusLayout.StatusView statusView) {
        // Every view is handed to the recycler view at the end; the switch only remembers those
        // the controller needs later. A status-2 view is kept only if it implements
        // PageRefreshable, so others with that code get no retry listener.
        switch (statusView.getStatus()) {
            case 0:
                defaultStatusView = statusView;
                break;
            case 2:
                if (statusView instanceof PageRefreshable) {
                    networkFailureView = (PageRefreshable) statusView;
                    networkFailureView.setOnPageRefreshListener(new PageRefreshListener() {
                        @Override
                        public void onPageRefresh() {
                            // Retry: footer hidden and pull-down disabled so no second request
                            // starts from the list, pending requests cancelled, then a fresh
                            // "pageRefresh" request.
                            recyclerView.setLoadMoreVisibleIfEnable(false);
                            recyclerView.setRefreshEnable(false);
                            RecyclerView.Adapter adapter = recyclerView.getAdapter();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }

                            requestTracker.cancelAll();
                            requestTracker.request("pageRefresh", dataSource.pageRequest());
                        }

                    });
                }
                break;
            case 1:
                loadingStatusView = statusView;
                break;
            case 3:
                emptyStatusView = statusView;
                break;
            default:
                break;
        }
        recyclerView.setStatusView(statusView);
    }


    public void showError(int refreshStatusNetError) {
        // Shows the given status, hides the footer, blocks pull-down and forgets the saved footer
        // status, so a later onReload leaves the footer as it is.
        this.recyclerView.stopRefresh();
        recyclerView.setLoadMoreVisibleIfEnable(false);
        this.recyclerView.setRefreshEnable(false);
        recyclerView.setStatus(refreshStatusNetError);
        savedLoadMoreStatus = -1;
        requestTracker.cancelAll();
    }

    public void resetPageStatus() {
        // Returns to status 2 only if a PageRefreshable view was registered, so its retry listener
        // is in place.
        if (networkFailureView != null) {
            recyclerView.setStatus(2);
        }
    }

    public void restoreState() {
        this.recyclerView.setRefreshEnable(true);
        this.recyclerView.stopRefresh();
        RecyclerView.Adapter adapter = this.recyclerView.getAdapter();
        if (adapter != null) {
            // ViewCellAdapter is counted through countItems, any other adapter through
            // getItemCount.
            int itemCount = adapter instanceof ViewCellAdapter ? ((ViewCellAdapter) adapter).countItems() : adapter.getItemCount();
            // No items falls back to the default status via reloadFromStart; otherwise the list is
            // shown.
            if (itemCount == 0) {
                reloadFromStart();
            } else {
                recyclerView.showContent();
            }
            adapter.notifyDataSetChanged();
        }
        savedLoadMoreStatus = this.recyclerView.getLoadMoreStatus();
        requestTracker.cancelAll();
    }

    public void onLoadSuccess(boolean hasMore) {
        this.recyclerView.setRefreshEnable(true);
        this.recyclerView.stopRefresh();

        RecyclerView.Adapter recyclerViewAdapter = this.recyclerView.getAdapter();
        if (recyclerViewAdapter != null) {
            int itemCount = recyclerViewAdapter instanceof ViewCellAdapter ? ((ViewCellAdapter) recyclerViewAdapter).countItems() : recyclerViewAdapter.getItemCount();
            if (itemCount == 0) {
                reloadFromStart();
            } else {
                // Footer visibility and status are set only when items exist; with none,
                // reloadFromStart hides the footer if a default view is set.
                this.recyclerView.setLoadMoreVisibleIfEnable(dataSource.canLoadMore());
                // Example: hasMore false with 5 items sets LOAD_MORE_NO_MORE, shows content, and
                // savedLoadMoreStatus becomes LOAD_MORE_NO_MORE.
                if (hasMore) {
                    this.recyclerView.setLoadMoreStatus(UniverseRefreshRecyclerView.LOAD_MORE_HAS_MORE);
                } else {
                    this.recyclerView.setLoadMoreStatus(UniverseRefreshRecyclerView.LOAD_MORE_NO_MORE);
                }
                recyclerView.showContent();
            }
            recyclerViewAdapter.notifyDataSetChanged();
        }
        savedLoadMoreStatus = this.recyclerView.getLoadMoreStatus();
        requestTracker.cancelAll();
    }

    public void onRefreshSuccess(boolean hasMore) {
        this.recyclerView.setRefreshEnable(true);
        this.recyclerView.stopRefresh();
        RecyclerView.Adapter adapter = this.recyclerView.getAdapter();
        if (adapter != null) {
            // Unlike onLoadSuccess, canLoadMore is applied before counting, so it also holds for
            // an empty list when no default view is set.
            this.recyclerView.setLoadMoreVisibleIfEnable(dataSource.canLoadMore());
            int itemCount = adapter instanceof ViewCellAdapter ? ((ViewCellAdapter) adapter).countItems() : adapter.getItemCount();
            if (itemCount == 0) {
                reloadFromStart();
            } else {
                if (hasMore) {
                    recyclerView.setLoadMoreStatus(UniverseRefreshRecyclerView.LOAD_MORE_HAS_MORE);
                } else {
                    recyclerView.setLoadMoreStatus(UniverseRefreshRecyclerView.LOAD_MORE_NO_MORE);
                }
                recyclerView.showContent();

            }
            adapter.notifyDataSetChanged();
        }
        savedLoadMoreStatus = this.recyclerView.getLoadMoreStatus();
        requestTracker.cancelAll();
    }

    /**
     * Settles like onRefreshSuccess but leaves the footer status as it is.
     */
    public void onRefreshFinished() {
        recyclerView.setRefreshEnable(true);
        recyclerView.stopRefresh();
        RecyclerView.Adapter adapter = this.recyclerView.getAdapter();
        if (adapter != null) {
            this.recyclerView.setLoadMoreVisibleIfEnable(dataSource.canLoadMore());
            int itemCount = adapter instanceof ViewCellAdapter ? ((ViewCellAdapter) adapter).countItems() : adapter.getItemCount();
            if (itemCount == 0) {
                reloadFromStart();
            } else {
                recyclerView.showContent();
            }
            adapter.notifyDataSetChanged();
        }
        savedLoadMoreStatus = this.recyclerView.getLoadMoreStatus();
        requestTracker.cancelAll();
    }


    public void onReload() {
        recyclerView.setRefreshEnable(true);
        recyclerView.stopRefresh();
        // Puts back the status saved before the last pull-down, e.g. LOAD_MORE_HAS_MORE after an
        // interrupted footer load.
        if (savedLoadMoreStatus != -1) {
            recyclerView.setLoadMoreStatus(savedLoadMoreStatus);
        }
        savedLoadMoreStatus = recyclerView.getLoadMoreStatus();
        requestTracker.cancelAll();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null) {
            int itemCount = adapter instanceof ViewCellAdapter ? ((ViewCellAdapter) adapter).countItems() : adapter.getItemCount();
            // An empty list shows the empty status, which does nothing unless an empty view was
            // registered.
            if (itemCount == 0) {
                showEmptyState();
            }
        }

    }

    public void onLoadMoreSuccess(boolean hasMore) {
        if (hasMore) {
            recyclerView.setLoadMoreStatus(UniverseRefreshRecyclerView.LOAD_MORE_HAS_MORE);
        } else {
            recyclerView.setLoadMoreStatus(UniverseRefreshRecyclerView.LOAD_MORE_NO_MORE);
        }
        savedLoadMoreStatus = recyclerView.getLoadMoreStatus();
        requestTracker.cancelAll();
    }

    public void onLoadStart() {
        // Resets the footer to idle and cancels all requests; savedLoadMoreStatus is left
        // unchanged.
        recyclerView.setLoadMoreStatus(UniverseRefreshRecyclerView.LOAD_MORE_IDLE);
        requestTracker.cancelAll();
    }

    public void cancelRequests() {
        requestTracker.cancelAll();
    }

    public void showEmptyState() {
        // Without a registered empty view the call has no effect, not even stopping the spinner.
        if (emptyStatusView != null) {
            recyclerView.stopRefresh();
            recyclerView.setLoadMoreVisibleIfEnable(false);
            recyclerView.setRefreshEnable(false);
            recyclerView.setStatus(3);
            savedLoadMoreStatus = -1;
            requestTracker.cancelAll();
        }
    }

    private void reloadFromStart() {
        // Acts only with a default view registered. Keeps pull-down enabled, unlike showError and
        // showEmptyState, and cancels only "pageRefresh" and "pullDown", not "pullUp".
        if (defaultStatusView != null) {
            recyclerView.stopRefresh();
            recyclerView.setLoadMoreVisibleIfEnable(false);
            recyclerView.setRefreshEnable(true);
            recyclerView.setStatus(0);
            savedLoadMoreStatus = -1;
            requestTracker.cancel("pageRefresh");
            requestTracker.cancel("pullDown");
        }
    }

    public void startRefresh() {
        recyclerView.startRefresh();
    }

    /**
     * Each request method starts its request and returns the Disposable so the tracker can cancel
     * it; canLoadMore decides whether the footer shows after a load or refresh.
     */
    public interface RefreshDataSource {
        Disposable pageRequest();

        Disposable pullUpRequest();

        Disposable pullDownRequest();

        boolean canLoadMore();
    }

}
