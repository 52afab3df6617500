/*
 * Shows one tab of the user's rental orders, filtered by the "type" argument, in a pull-to-refresh
 * RecyclerView with paged load-more. A refresh fetches page 1 (10 items) and replaces the
 * adapter's rows, while load-more fetches the adapter's current page and appends it. Row actions
 * from the adapter either open another screen through Flight routes or call the order repository
 * (cancel, delete, refund check) and report the result in a toast. The fragment registers with
 * SimpleEventBus in onCreate and unregisters in onDestroyView, where it also disposes pending
 * requests. Order change events either remove one row or reload the whole list.
 */
package com.briraria.buy.module.order.rent;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obbemex.shop.core.rx.CombineDisposable;
import org.utils.base.collection.CollectionUtils;
import com.briraria.buy.v2.util.DisposableUtils;
import com.obbemex.shop.repository.data.LookRefoundBean;
import com.obbemex.shop.repository.data.RentOrderListBean;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.obbemex.shop.repository.net.ServerField;
import com.obbemex.shop.repository.remote.RemoteOrderRepository;
import com.briraria.buy.R;
import com.briraria.buy.ServerTaskObserver;
import com.briraria.buy.base.BaseV2Fragment;
import com.briraria.buy.module.evaluation.EvaluationGoodsBean;
import com.briraria.buy.util.observer.OnRentOrderChangedListener;
import com.briraria.buy.util.observer.SimpleEventBus;
import com.briraria.buy.view.GlobalToast;
import com.briraria.buy.view.RefreshLayout;
import com.briraria.buy.view.dialog.DialogFactory;
import com.briraria.buy.view.dialog.DialogInterface;
import com.briraria.buy.view.listener.OnLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.dalmemex.flight.Flight;
import org.dalmemex.flight.Ticket;
import org.dalmemex.flight.function.Consumer;

/**
 * 个人租赁订单管理
 */
public class RentOrderListFragment extends BaseV2Fragment implements RentOrderListAdapter.OnActionClickListener, OnRentOrderChangedListener {

