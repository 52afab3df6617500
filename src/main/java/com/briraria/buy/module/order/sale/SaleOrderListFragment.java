/*
 * Shows one filtered tab of sale orders as a paged list and carries out the actions offered on
 * each row. Pull-to-refresh loads page 1 with a page size of 10 and replaces the adapter's
 * contents, and load-more asks the adapter which page comes next and appends it. A row action does
 * one of three things: it opens another screen, it shows a confirm dialog and then calls the
 * server, or it calls the server directly. Each request's Disposable is stored in one shared
 * CombineDisposable under a string key, and onDestroyView disposes them. After a successful
 * change, and after most order-change events from the bus, the fragment starts a refresh, so the
 * list is reloaded from the server instead of edited in place.
 */
package com.briraria.buy.module.order.sale;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obbemex.shop.core.rx.CombineDisposable;
import org.utils.base.collection.CollectionUtils;
import com.briraria.buy.v2.util.DisposableUtils;
import com.obbemex.shop.repository.data.LookRefoundBean;
import com.obbemex.shop.repository.data.SaleOrderGoodsItemBean;
import com.obbemex.shop.repository.data.SaleOrderListBean;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.obbemex.shop.repository.net.ServerField;
import com.obbemex.shop.repository.remote.RemoteOrderRepository;
import com.briraria.buy.R;
import com.briraria.buy.ServerTaskObserver;
import com.briraria.buy.base.BaseV2Fragment;
import com.briraria.buy.module.backbuy.EditBackBuyBean;
import com.briraria.buy.module.evaluation.EvaluationGoodsBean;
import com.briraria.buy.util.observer.OnSaleOrderChangedListener;
import com.briraria.buy.util.observer.SimpleEventBus;
import com.briraria.buy.view.GlobalToast;
import com.briraria.buy.view.RefreshLayout;
import com.briraria.buy.view.dialog.DialogFactory;
import com.briraria.buy.view.dialog.DialogInterface;
import com.briraria.buy.view.listener.OnLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.dalmemex.flight.Flight;
import org.dalmemex.flight.Ticket;
import org.dalmemex.flight.function.Consumer;

/**
 * Acts as the adapter's row-action listener, so every callback gets a row position and reads its
 * order with mAdapter.getItem(position). It also listens for order changes posted on
 * SimpleEventBus.
 */
public class SaleOrderListFragment extends BaseV2Fragment implements SaleOrderListAdapter.OnSaleActionClickListener, OnSaleOrderChangedListener {
    /**
     * Read from the "type" argument, or -1 when that key is missing, and passed unchanged as the
     * filter to every getSaleOrderList call.
     */
    private int type;
    private SaleOrderListAdapter mAdapter;
    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;

    /**
     * Holds the subscription of each running request under a string key; refresh and load-more
     * both use the key "list".
     */
    private CombineDisposable combineDisposable;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must not be null, so this fragment has to be created with an arguments
        // Bundle, or this line throws NullPointerException.
        type = getArguments().getInt("type", -1);
        combineDisposable = new CombineDisposable();
        // From here until onDestroyView unregisters it, onSaleOrderChanged can be called.
        SimpleEventBus.getInstance().register(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is created before the two setup calls below because
        // setOnLoadMoreClickListener calls mAdapter directly and both listeners read it later.
        // mRecyclerView is expected to be bound by bindView already.
        mAdapter = new SaleOrderListAdapter(getContext());
        mAdapter.setOnSaleActionClickListener(this);
        setOnRefreshListener();
        setOnLoadMoreClickListener();
        // The RecyclerView gets the inner adapter from getAdapter(), not the SaleOrderListAdapter
        // object itself.
        mRecyclerView.setAdapter(mAdapter.getAdapter());
    }

    @Override
    protected void onFirstUserVisible() {
        // Starts the refresh that onRefresh handles, so the first time the tab is shown it loads
        // page 1.
        mRefreshLayout.notifyRefresh();
    }

    @Override
    protected void onUserVisible() {
        // Reloads page 1 each time the tab becomes visible again, so status changes made on
        // screens opened from here show up on return.
        mRefreshLayout.notifyRefresh();
    }

