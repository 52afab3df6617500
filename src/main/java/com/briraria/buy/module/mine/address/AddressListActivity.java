/*
 * Shows the user's delivery addresses and lets them set a default, delete or edit one, or add a
 * new one, through RemoteAddressRepository calls run on the io scheduler and observed on the main
 * thread. AddressListAdapter draws the list and reports row taps back through the
 * OnItemClickListener methods here. The first load and adapter-driven refreshes go through the
 * page-refresh listener. Reloads after a default change, a delete or a successful return from the
 * edit screen go through observeAddress. Started with type 1, the screen acts as a picker and
 * hands the chosen AddressBean back with result code 200, also on back press.
 */
package com.briraria.buy.module.mine.address;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.utils.base.collection.CollectionUtils;
import com.briraria.buy.v2.util.DisposableUtils;
import com.obbemex.shop.repository.data.AddressBean;
import com.obbemex.shop.repository.data.AddressListBean;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.obbemex.shop.repository.net.ServerField;
import com.obbemex.shop.repository.remote.ParamFactory;
import com.obbemex.shop.repository.remote.RemoteAddressRepository;
import com.obbemex.shop.repository.remote.param.DeliveryAddressParam;
import com.briraria.buy.R;
import com.briraria.buy.ServerTaskObserver;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.view.FreeToolbar;
import com.briraria.buy.view.GlobalToast;
import com.briraria.buy.view.dialog.DialogFactory;
import com.briraria.buy.view.dialog.DialogInterface;
import com.briraria.buy.view.listener.OnPageRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.dalmemex.flight.Flight;

