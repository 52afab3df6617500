/*
 * Lists the user's bonus-mall exchange records with refresh and paging. Both fetch ten records per
 * request from the bonus repository into BonusDrawRecordListAdapter. The activity is the adapter's
 * OnItemClickListener. Viewing logistics routes to the order logistics screen. Confirming receipt
 * asks for confirmation, calls the server, then patches that one record in place. A local bonus
 * payment-success broadcast triggers a full refresh. Every request keeps its disposable in
 * combineDisposable, which onDestroy disposes after unregistering the receiver.
 */
package com.briraria.buy.module.bonus.record;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.obbemex.shop.core.rx.CombineDisposable;
import com.briraria.buy.v2.util.DisposableUtils;
import com.obbemex.shop.repository.data.BonusDrawRecordListBean;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.obbemex.shop.repository.net.ServerField;
import com.obbemex.shop.repository.remote.RemoteBonusRepository;
import com.briraria.buy.R;
import com.briraria.buy.ServerTaskObserver;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.view.GlobalToast;
import com.briraria.buy.view.RefreshLayout;
import com.briraria.buy.view.dialog.DialogFactory;
import com.briraria.buy.view.dialog.DialogInterface;
import com.briraria.buy.view.listener.OnLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.dalmemex.androidbroadcast.IntentFilterBuilder;
import org.dalmemex.androidbroadcast.PromoteLocalBroadcastManager;
import org.dalmemex.flight.Flight;

//积分商城兑换记录列表
public class BonusDrawRecordListActivity extends BaseV2Activity implements BonusDrawRecordListAdapter.OnItemClickListener {
    private RecyclerView mRecyclerView;
    private RefreshLayout mRefreshLayout;
    private BonusDrawRecordListAdapter mAdapter;
    /**
     * Keyed holder for request disposables: "list" for both refresh and load-more, "receive" for
     * confirming receipt.
     */
    private CombineDisposable combineDisposable;

    @Override
    protected void onCreateViewBefore(Bundle savedInstanceState) {
        super.onCreateViewBefore(savedInstanceState);
        combineDisposable = new CombineDisposable();
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_bonus_record_list;
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        mAdapter = new BonusDrawRecordListAdapter(this);
        setOnRefreshListener();
        setOnLoadMoreListener();
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter.getAdapter());
        // The refresh listener is set before this call, so the first load goes through it.
        mRefreshLayout.notifyRefresh();
        // Listens for the "nobuy.category.bonus" category with the pay-success action and answers
        // with a refresh. It is registered lazily against this activity, paired with notifyReceive
        // in onResume, and removed in onDestroy.
        PromoteLocalBroadcastManager.getInstance(this).registerLazyReceiver(this,new IntentFilterBuilder()
                .addCategory("nobuy.category.bonus")
                .addAction("nobuy.action.bonus.pay.success")
                .build(), new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mRefreshLayout.notifyRefresh();
            }
        });
    }

    private void setOnRefreshListener() {
        mRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh always asks for page 1 with size 10 and hands the result to
                // updateSource, whatever page load-more had reached before.
                HttpHandler.create(RemoteBonusRepository.class)
                        .getBonusDrawRecordList(ServerField.getAuthorizationHeader(), 1, 10)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<BonusDrawRecordListBean>() {
                            @Override
                            public void onSuccess(BonusDrawRecordListBean bean) {
                                mAdapter.updateSource(bean.getList());
                                mRefreshLayout.notifyRefreshComplete();
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                mAdapter.notifyFailure();
                                // notifyRefreshComplete runs on both success and failure, so the
                                // refresh state is ended either way.
                                mRefreshLayout.notifyRefreshComplete();
                                GlobalToast.show(failureBean.failureMessage(getApplicationContext()));
                            }

                            @Override
                            public void onStart(Disposable disposable) {
                                // Refresh and load-more share the "list" key, so both are tracked
                                // in the same slot of combineDisposable.
                                combineDisposable.addDisposable("list", disposable);
                            }
                        });
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume for the receiver registered lazily in onViewCreated.
        PromoteLocalBroadcastManager.getInstance(this).notifyReceive(this);
    }

    private void setOnLoadMoreListener() {
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more asks for the page number the adapter reports through getPage, ten
                // records at a time, and passes the result to updateMore; a failure calls
                // notifyLoadMoreFailure instead of the refresh path's notifyFailure.
                HttpHandler.create(RemoteBonusRepository.class)
                        .getBonusDrawRecordList(ServerField.getAuthorizationHeader(), mAdapter.getPage(), 10)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<BonusDrawRecordListBean>() {
                            @Override
                            public void onSuccess(BonusDrawRecordListBean bean) {
                                mAdapter.updateMore(bean.getList());
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                mAdapter.notifyLoadMoreFailure();
                                GlobalToast.show(failureBean.failureMessage(getApplicationContext()));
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
    public void onViewLogistics(int position) {
        // The record id is sent as "orderId" together with a fixed type of "2".
        Flight.with(this)
                .path("/order/logistics")
                .withString("orderId", mAdapter.getItem(position).getId())
                .withString("type", "2")
                .out();
    }

    @Override
    public void onReceiveItemClick(final int position) {
        // Does nothing unless combineDisposable reports "receive" as disposable; the confirm
        // request stores its disposable under that same key in onStart.
        if (combineDisposable.isDisposable("receive")) {
            new DialogFactory.AlertBuilder(this)
                    .setMessage(R.string.tip_question_confirm_receive)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di) {
                            // Runs only after the user presses confirm; the record id is read
                            // through the captured position at that moment.
                            HttpHandler.create(RemoteBonusRepository.class)
                                    .confirmReceive(ServerField.getAuthorizationHeader(), mAdapter.getItem(position).getId())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new ServerTaskObserver<String>() {
                                        @Override
                                        public void onSuccess(String s) {
                                            // The record is not reloaded; it is patched locally to
                                            // status 2 with the text "已完成" and rebound. The
                                            // adapter shows only the view-logistics button for
                                            // status 2, so the confirm button disappears. The
                                            // position is looked up again after the request, so it
                                            // must still point at the same record.
                                            BonusDrawRecordListBean.ItemBean itemBean=mAdapter.getItem(position);
                                            itemBean.setStatus(2);
                                            itemBean.setStatus_str("已完成");
                                            mAdapter.notifyItemChanged(position);
                                            GlobalToast.show(R.string.msg_success_confirm_receive);
                                        }

                                        @Override
                                        public void onFailure(FailureBean failureBean) {
                                            GlobalToast.show(failureBean.failureMessage(getApplicationContext()));
                                        }

                                        @Override
                                        public void onStart(Disposable disposable) {
                                            combineDisposable.addDisposable("receive", disposable);
                                        }
                                    });
                        }
                    })
                    .show();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is removed first, then every tracked request is disposed together with the
        // activity.
        PromoteLocalBroadcastManager.getInstance(this).unregisterReceiver(this);
        DisposableUtils.dispose(combineDisposable);
    }

    @Override
    protected void bindView() {
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRefreshLayout = findViewById(R.id.mRefreshLayout);
    }
}