    @Override
    protected void bindView() {
        mRefreshLayout = (RefreshLayout) findViewById(R.id.mRefreshLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.layout_refresh_recyclerview;
    }

    /**
     * Connects the refresh gesture, and notifyRefresh calls, to a fresh load of the first page.
     */
    private void setOnRefreshListener() {
        mRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Always asks for page 1 with 10 items. The load-more request must use the same
                // page size of 10, or the page numbers from the adapter would point at the wrong
                // rows.
                HttpHandler.create(RemoteOrderRepository.class)
                        .getSaleOrderList(ServerField.getAuthorizationHeader(),
                                1, 10, type)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<SaleOrderListBean>() {
                            @Override
                            public void onSuccess(SaleOrderListBean bean) {
                                // Replaces the whole list, so rows loaded earlier by load-more are
                                // dropped.
                                mAdapter.updateSource(bean.getList());
                                mRefreshLayout.notifyRefreshComplete();
                            }

                            @Override
                            public void onFailure(FailureBean bean) {
                                // notifyRefreshComplete runs on both the success and the failure
                                // path, so the refresh indicator stops either way.
                                mAdapter.notifyFailure();
                                mRefreshLayout.notifyRefreshComplete();
                            }

                            @Override
                            public void onStart(Disposable disposable) {
                                combineDisposable.addDisposable("list", disposable);
                            }
                        });
            }
        });
    }

    /**
     * Connects the adapter's load-more trigger to a request for the next page.
     */
    private void setOnLoadMoreClickListener() {
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page number comes from mAdapter.getPage(). The adapter tracks paging, so
                // this fragment keeps no page counter of its own.
                HttpHandler.create(RemoteOrderRepository.class)
                        .getSaleOrderList(ServerField.getAuthorizationHeader(),
                                mAdapter.getPage(), 10, type)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<SaleOrderListBean>() {
                            @Override
                            public void onSuccess(SaleOrderListBean bean) {
                                // Appends the rows to what is already shown; on failure the
                                // adapter is told instead, so it can show its load-more error
                                // state.
                                mAdapter.updateMore(bean.getList());
                            }

                            @Override
                            public void onFailure(FailureBean bean) {
                                mAdapter.notifyLoadMoreFailure();
                            }

                            @Override
                            public void onStart(Disposable disposable) {
                                combineDisposable.addDisposable("list", disposable);
                            }
                        });
            }
        });
    }


    /**
     * Opens the order detail screen, passing the id of the tapped order.
     */
    @Override
    public void onOrderItemClick(int position) {
        Flight.with(getContext()).path("/order/sale/detail")
                .withString("orderId", mAdapter.getItem(position).getId())
                .out();
    }

    @Override
    public void onOrderGoodsItemClick(int position, int goodsPosition) {

    }

    /**
     * Cancels only after the user confirms in the dialog, then refreshes the list to show the new
     * status.
     */
    @Override
    public void onCancelOrder(int position) {
        new DialogFactory.AlertBuilder(getContext())
                .setMessage(R.string.tip_question_cancel_order)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog) {
                        // The order id is read when the user presses confirm, not when the dialog
                        // was opened.
                        HttpHandler.create(RemoteOrderRepository.class)
                                .cancelSaleOrder(ServerField.getAuthorizationHeader(),
                                        mAdapter.getItem(position).getId())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ServerTaskObserver<String>() {
                                    @Override
                                    public void onSuccess(String bean) {
                                        GlobalToast.show(R.string.msg_success_cancel);
                                        // A successful cancel starts a refresh, which reloads page
                                        // 1.
                                        mRefreshLayout.notifyRefresh();
                                    }

                                    @Override
                                    public void onFailure(FailureBean bean) {
                                        // The failure toast uses the text that
                                        // FailureBean.failureMessage builds from the server error.
                                        GlobalToast.show(bean.failureMessage(getContext()));
                                    }

                                    @Override
                                    public void onStart(Disposable disposable) {
                                        combineDisposable.addDisposable("cancelOrder", disposable);
                                    }
                                });
                        // The dialog is dismissed right after the request is subscribed. The
                        // result is shown only as a toast.
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void onPayOrder(int position) {
        // Opens the payment screen with both the order number and the order id, plus isTemp set to
        // true.
        Flight.with(this).path("/pay/sale")
                .withString("orderNo", mAdapter.getItem(position).getOrder_no())
                .withString("orderId", mAdapter.getItem(position).getId())
                .withBoolean("isTemp", true)
                .out();
    }

    @Override
    public void onViewLogistics(int position) {
        // The logistics screen takes the order id as a string, with type "0".
        Flight.with(this).path("/order/logistics")
                .withString("orderId", String.valueOf(mAdapter.getItem(position).getId()))
                .withString("type", "0").out();
    }

    /**
     * Confirms receipt after the user agrees, using the same pattern as cancel: request, toast on
     * success, then refresh.
     */
    @Override
    public void onConfirmReceive(final int position) {
        new DialogFactory.AlertBuilder(getContext())
                .setMessage(R.string.tip_question_confirm_receive)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog) {
                        // This dialog closes as soon as the request is started, like the cancel and
                        // delete dialogs.
                        HttpHandler.create(RemoteOrderRepository.class)
                                .confirmSaleOrder(ServerField.getAuthorizationHeader(),
                                        String.valueOf(mAdapter.getItem(position).getId()))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ServerTaskObserver<String>() {
                                    @Override
                                    public void onSuccess(String bean) {
                                        GlobalToast.show(R.string.msg_success_confirm_receive);
                                        // Reloads the list so the order appears with its new
                                        // status.
                                        mRefreshLayout.notifyRefresh();
                                    }

                                    @Override
                                    public void onFailure(FailureBean bean) {
                                        GlobalToast.show(bean.failureMessage(getContext()));
                                    }

                                    @Override
                                    public void onStart(Disposable disposable) {
                                        combineDisposable.addDisposable("onConfirmReceive", disposable);
                                    }
                                });
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void onEvaluation(final int position) {
        // Opens the evaluation editor with type 1. The Ticket consumer attaches the order's goods
        // before the screen is opened.
        Flight.with(this).path("/evaluation/edit")
                .withInt("type", 1)
                .withString("orderId", mAdapter.getItem(position).getId())
                .consumer(new Consumer<Ticket>() {
                    @Override
                    public void accept(Ticket ticket) {
                        // Builds one EvaluationGoodsBean per goods item, copying picture, name,
                        // id, properties, unit price and bought quantity, with a last argument of
                        // 1. The cast to Serializable on the bundle line works because ArrayList
                        // implements Serializable.
                        List<EvaluationGoodsBean> list = new ArrayList<>();
                        for (SaleOrderGoodsItemBean sub : mAdapter.getItem(position).getGoodsList()) {
                            list.add(new EvaluationGoodsBean(sub.getGoods_pic(),
                                    sub.getGoods_name(),
                                    sub.getId(),
                                    sub.getGoods_propertys(),
                                    sub.getUnivalent(), sub.getBuy_quantity(), 1));
                        }
                        ticket.withSerializable("goodsList", (Serializable) list);
                    }
                })
                .out();
    }

    /**
     * Deletes the order after confirmation. Unlike cancel and confirm-receive, a successful delete
     * shows no toast and only refreshes.
     */
    @Override
    public void onDeleteOrder(final int position) {
        new DialogFactory.AlertBuilder(getContext())
                .setMessage(R.string.tip_question_delete_order)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog) {
                        HttpHandler.create(RemoteOrderRepository.class)
                                .deleteSaleOrder(ServerField.getAuthorizationHeader(),
                                        mAdapter.getItem(position).getId())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ServerTaskObserver<String>() {
                                    @Override
                                    public void onSuccess(String bean) {
                                        mRefreshLayout.notifyRefresh();
                                    }

                                    @Override
                                    public void onFailure(FailureBean bean) {
                                        GlobalToast.show(bean.failureMessage(getContext()));
                                    }

                                    @Override
                                    public void onStart(Disposable disposable) {
                                        combineDisposable.addDisposable("onDeleteOrder", disposable);
                                    }
                                });
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Checks refund status without a confirm dialog and shows the returned refund text as a toast.
     */
    @Override
    public void onViewRefund(int position) {
        HttpHandler.create(RemoteOrderRepository.class)
                .checkRefund(ServerField.getAuthorizationHeader(), mAdapter.getItem(position).getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ServerTaskObserver<LookRefoundBean>() {
                    @Override
                    public void onSuccess(LookRefoundBean bean) {
                        GlobalToast.show(bean.getRefundStr());
                    }

                    @Override
                    public void onFailure(FailureBean bean) {
                        GlobalToast.show(bean.failureMessage(getContext()));
                    }

                    @Override
                    public void onStart(Disposable disposable) {
                        combineDisposable.addDisposable("onViewRefund", disposable);
                    }
                });
    }

    @Override
    public void onApplyBackBuyItemClick(int position) {
        // When the order's is_after_service flag reads as true, only a hint toast is shown.
        // Otherwise the buy-back screen chosen depends on how many goods the order has.
        if (ServerField.booleanValue(mAdapter.getItem(position).getIs_after_service())){
            GlobalToast.show(R.string.tip_apply_back_condition);
        } else {
            List<SaleOrderGoodsItemBean> list = mAdapter.getItem(position).getGoodsList();
            // With exactly one goods item, the app skips the item picker and opens the buy-back
            // editor with that item converted by EditBackBuyBean.covert. With any other count,
            // including 0, it opens the goods list screen together with the order number.
            if (CollectionUtils.listSize(list) == 1){
                Flight.with(this).path("/order/buyback/edit")
                        .withSerializable("applyGoods", EditBackBuyBean.covert(list.get(0)))
                        .out();
            } else {
                Flight.with(this).path("/order/buyback/goods_list")
                        .withString("orderNo", mAdapter.getItem(position).getOrder_no())
                        .withSerializable("goodsList", (Serializable) mAdapter.getItem(position).getGoodsList())
                        .out();
            }
        }
    }

    @Override
    public void onSaleOrderChanged(String orderId, int changeType) {
        // A change type of 5 removes the matching order from the adapter by id without a network
        // call. Any other change type reloads the list from page 1.
        if (changeType == 5){
            mAdapter.removeOrder(orderId);
        } else {
            mRefreshLayout.notifyRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending request subscriptions are passed to DisposableUtils.dispose here, before the
        // views their callbacks use are released. The bus registration made in onCreate is removed
        // on the next line.
        DisposableUtils.dispose(combineDisposable);
        SimpleEventBus.getInstance().unregister(this);
    }
}