public class AddressListActivity extends BaseV2Activity
        implements AddressListAdapter.OnItemClickListener {
    private FreeToolbar mToolbar;
    private RecyclerView mRecyclerView;
    private AddressListAdapter mAdapter;
    private View actionAdd;
    /**
     * Holds the subscription of the latest list load, from either the page-refresh path or
     * observeAddress, so onDestroy can dispose it.
     */
    private Disposable mDisposable;
    /**
     * Holds the subscription of the latest set-default or delete request; onItemDefaultClick and
     * onDeleteItemClick consult it before starting another one.
     */
    private Disposable actionDisposable;
    /**
     * Read from the "type" extra, default 0; only 1 changes behaviour, making row taps and back
     * presses return an address to the caller.
     */
    private int type;
    /**
     * Id of the address the caller had selected; used only on back press in picker mode, to find
     * that address in the current list.
     */
    private String selectedId;

    @Override
    protected void onCreateViewBefore(Bundle savedInstanceState) {
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        selectedId = intent.getStringExtra("selectedId");
    }

    @Override
    protected void bindView() {
        mRecyclerView = findViewById(R.id.mRecyclerView);
        actionAdd = findViewById(R.id.action_add);
        mToolbar = findViewById(R.id.mToolbar);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_delivery_address;
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        // The add button stays hidden until a load succeeds, so it is not offered over a pending
        // or failed list.
        actionAdd.setVisibility(View.GONE);
        mAdapter = new AddressListAdapter(this);
        mAdapter.setOnItemClickListener(this);
        // The adapter and its page-refresh listener are set up before notifyPageRefresh below asks
        // for the first load.
        setOnPageRefreshListener();
        mRecyclerView.setAdapter(mAdapter.getAdapter());
        mToolbar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed so that picker mode still sets its result when the
                // toolbar back arrow is used.
                onBackPressed();
            }
        });
        setOnAddClickListener();
        mAdapter.notifyPageRefresh();
    }

    private void setOnPageRefreshListener() {
        mAdapter.setOnPageRefreshListener(new OnPageRefreshListener() {
            @Override
            public void onPageRefresh() {
                // Loads the full list. On success it shows the add button and replaces the adapter
                // data. On failure it lets the adapter show its failure state, hides the add
                // button again and toasts the server message.
                HttpHandler.create(RemoteAddressRepository.class)
                        .getAddressList(ServerField.getAuthorizationHeader())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<AddressListBean>() {
                            @Override
                            public void onSuccess(AddressListBean bean) {
                                actionAdd.setVisibility(View.VISIBLE);
                                mAdapter.updateSource(bean.getList());
                            }

                            @Override
                            public void onFailure(FailureBean bean) {
                                mAdapter.notifyFailure();
                                actionAdd.setVisibility(View.GONE);
                                GlobalToast.show(bean.failureMessage(getApplicationContext()));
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
    public void onItemClick(int position) {
        if (type == 1) {
            AddressBean bean = mAdapter.getItem(position);
            Intent intent = new Intent();
            intent.putExtra("address", bean);
            setResult(200, intent);
            finish();
        }
    }

    @Override
    public void onItemDefaultClick(final int position) {
        if (DisposableUtils.isDisposable(actionDisposable)) {
            AddressBean bean = mAdapter.getItem(position);
            HttpHandler.create(RemoteAddressRepository.class)
                    .updateDeliveryAddress(
                            ServerField.getAuthorizationHeader(),
                            bean.getId(),
                            ParamFactory.generationParamBody(
                                    new DeliveryAddressParam(
                                            bean.getUsername(),
                                            bean.getPhone(),
                                            bean.getProvince(),
                                            bean.getCity(),
                                            bean.getDistrict(),
                                            bean.getDetail(),
                                            true
                                    )
                            )
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ServerTaskObserver<String>() {
                        @Override
                        public void onSuccess(String s) {
                            GlobalToast.show(R.string.msg_success_update);
                            observeAddress();
                        }

                        @Override
                        public void onFailure(FailureBean bean) {
                            GlobalToast.show(bean.failureMessage(getApplicationContext()));
                        }

                        @Override
                        public void onStart(Disposable disposable) {
                            actionDisposable = disposable;
                        }
                    });

        }
    }

    @Override
    public void onDeleteItemClick(final int position) {
        if (DisposableUtils.isDisposable(actionDisposable)) {
            new DialogFactory.AlertBuilder(this)
                    .setMessage(R.string.tip_question_delete_delivery_address)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface) {
                            AddressBean bean = mAdapter.getItem(position);
                            HttpHandler.create(RemoteAddressRepository.class)
                                    .deleteDeliveryAddress(
                                            ServerField.getAuthorizationHeader(),
                                            bean.getId()
                                    )
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new ServerTaskObserver<String>() {
                                        @Override
                                        public void onSuccess(String s) {
                                            GlobalToast.show(R.string.msg_success_delete);
                                            observeAddress();
                                        }

                                        @Override
                                        public void onFailure(FailureBean bean) {
                                            GlobalToast.show(bean.failureMessage(getApplicationContext()));
                                        }

                                        @Override
                                        public void onStart(Disposable disposable) {
                                            actionDisposable = disposable;
                                        }
                                    });
                        }
                    })
                    .show();
        }
    }

    @Override
    public void onEditItemClick(int position) {
        Flight.with(this)
                .path("/mine/address/edit")
                .withSerializable("address", mAdapter.getItem(position))
                .out(1);
    }

    /**
     * Opens the same edit screen without an "address" extra, which it treats as creating a new
     * address.
     */
    private void setOnAddClickListener() {
        findViewById(R.id.action_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Flight.with(AddressListActivity.this)
                        .path("/mine/address/edit")
                        .out(1);
            }
        });
    }

    /**
     * Reloads the list after a change. Unlike the page-refresh path, it leaves the add button and
     * the adapter's failure state alone and only toasts on failure.
     */
    private void observeAddress() {
        HttpHandler.create(RemoteAddressRepository.class)
                .getAddressList(ServerField.getAuthorizationHeader())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ServerTaskObserver<AddressListBean>() {
                    @Override
                    public void onSuccess(AddressListBean bean) {
                        mAdapter.updateSource(bean.getList());
                    }

                    @Override
                    public void onFailure(FailureBean bean) {
                        GlobalToast.show(bean.failureMessage(getApplicationContext()));
                    }

                    @Override
                    public void onStart(Disposable disposable) {
                        mDisposable = disposable;
                    }

                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // EditAddressActivity sets result 200 after a successful create or update, so only that
        // result on request 1 reloads the list; anything else goes to the base class.
        if (requestCode == 1 && resultCode == 200) {
            observeAddress();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Both subscriptions are disposed so that results of requests still running are no longer
        // delivered to this destroyed screen.
        super.onDestroy();
        DisposableUtils.dispose(mDisposable);
        DisposableUtils.dispose(actionDisposable);
    }

    /**
     * In picker mode with a known selectedId, sets the result before the activity finishes. If an
     * address with that id is still in the list, it is returned under "address" with code 200. If
     * the list is empty or no id matches, code 200 is set with an intent carrying no address; for
     * example, if the caller had id "7" selected and that address was deleted here, the caller
     * gets 200 and no "address" extra. Outside picker mode, or with no selectedId, no result is
     * set here.
     */
    private void onBackIfSelect() {
        if (type == 1 && selectedId != null) {
            List<AddressBean> list = mAdapter.getList();
            if (CollectionUtils.listSize(list) != 0) {
                for (AddressBean bean : list) {
                    if (bean.getId().equals(selectedId)) {
                        Intent intent = new Intent();
                        intent.putExtra("address", bean);
                        setResult(200, intent);
                        return;
                    }
                }
                Intent intent = new Intent();
                setResult(200, intent);
            } else {
                Intent intent = new Intent();
                setResult(200, intent);
            }

        }
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed finishes the activity, or the caller
        // would not receive it.
        onBackIfSelect();
        super.onBackPressed();
    }

}
