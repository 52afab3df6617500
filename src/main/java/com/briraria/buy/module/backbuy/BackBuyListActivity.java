/*
 * Shows the user's buy-back orders in a paged list and lets them open, edit or cancel one, or jump
 * to the wallet. Pulling to refresh loads page 1 with 10 items and replaces the list. Scrolling to
 * the end loads the adapter's current page and appends it. Each request runs on the io scheduler
 * and reports back on the main thread, and its disposable goes into one shared CombineDisposable
 * that is disposed in onDestroy. Row buttons arrive through the adapter's OnItemClickListener, and
 * an edit result comes back through onActivityResult, which patches one row in place instead of
 * reloading.
 */
package com.briraria.buy.module.backbuy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.obbemex.shop.core.rx.CombineDisposable;
import com.briraria.buy.v2.util.DisposableUtils;
import com.obbemex.shop.repository.data.BackBuyListBean;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.obbemex.shop.repository.net.ServerField;
import com.obbemex.shop.repository.remote.RemoteBuyBackRepository;
import com.briraria.buy.R;
import com.briraria.buy.ServerTaskObserver;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.view.GlobalToast;
import com.briraria.buy.view.RefreshLayout;
import com.briraria.buy.view.dialog.DialogFactory;
import com.briraria.buy.view.dialog.DialogInterface;
import com.briraria.buy.view.listener.OnAdapterItemClickListener;
import com.briraria.buy.view.listener.OnLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.dalmemex.flight.Flight;

public class BackBuyListActivity extends BaseV2Activity implements BackBuyListAdapter.OnItemClickListener {
    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private BackBuyListAdapter mAdapter;
    /**
     * Holds the disposables of running list and cancel requests under string keys; it is created
     * in onCreateViewBefore so it exists before any listener can start a request.
     */
    private CombineDisposable combineDisposable;

    @Override
    protected void onCreateViewBefore(Bundle savedInstanceState) {
        super.onCreateViewBefore(savedInstanceState);
        combineDisposable = new CombineDisposable();
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        mAdapter = new BackBuyListAdapter(this);
        mAdapter.setOnItemClickListener(this);
        // Tapping a whole row opens the detail route for that order and passes its id as orderId.
        mAdapter.setOnAdapterItemClickListener(new OnAdapterItemClickListener() {
            @Override
            public void onAdapterItemClick(int adapterPosition) {
                Flight.with(BackBuyListActivity.this)
                        .path("/order/buyback/detail")
                        .withString("orderId", mAdapter.getItem(adapterPosition).getId())
                        .out();
            }
        });
        setOnRefreshListener();
        setOnLoadMoreListener();
        mRecyclerView.setAdapter(mAdapter.getAdapter());
        // Asks the refresh layout to refresh so the list is filled when the screen opens; the
        // listeners above are attached first so they can handle the result.
        mRefreshLayout.notifyRefresh();
    }

    private void setOnRefreshListener() {
        mRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Always asks for page 1 with size 10, so a refresh starts the list over, and the
                // result replaces the adapter's data through updateSource.
                HttpHandler.create(RemoteBuyBackRepository.class)
                        .getBuyBackList(ServerField.getAuthorizationHeader(), 1, 10)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<BackBuyListBean>() {
                            @Override
                            public void onSuccess(BackBuyListBean data) {
                                mAdapter.updateSource(data.getList());
                                mRefreshLayout.notifyRefreshComplete();
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                // A failure shows the server's message as a toast and still ends
                                // the refresh state, just as a success does.
                                GlobalToast.show(failureBean.failureMessage(getApplicationContext()));
                                mRefreshLayout.notifyRefreshComplete();
                            }

                            @Override
                            public void onStart(Disposable disposable) {
                                // Registered under the key "list", the same key the load-more
                                // request uses.
                                combineDisposable.addDisposable("list", disposable);
                            }
                        });
            }
        });
    }

    private void setOnLoadMoreListener() {
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Uses the page number the adapter tracks instead of a fixed one, and adds the
                // results with updateMore instead of replacing the data.
                HttpHandler.create(RemoteBuyBackRepository.class)
                        .getBuyBackList(ServerField.getAuthorizationHeader(), mAdapter.getPage(), 10)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<BackBuyListBean>() {
                            @Override
                            public void onSuccess(BackBuyListBean data) {
                                mAdapter.updateMore(data.getList());
                                mRefreshLayout.notifyRefreshComplete();
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                GlobalToast.show(failureBean.failureMessage(getApplicationContext()));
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

    @Override
    public void onModifyItemClick(int adapterPosition) {
        // Opens the edit screen with request code 1 and the selected item converted by
        // EditBackBuyBean.covert; the answer is handled in onActivityResult.
        Flight.with(this)
                .path("/order/buyback/edit")
                .withSerializable("applyGoods", EditBackBuyBean.covert(mAdapter.getItem(adapterPosition)))
                .out(1);
    }

    @Override
    public void onCancelBackBuyItemClick(final int adapterPosition) {
        // Asks for confirmation first; only the positive button sends the cancel request for the
        // item's id.
        new DialogFactory.AlertBuilder(this)
                .setMessage(R.string.tip_question_cancel_back_buy)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog) {
                        HttpHandler.create(RemoteBuyBackRepository.class)
                                .cancelBuyBack(ServerField.getAuthorizationHeader(), mAdapter.getItem(adapterPosition).getId())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ServerTaskObserver<String>() {
                                    @Override
                                    public void onSuccess(String message) {
                                        GlobalToast.show(R.string.msg_success_cancel);
                                        // After a successful cancel the list is refreshed from
                                        // page 1 so the row shows its new status.
                                        mRefreshLayout.notifyRefresh();
                                    }

                                    @Override
                                    public void onFailure(FailureBean failureBean) {
                                        GlobalToast.show(failureBean.failureMessage(getApplicationContext()));
                                    }

                                    @Override
                                    public void onStart(Disposable disposable) {
                                        combineDisposable.addDisposable("cancel", disposable);
                                    }
                                });
                        // The dialog closes right after the request is subscribed, without waiting
                        // for the server's answer; the outcome is shown by toast.
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void onViewRefund(int adapterPosition) {
        // Opens the wallet screen and closes this list.
        Flight.with(this).path("/wallet/index").out();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the edit request (code 1) that finishes with result code 200 is handled here; any
        // other combination goes to the superclass.
        if (requestCode == 1 && resultCode == 200) {
            String id = data.getStringExtra("id");
            // Linear search by id: the first matching item takes the new logistics number, only
            // its row is redrawn, and the method returns. If no item matches, nothing changes. For
            // ids [a, b, c] and an extra id of b, index 1 is updated and notifyItemChanged(1) is
            // called.
            for (int indexMatchId = 0; indexMatchId < mAdapter.getList().size(); indexMatchId++) {
                BackBuyListBean.ItemsBean item = mAdapter.getItem(indexMatchId);
                if (id.equals(item.getId())) {
                    item.setLogistics_number(data.getStringExtra("logistics"));
                    mAdapter.notifyItemChanged(indexMatchId);
                    return;
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void bindView() {
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRefreshLayout = findViewById(R.id.mRefreshLayout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing the tracked requests keeps their callbacks from reaching the adapter and the
        // refresh layout after the screen is gone.
        DisposableUtils.dispose(combineDisposable);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_back_buy_list;
    }
}