    /**
     * Filter value sent with every list request. "-1" loads as soon as the view exists, and any
     * other value waits until the tab is first shown.
     */
    private String type;
    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Subscription of the latest refresh or load-more request. Each new request overwrites it, so
     * onDestroyView disposes only the most recent one.
     */
    private Disposable mDisposable;
    /**
     * Subscription of the latest cancel or delete request, overwritten the same way and disposed
     * in onDestroyView.
     */
    private Disposable mActionDisposable;
    /**
     * Holds the refund-check subscriptions under a string key. It is created in onCreate and
     * disposed in onDestroyView.
     */
    private CombineDisposable combineDisposable;
    private RentOrderListAdapter mAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments carrying "type". getArguments() returns null when none were set, and
        // this line would then throw.
        type = getArguments().getString("type");
        // Registration here is paired with the unregister in onDestroyView, so onRentOrderChanged
        // is only delivered between the two.
        SimpleEventBus.getInstance().register(this);
        combineDisposable = new CombineDisposable();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapter = new RentOrderListAdapter(getContext());
        mAdapter.setOnActionClickListener(RentOrderListFragment.this);
        // The load-more listener is set before the adapter is attached and before any refresh, so
        // the first page can already request the next one.
        setOnLoadMoreClickListener();
        mRecyclerView.setAdapter(mAdapter.getAdapter());
        setOnRefreshListener();
        // Together with the negated check in onFirstUserVisible, this makes each tab start exactly
        // one initial load: "-1" loads here and every other type loads on first visibility.
        if ("-1".equals(type)) {
            mRefreshLayout.notifyRefresh();
        }
    }

    @Override
    protected void onFirstUserVisible() {
        if (!"-1".equals(type)) {
            mRefreshLayout.notifyRefresh();
        }
    }

    @Override
    protected void onUserVisible() {
        // Every later return to this tab reloads from page 1, so the list reflects changes made on
        // other screens.
        mRefreshLayout.notifyRefresh();
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.layout_refresh_recyclerview;
    }

    @Override
    protected void bindView() {
        mRefreshLayout = (RefreshLayout) findViewById(R.id.mRefreshLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
    }


    private void setOnRefreshListener() {
        mRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Always asks for page 1 with a page size of 10, matching the size used by
                // load-more.
                HttpHandler.create(RemoteOrderRepository.class)
                        .getRentOrderList(ServerField.getAuthorizationHeader(), 1, 10, type)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<RentOrderListBean>() {
                            @Override
                            public void onSuccess(RentOrderListBean data) {
                                // A null body and an empty list are handled the same way:
                                // updateSource(null) leaves the adapter's empty state to the
                                // adapter.
                                if (data == null || CollectionUtils.listSize(data.getList()) == 0) {
                                    mAdapter.updateSource(null);
                                } else {
                                    for (RentOrderListBean.ItemBean itemBean : data.getList()) {
                                        // Items with status 0 are stamped with
                                        // SystemClock.elapsedRealtime() when the response arrives.
                                        // This clock counts from boot and is not changed by
                                        // wall-clock changes, which gives the adapter a steady
                                        // reference time for that item.
                                        if (itemBean.getStatus() == 0) {
                                            itemBean.setElapsedRealtime(SystemClock.elapsedRealtime());
                                        }
                                    }
                                    mAdapter.updateSource(data.getList());
                                }
                                // Called on both the success and the failure path, so the
                                // pull-to-refresh indicator always stops.
                                mRefreshLayout.notifyRefreshComplete();
                            }

                            @Override
                            public void onFailure(FailureBean error) {
                                GlobalToast.show(error.failureMessage(getContext()));
                                mAdapter.notifyFailure();
                                mRefreshLayout.notifyRefreshComplete();
                            }

                            @Override
                            public void onStart(Disposable disposable) {
                                // Shares mDisposable with load-more, so a refresh started after a
                                // load-more replaces its handle.
                                mDisposable = disposable;
                            }
                        });
            }
        });
    }

    private void setOnLoadMoreClickListener() {
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page number comes from the adapter, which tracks how many pages it has
                // received. The size of 10 must match the refresh request to keep paging
                // consistent.
                HttpHandler.create(RemoteOrderRepository.class)
                        .getRentOrderList(ServerField.getAuthorizationHeader(), mAdapter.getPage(), 10, type)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<RentOrderListBean>() {
                            @Override
                            public void onSuccess(RentOrderListBean data) {
                                if (data == null || CollectionUtils.listSize(data.getList()) == 0) {
                                    // An empty or null page is passed as null, so the adapter can
                                    // mark that no more data remains.
                                    mAdapter.updateMore(null);
                                } else {
                                    // Same status-0 timestamping as in refresh, so appended rows
                                    // get a reference time too.
                                    for (RentOrderListBean.ItemBean itemBean : data.getList()) {
                                        if (itemBean.getStatus() == 0) {
                                            itemBean.setElapsedRealtime(SystemClock.elapsedRealtime());
                                        }
                                    }
                                    mAdapter.updateMore(data.getList());
                                }
                            }

                            @Override
                            public void onFailure(FailureBean error) {
                                GlobalToast.show(error.failureMessage(getContext()));
                                // Load-more does not use the refresh indicator, so only the
                                // adapter's footer state is reset here.
                                mAdapter.notifyLoadMoreFailure();
                            }

                            @Override
                            public void onStart(Disposable disposable) {
                                mDisposable = disposable;
                            }
                        });
            }
        });
    }

    @Override
    public void onSettleItemClick(final int position) {
    }

    @Override
    public void onPayItemClick(final int position) {
        // Opens the rental payment screen with type 0 and isTemp true. The id and order number are
        // read from the row at the tapped position.
        Flight.with(this)
                .path("/pay/rent")
                .withInt("type", 0)
                .withString("orderId", mAdapter.getItem(position).getId())
                .withString("orderNo", mAdapter.getItem(position).getOrderNo())
                .withBoolean("isTemp",true)
                .out();
    }

    @Override
    public void onCancelItemClick(final int position) {
        final DialogFactory.AlertBuilder alertBuilder = new DialogFactory.AlertBuilder(getContext());
        alertBuilder.setMessage(R.string.tip_question_cancel_order)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog) {
                        // The confirm dialog is closed first. The loading dialog is then shown
                        // from onStart once the request is subscribed, and it is dismissed on both
                        // success and failure.
                        dialog.dismiss();
                        HttpHandler.create(RemoteOrderRepository.class)
                                .cancelRentOrder(ServerField.getAuthorizationHeader(), mAdapter.getItem(position).getId())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ServerTaskObserver<String>() {
                                    @Override
                                    public void onSuccess(String data) {
                                        GlobalToast.show(R.string.msg_success_cancel);
                                        // After a successful cancel the whole list is reloaded
                                        // from page 1 instead of editing the row, because the
                                        // order's status and buttons change.
                                        mRefreshLayout.notifyRefresh();
                                        DialogFactory.dismissLoadingDialog(getActivity());
                                    }

                                    @Override
                                    public void onFailure(FailureBean error) {
                                        GlobalToast.show(error.failureMessage(getContext()));
                                        DialogFactory.dismissLoadingDialog(getActivity());
                                    }

                                    @Override
                                    public void onStart(Disposable disposable) {
                                        mActionDisposable = disposable;
                                        DialogFactory.showLoadingDialog(getActivity(), null);
                                    }
                                });
                    }
                })
                .show();
    }

    @Override
    public void onDeleteItemClick(final int position) {
        DialogFactory.AlertBuilder builder = new DialogFactory.AlertBuilder(getContext());
        builder.setMessage(R.string.tip_question_delete_order);
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog) {
                dialog.dismiss();
                HttpHandler.create(RemoteOrderRepository.class)
                        .deleteRentOrder(ServerField.getAuthorizationHeader(), mAdapter.getItem(position).getId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<String>() {
                            @Override
                            public void onSuccess(String data) {
                                GlobalToast.show(R.string.msg_success_delete);
                                // A deleted order is removed locally by the position captured when
                                // the dialog opened, without another request.
                                mAdapter.notifyDataItemRemove(position);
                                DialogFactory.dismissLoadingDialog(getActivity());
                            }

                            @Override
                            public void onFailure(FailureBean error) {
                                GlobalToast.show(error.failureMessage(getContext()));
                                DialogFactory.dismissLoadingDialog(getActivity());
                            }

                            @Override
                            public void onStart(Disposable disposable) {
                                mActionDisposable = disposable;
                                DialogFactory.showLoadingDialog(getActivity(), null);
                            }
                        });
            }
        }).show();
    }

    @Override
    public void onEvaluateItemClick(final int position) {
        // The Consumer runs when the route is built and attaches the order's goods as a
        // serializable "goodsList". Each goods entry is copied into an EvaluationGoodsBean with 0
        // as its last argument.
        Flight.with(this).path("/evaluation/edit")
                .withInt("type", 0)
                .withString("orderId", mAdapter.getItem(position).getId())
                .consumer(new Consumer<Ticket>() {
                    @Override
                    public void accept(Ticket t) {
                        ArrayList<EvaluationGoodsBean> goodsBeans = new ArrayList<>();
                        for (RentOrderListBean.ItemBean.GoodsListBean item : mAdapter.getItem(position).getGoods_list()) {
                            goodsBeans.add(new EvaluationGoodsBean(item.getGoods_pic(), item.getGoods_name(), item.getId(),
                                    item.getGoods_propertys(), item.getUnivalent(), item.getBuy_quantity(), 0));
                        }
                        t.withSerializable("goodsList", goodsBeans);
                    }
                }).out();
    }


    @Override
    public void onViewLogisticsItemClick(final int position) {
        // The item is read once before navigation, so the status check in the Consumer uses the
        // same object.
        final RentOrderListBean.ItemBean item = mAdapter.getItem(position);
        Flight.with(this)
                .path("/order/logistics")
                .withString("orderId", item.getId())
                .consumer(new Consumer<Ticket>() {
                    @Override
                    public void accept(Ticket t) {
                        // Statuses 4, 5 and 6 pass type "4" to the logistics screen, and every
                        // other status passes "1".
                        if (item.getStatus() == 4 || item.getStatus() == 5 || item.getStatus() == 6) {
                            t.withString("type", "4");
                        } else {
                            t.withString("type", "1");
                        }
                    }
                })
                .out();
    }

    @Override
    public void onViewRefund(int position) {
        // Asks the server for the order's refund state and shows its text as a toast. A failure is
        // ignored, so nothing is shown then.
        HttpHandler.create(RemoteOrderRepository.class)
                .checkRentRefund(ServerField.getAuthorizationHeader(), mAdapter.getItem(position).getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ServerTaskObserver<LookRefoundBean>() {
                    @Override
                    public void onStart(Disposable disposable) {
                        // Kept in combineDisposable under "onViewRefund" so onDestroyView can
                        // dispose it.
                        combineDisposable.addDisposable("onViewRefund", disposable);
                    }

                    @Override
                    public void onSuccess(LookRefoundBean data) {
                        GlobalToast.show(data.getRefundStr());
                    }

                    @Override
                    public void onFailure(FailureBean error) {
                    }
                });
    }

    @Override
    public void onItemReturn(int position) {
        // Opens the return-commit screen for the tapped order, passing only its id.
        Flight.with(this)
                .path("/order/rent/returnCommit")
                .withString("orderId",mAdapter.getItem(position).getId())
                .out();
    }

    @Override
    public void onReturnStatusItemClick(int position) {
    }

    @Override
    public void onEndRentItemClick(final int position) {
        DialogFactory.AlertBuilder builder = new DialogFactory.AlertBuilder(getContext());
        // The message is chosen inside andThen from the current row. For example, with
        // normal_rent_days 3 and min_rent_day 7 the minimum-rent warning is shown, while 7 and 7
        // shows the plain completion question. Both messages lead to the same confirm action.
        builder.andThen(new DialogFactory.DialogConsumer<DialogFactory.AlertBuilder>() {
            @Override
            public void accept(DialogFactory.AlertBuilder dialog) {
                if (mAdapter.getItem(position).getNormal_rent_days() < mAdapter.getItem(position).getMin_rent_day()) {
                    dialog.setMessage(R.string.tip_discontent_min_rent_time);
                } else {
                    dialog.setMessage(R.string.tip_question_complete_rent);
                }
            }
        })
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog) {
                        dialog.dismiss();
                        // Uses RentOrderListFragment.this because a plain "this" here is the click
                        // listener, not the fragment.
                        Flight.with(RentOrderListFragment.this)
                                .path("/order/rent/complete")
                                .withString("orderId", mAdapter.getItem(position).getId())
                                .out();
                    }
                })
                .setNegativeButton(R.string.let_me_think, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void onItemClick(int position) {
        // A tap on the row body opens the order detail screen by id.
        Flight.with(this)
                .path("/order/rent/detail")
                .withString("orderId", mAdapter.getItem(position).getId())
                .out();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters here rather than in onDestroy, so no events reach the adapter or refresh
        // layout after the view is gone.
        SimpleEventBus.getInstance().unregister(this);
        // Each stored subscription is disposed so that no callback runs against the destroyed
        // view.
        DisposableUtils.dispose(mDisposable);
        DisposableUtils.dispose(mActionDisposable);
        DisposableUtils.dispose(combineDisposable);
    }

    @Override
    public void onRentOrderChanged(String orderId, int action) {
        // Action 5 removes the matching order from the adapter by id without a request. Any other
        // action reloads the list from page 1.
        if (action == 5) {
            mAdapter.removeOrder(orderId);
        } else {
            mRefreshLayout.notifyRefresh();
        }
    }
}
