/*
 * Shows one type of rent order as a paged, pull-to-refresh list and handles the per-row actions
 * the adapter reports back. The type comes from the fragment arguments. Each list or detail
 * request runs through OrderService on the IO scheduler, and its result is handled on the main
 * thread and pushed into RentOrderListAdapter. A refresh replaces the list with the first page,
 * and load-more appends the adapter's next page. Row actions either open a confirm dialog that
 * calls cancel or delete, or launch another activity. Detail and evaluate screens return through
 * request code 1, and their result removes, reloads or refreshes the row saved in requestPosition.
 */
package com.briraria.buy.v2.module.order.rent;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.briraria.buy.R;
import com.briraria.buy.me.activity.AddRentEvaluateActivity;
import com.briraria.buy.me.activity.TaocanReturnGoodsActivity;
import com.briraria.buy.me.bean.GoodsBean;
import com.briraria.buy.shop.activity.ChoicePayWayActivity;
import com.briraria.buy.base.BaseV2Fragment;
import com.briraria.buy.v2.model.remote.OrderService;
import com.obbemex.shop.repository.data.RentOrderDetailBean;
import com.obbemex.shop.repository.data.RentOrderListBean;
import com.briraria.buy.v2.module.logistics.LogisticsActivity;
import com.briraria.buy.v2.module.order.rent.complete.CompleteRentActivity;
import com.briraria.buy.v2.module.order.rent.detail.RentOrderDetailActivity;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.briraria.buy.v2.net.ServerField;
import com.briraria.buy.v2.net.ServerTaskObserver;
import com.briraria.buy.v2.util.CollectionUtils;
import com.briraria.buy.v2.util.DisposableUtils;
import com.briraria.buy.v2.view.GlobalToast;
import com.briraria.buy.v2.view.RefreshLayout;
import com.briraria.buy.v2.view.dialog.DialogFactory;
import com.briraria.buy.v2.view.dialog.DialogInterface;
import com.briraria.buy.v2.view.listener.OnLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class RentOrderListFragment extends BaseV2Fragment implements RentOrderListAdapter.OnActionClickListener {

    /**
     * Set once in onCreate and sent with every list request. The value "-1" also changes when the
     * first refresh fires and whether cancelled or detail-closed orders are removed or updated in
     * place.
     */
    private String type;

    private RefreshLayout mRefreshLayout;

    private RecyclerView mRecyclerView;

    private RentOrderListAdapter mAdapter;

    /**
     * Holds the handle of whichever refresh, load-more or single-order reload subscribed last;
     * each new request overwrites it, so cancelIfRefresh and onDestroyView only reach the most
     * recent one.
     */
    private Disposable mDisposable;
    /**
     * Holds the handle of the latest cancel or delete request, kept apart from mDisposable so a
     * list reload cannot drop an in-flight action.
     */
    private Disposable mActionDisposable;

    /**
     * Position of the row that opened the detail or evaluate screen for result, read back in
     * onActivityResult; it stays -1 until one of those clicks happens.
     */
    private int requestPosition = -1;

    @Override
    protected int getFragmentLayout() {
        return R.layout.v2_layout_refresh_recyclerview;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with an arguments bundle, or this line throws; a missing
        // "type" key leaves type null.
        type = getArguments().getString("type");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter is wired as both the action listener and the load-more source before its
        // inner RecyclerView adapter is attached, so no row can report a click or a page request
        // before a listener exists.
        mAdapter = new RentOrderListAdapter(getContext());
        mAdapter.setOnActionClickListener(this);
        setOnLoadMoreClickListener();
        mRecyclerView.setAdapter(mAdapter.getAdapter());

        setOnRefreshListener();
        // 类型为 "-1" 时在视图创建后立即刷新，其余类型在首次可见时刷新
        if ("-1".equals(type)) {
            mRefreshLayout.notifyRefresh();
        }
    }

    @Override
    protected void onFirstUserVisible() {
        // Types other than "-1" load lazily on first visibility. Any pending request is cancelled
        // first so that stale results cannot overwrite the new first page.
        if (!"-1".equals(type)) {
            cancelIfRefresh();
            mRefreshLayout.notifyRefresh();
        }
    }

    @Override
    protected void onUserVisible() {
        // Every later return to visibility reloads from the first page, for every type, so changes
        // made on other screens show up.
        cancelIfRefresh();
        mRefreshLayout.notifyRefresh();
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
                // Always asks for SERVER_FIRST_INDEX with the default page size, so a refresh
                // resets paging rather than continuing it.
                HttpHandler.create(OrderService.class)
                        .getRentOrderList(ServerField.getAuthorizationHeader(),
                                ServerField.SERVER_FIRST_INDEX, ServerField.SERVER_PAGE_SIZE_DEFAULT, type)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<RentOrderListBean>() {
                            @Override
                            public void onSuccess(RentOrderListBean value) {
                                // A null response and an empty list are treated alike:
                                // updateSource(null) clears the adapter instead of keeping old
                                // rows.
                                if (value != null && CollectionUtils.listSize(value.getList()) != 0) {
                                    for (RentOrderListBean.ItemBean orderBean : value.getList()) {
                                        // 状态为 0 的订单记录本地开机时间
                                        if (orderBean.getStatus() == 0) {
                                            // Uses the monotonic clock since boot, so a later
                                            // elapsedRealtime reading minus this one gives time
                                            // since the response arrived, unaffected by wall-clock
                                            // changes.
                                            orderBean.setElapsedRealtime(SystemClock.elapsedRealtime());
                                        }
                                    }
                                    mAdapter.updateSource(value.getList());
                                } else {
                                    mAdapter.updateSource(null);
                                }
                                // Called on both success and failure, so the refresh animation
                                // always stops once the request ends.
                                mRefreshLayout.notifyRefreshComplete();
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                GlobalToast.show(failureBean.failureMessage(getContext()));
                                mAdapter.notifyFailure();
                                mRefreshLayout.notifyRefreshComplete();
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                // Stored so cancelIfRefresh can abort this load if the user
                                // returns to the fragment or an unknown result comes back.
                                mDisposable = d;
                            }
                        });
            }
        });
    }

    private void setOnLoadMoreClickListener() {
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page number comes from the adapter, which keeps the paging position between
                // calls.
                HttpHandler.create(OrderService.class)
                        .getRentOrderList(ServerField.getAuthorizationHeader(),
                                mAdapter.getPage(), ServerField.SERVER_PAGE_SIZE_DEFAULT, type)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<RentOrderListBean>() {
                            @Override
                            public void onSuccess(RentOrderListBean value) {
                                if (value != null && CollectionUtils.listSize(value.getList()) != 0) {
                                    for (RentOrderListBean.ItemBean orderBean : value.getList()) {
                                        if (orderBean.getStatus() == 0) {
                                            orderBean.setElapsedRealtime(SystemClock.elapsedRealtime());
                                        }
                                    }
                                    // Unlike refresh, results are appended; updateMore(null) is
                                    // passed when the page is empty so the adapter can react to
                                    // the end of data.
                                    mAdapter.updateMore(value.getList());
                                } else {
                                    mAdapter.updateMore(null);
                                }
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                GlobalToast.show(failureBean.failureMessage(getContext()));
                                // The pull-refresh animation is not touched here; only the
                                // adapter's load-more footer is told about the failure.
                                mAdapter.notifyLoadMoreFailure();
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                // Shares mDisposable with refresh, so cancelIfRefresh also cancels
                                // a pending page load.
                                mDisposable = d;
                            }
                        });
            }
        });
    }

    /**
     * Reloads one order by id and swaps the fresh detail into the row at position. A blocking
     * loading dialog is shown on subscribe and dismissed on both success and failure.
     */
    private void observeOrderItem(final int position) {
        HttpHandler.create(OrderService.class)
                .getRentOrderDetail(ServerField.getAuthorizationHeader(), mAdapter.getItem(position).getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ServerTaskObserver<RentOrderDetailBean>() {
                    @Override
                    public void onSuccess(RentOrderDetailBean value) {
                        mAdapter.notifyItemChange(value, position);
                        DialogFactory.dismissLoadingDialog(getActivity());
                    }

                    @Override
                    public void onFailure(FailureBean failureBean) {
                        mAdapter.notifyFailure();
                        DialogFactory.dismissLoadingDialog(getActivity());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                        DialogFactory.showLoadingDialog(getActivity(), null);
                    }
                });
    }

    /**
     * Invoked by the adapter when a row's payment countdown runs out. The row is marked closed
     * locally with status 7 and the order_close text, and no server call is made.
     */
    @Override
    public void onPayCountDownComplete(int position) {
        RentOrderListBean.ItemBean itemBean = mAdapter.getItem(position);
        itemBean.setStatus(7);
        itemBean.setStatus_str(getString(R.string.order_close));
        mAdapter.notifyItemChanged(position);
    }

    @Override
    public void onCancelItemClick(final int position) {
        new DialogFactory.AlertBuilder(getContext())
                .setMessage(R.string.tip_question_cancel_order)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog) {
                        // The confirm dialog is closed before the request starts; from then on the
                        // loading dialog shown in onSubscribe covers the wait.
                        dialog.dismiss();
                        // The position is captured when the row is clicked, and the order id is
                        // read from it only when confirm is pressed.
                        HttpHandler.create(OrderService.class)
                                .cancelRentOrder(ServerField.getAuthorizationHeader(), mAdapter.getItem(position).getId())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ServerTaskObserver<String>() {
                                    @Override
                                    public void onSuccess(String value) {
                                        GlobalToast.show(R.string.msg_success_cancel);
                                        // In a list of one specific type the cancelled order no
                                        // longer belongs, so its row is removed. In the "-1" list
                                        // it stays, re-labelled as
                                        // cancelled-while-waiting-for-payment.
                                        if (!"-1".equals(type)) {
                                            mAdapter.notifyDataItemRemove(position);
                                        } else {
                                            RentOrderListBean.ItemBean itemBean = mAdapter.getItem(position);
                                            itemBean.setStatus(ServerField.ORDER_STATUS_WAIT_PAY_CANCEL);
                                            itemBean.setStatus_str(getString(R.string.order_close));
                                            mAdapter.notifyItemChanged(position);
                                        }
                                        DialogFactory.dismissLoadingDialog(getActivity());
                                    }

                                    @Override
                                    public void onFailure(FailureBean failureBean) {
                                        GlobalToast.show(failureBean.failureMessage(getContext()));
                                        DialogFactory.dismissLoadingDialog(getActivity());
                                    }

                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        mActionDisposable = d;
                                        DialogFactory.showLoadingDialog(getActivity(), null);
                                    }
                                });
                    }
                })
                .show();
    }

    /**
     * Hands the payment screen the order number, order type 1 and the "temp" flag; the list itself
     * is not updated here.
     */
    @Override
    public void onPayItemClick(int position) {
        Intent intent = new Intent(getContext(), ChoicePayWayActivity.class);
        intent.putExtra("key_order_no", mAdapter.getItem(position).getOrderNo());
        intent.putExtra("key_order_type", 1);
        intent.putExtra("temp", true);
        startActivity(intent);
    }

    @Override
    public void onViewLogisticsItemClick(int position) {
        RentOrderListBean.ItemBean itemBean = mAdapter.getItem(position);
        Intent intent = new Intent(getContext(), LogisticsActivity.class);
        intent.putExtra("orderId", itemBean.getId());
        // The logistics screen gets type "4" for orders in ORDER_STATUS_RETURN and "1" for every
        // other status.
        if (itemBean.getStatus() == ServerField.ORDER_STATUS_RETURN) {
            intent.putExtra("type", "4");
        } else {
            intent.putExtra("type", "1");
        }
        startActivity(intent);
    }

    @Override
    public void onEndRentItemClick(final int position) {
        new DialogFactory.AlertBuilder(getContext())
                .andThen(new DialogFactory.DialogConsumer<DialogFactory.AlertBuilder>() {
                    @Override
                    public void accept(DialogFactory.AlertBuilder builder) {
                        int normalRentDays = mAdapter.getItem(position).getNormal_rent_days();
                        int minRentDay = mAdapter.getItem(position).getMin_rent_day();
                        // The message depends on how normal_rent_days compares with min_rent_day.
                        // For example, 3 against a minimum of 5 warns that the minimum is not met,
                        // 7 against 5 uses the overdue question, and exactly 5 uses the plain
                        // completion question.
                        if (normalRentDays < minRentDay) {
                            builder.setMessage(R.string.tip_discontent_min_rent_time);
                        } else if (normalRentDays > minRentDay) {
                            builder.setMessage(R.string.tip_question_complete_rent_overdue);
                        } else {
                            builder.setMessage(R.string.tip_question_complete_rent);
                        }
                    }
                })
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog) {
                        // Confirming only opens CompleteRentActivity with the order id; ending the
                        // rent happens on that screen, not here.
                        Intent intent = new Intent(getContext(), CompleteRentActivity.class);
                        intent.putExtra("orderId", mAdapter.getItem(position).getId());
                        startActivity(intent);
                        dialog.dismiss();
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
    public void onSettleItemClick(int position) {

    }

    @Override
    public void onReturnStatusItemClick(final int position) {
        // After confirmation the return-goods screen is started with the order id; the row is left
        // unchanged, and it is updated only on a later reload.
        new DialogFactory.AlertBuilder(getContext())
                .setMessage(R.string.tip_question_return_goods)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog) {
                        dialog.dismiss();
                        TaocanReturnGoodsActivity.start(getActivity(), mAdapter.getItem(position).getId());
                    }
                })
                .show();
    }

    @Override
    public void onEvaluateItemClick(int position) {
        // Saved before launching so onActivityResult knows which row to remove or reload under
        // request code 1, the same code the detail screen uses.
        requestPosition = position;
        Intent intent = new Intent(getContext(), AddRentEvaluateActivity.class);
        // Only the first goods entry is passed on, so this requires the order's goods list to hold
        // at least one item.
        intent.putExtra("extra_goods", convertGoodsBean(mAdapter.getItem(position).getGoods_list().get(0)));
        intent.putExtra("extra_order_id", Long.valueOf(mAdapter.getItem(position).getId()));
        startActivityForResult(intent, 1);
    }

    /**
     * Copies the list row's goods fields into the GoodsBean the evaluate screen expects. The id,
     * quantity and unit price go through Long, Integer and Double valueOf to match its setter
     * types.
     */
    private GoodsBean convertGoodsBean(RentOrderListBean.ItemBean.GoodsListBean oldGoodsBean) {
        GoodsBean goodsBean = new GoodsBean();
        goodsBean.setId(Long.valueOf(oldGoodsBean.getId()));
        goodsBean.setGoods_pic(oldGoodsBean.getGoods_pic());
        goodsBean.setGoods_name(oldGoodsBean.getGoods_name());
        goodsBean.setGoods_propertys(oldGoodsBean.getGoods_propertys());
        goodsBean.setBuy_quantity(Integer.valueOf(oldGoodsBean.getBuy_quantity()));
        goodsBean.setPrice_unit(oldGoodsBean.getPrice_unit());
        goodsBean.setUnivalent(Double.valueOf(oldGoodsBean.getUnivalent()));
        return goodsBean;
    }

    @Override
    public void onDeleteItemClick(final int position) {
        new DialogFactory.AlertBuilder(getContext())
                .setMessage(R.string.tip_question_delete_order)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog) {
                        dialog.dismiss();
                        HttpHandler.create(OrderService.class)
                                .deleteRentOrder(ServerField.getAuthorizationHeader(), mAdapter.getItem(position).getId())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ServerTaskObserver<String>() {
                                    @Override
                                    public void onSuccess(String value) {
                                        GlobalToast.show(R.string.msg_success_delete);
                                        // Unlike cancel, a successful delete removes the row for
                                        // every type, including "-1".
                                        mAdapter.notifyDataItemRemove(position);
                                        DialogFactory.dismissLoadingDialog(getActivity());
                                    }

                                    @Override
                                    public void onFailure(FailureBean failureBean) {
                                        GlobalToast.show(failureBean.failureMessage(getContext()));
                                        DialogFactory.dismissLoadingDialog(getActivity());
                                    }

                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        mActionDisposable = d;
                                        DialogFactory.showLoadingDialog(getActivity(), null);
                                    }
                                });
                    }
                })
                .show();
    }

    @Override
    public void onItemClick(int position) {
        // Opens the order detail for result with request code 1; the result code it returns
        // decides how this row is refreshed.
        requestPosition = position;
        Intent intent = new Intent(getContext(), RentOrderDetailActivity.class);
        intent.putExtra("orderId", mAdapter.getItem(position).getId());
        startActivityForResult(intent, 1);
    }

    @Override
    public void onDestroyView() {
        // Both handles are disposed when the view goes, so no callback can touch the adapter,
        // refresh layout or dialogs after teardown.
        super.onDestroyView();
        DisposableUtils.dispose(mDisposable);
        DisposableUtils.dispose(mActionDisposable);
    }

    /**
     * 如果当前正在获取数据，则取消请求，停止动画。
     */
    private void cancelIfRefresh() {
        // Acts only while DisposableUtils reports the request as still live. Disposing it stops
        // onSuccess and onFailure from running, so the spinner has to be stopped here instead.
        if (DisposableUtils.isDisposable(mDisposable)) {
            DisposableUtils.dispose(mDisposable);
            mRefreshLayout.notifyRefreshComplete();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All screens launched for result share request code 1, and the result code alone picks
        // the action.
        if (requestCode == 1) {
            // 201 removes the row from a typed list but reloads it in place in the "-1" list. 202
            // always removes it, and 200 always reloads it. Any other code, such as 0 from a plain
            // back press, cancels any pending load and refreshes the whole list.
            if (resultCode == 201) {
                if (!type.equals("-1")) {
                    mAdapter.notifyDataItemRemove(requestPosition);
                } else {
                    observeOrderItem(requestPosition);
                }
            } else if (resultCode == 202) {
                mAdapter.notifyDataItemRemove(requestPosition);
            } else if (resultCode == 200) {
                observeOrderItem(requestPosition);
            } else {
                cancelIfRefresh();
                mRefreshLayout.notifyRefresh();
            }
        }
    }
}
