/*
 * Shows the user's shopping cart as a paged list loaded from the server and lets them either check
 * items out, with a running total, or bulk-delete them in an edit mode. Refresh and load-more
 * fetch pages into ShopCartListAdapter, and the adapter's callbacks for checks, quantity changes
 * and item clicks come back here to update the bottom bar. The shared isEdit flag decides which
 * bottom container and which select-all control are live. Bus events for cart count changes and
 * committed orders trigger reloads, and the fragment tracks each request's Disposable so it can
 * dispose pending requests in onDestroyView.
 */
package com.briraria.buy.module.home.shopcart;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obbemex.shop.core.rx.CombineDisposable;
import org.utils.base.collection.CollectionUtils;
import com.briraria.buy.v2.util.DisposableUtils;
import com.obbemex.shop.repository.data.ShopCartDetail;
import com.obbemex.shop.repository.data.ShopCartListBean;
import com.obbemex.shop.repository.data.ShopCartNumberBean;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.obbemex.shop.repository.net.ServerField;
import com.obbemex.shop.repository.remote.RemoteShopCartRepository;
import com.briraria.buy.R;
import com.briraria.buy.ServerTaskObserver;
import com.briraria.buy.base.BaseV2Fragment;
import com.briraria.buy.util.StringFormat;
import com.briraria.buy.util.event.CommitOrderMessage;
import com.briraria.buy.util.observer.SimpleEventBus;
import com.briraria.buy.view.FreeToolbar;
import com.briraria.buy.view.GlobalToast;
import com.briraria.buy.view.RefreshLayout;
import com.briraria.buy.view.dialog.DialogFactory;
import com.briraria.buy.view.listener.OnLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.List;

import org.dalmemex.eventbus.EventBus;
import org.dalmemex.eventbus.EventMessage;
import org.dalmemex.eventbus.EventReceiver;
import org.dalmemex.flight.Flight;

/**
 * Receives bus events so that cart changes made elsewhere reload this list.
 */
public class ShopCartFragment extends BaseV2Fragment implements EventReceiver<EventMessage> {
    private FreeToolbar mToolbar;
    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * True while the cart is in delete mode; false means settle mode with totals and checkout.
     */
    private boolean isEdit = false;
    /**
     * Read from the arguments in onCreate and only used to decide whether the toolbar shows a back
     * icon.
     */
    private boolean isActivity;


    private ShopCartListAdapter mAdapter;
    /**
     * Holds pending requests under the keys "list" for refresh and load-more, and "delete" for
     * bulk delete, so each group can be disposed by key.
     */
    private CombineDisposable combineDisposable;

    private ViewGroup navigateBottom;
    private ViewGroup containerSettle;
    private ViewGroup actionSettleSelectAll;
    private TextView tvTotalPrice;
    private TextView actionSettlement;

    private ViewGroup containerDelete;
    private View actionDeleteSelectAll;
    private TextView actionDelete;


    /**
     * Tracks the latest quantity-change request; onNumberChange checks it before starting another
     * one.
     */
    private Disposable changeNumberDisposable;
    /**
     * Tracks the latest cart-count request so that each new count request disposes the previous
     * one first.
     */
    private Disposable quantityDisposable;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // With no arguments, or no "isActivity" key, the flag stays false and the back icon is
            // hidden.
            isActivity = getArguments().getBoolean("isActivity", false);
        }
        // Created here rather than with the view, so the same container outlives view recreation
        // and is disposed by key in onDestroyView.
        combineDisposable = new CombineDisposable();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment registers with both buses each time its view is created, and unregisters
        // in onDestroyView.
        SimpleEventBus.getInstance().register(this);
        EventBus.getInstance().register(this,
                "shop_cart_number_changed",
                "MESSAGE_COMMIT_ORDER");

        // The views used from here on must already be bound by bindView.
        if (isActivity) {
            mToolbar.setBackIconVisible(true);
        } else {
            mToolbar.setBackIconVisible(false);
        }
        mToolbar.setActionTextVisible(false);
        mToolbar.setActionText(R.string.edit);
        navigateBottom.setVisibility(View.GONE);
        // The adapter must exist before the listener setters below, because setOnLoadMoreListener
        // and setOnShopCartAction register callbacks on it.
        mAdapter = new ShopCartListAdapter(getContext());
        setOnRefreshListener();
        setOnLoadMoreListener();
        setOnShopCartAction();
        mRecyclerView.setAdapter(mAdapter.getAdapter());
        // Removing the item animator makes notifyItemChanged redraw a row in place, with no change
        // animation.
        mRecyclerView.setItemAnimator(null);
        setOnDeleteClickListener();
        setOnSettlementClickListener();
        setOnDeleteSelectAllClickListener();
        setOnSettleSelectAllClickListener();
        setOnToolbarRightClickListener();
    }


    @Override
    protected void onFirstUserVisible() {
        // Each time the fragment becomes visible, the list is reloaded from page 1.
        mRefreshLayout.notifyRefresh();
    }

    @Override
    protected void onUserVisible() {
        mRefreshLayout.notifyRefresh();
    }


    private void setOnRefreshListener() {
        mRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Every refresh also refetches the cart count shown elsewhere through
                // SimpleEventBus.
                observeShopCartQuantity();
                // Always requests page 1 with a page size of 10; the adapter takes the result as a
                // fresh source, not an append.
                HttpHandler.create(RemoteShopCartRepository.class)
                        .getShopCartList(ServerField.getAuthorizationHeader(), 1, 10)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<ShopCartListBean>() {
                            @Override
                            public void onSuccess(ShopCartListBean serverData) {
                                mAdapter.updateSource(serverData.getList());
                                mRefreshLayout.notifyRefreshComplete();
                                // The edit action and bottom bar stay hidden when the page is
                                // empty, since onStart hid them. A non-empty result shows them and
                                // forces settle mode, which also resets both select-all marks.
                                if (CollectionUtils.listSize(serverData.getList()) != 0) {
                                    mToolbar.setActionTextVisible(true);
                                    navigateBottom.setVisibility(View.VISIBLE);
                                    isEdit = false;
                                    updateShopCartView(isEdit);
                                }
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                // A failed refresh leaves the edit action and bottom bar hidden,
                                // as onStart left them.
                                mRefreshLayout.notifyRefreshComplete();
                                GlobalToast.show(failureBean.failureMessage(getContext()));
                            }

                            @Override
                            public void onStart(Disposable disposable) {
                                combineDisposable.addDisposable("list", disposable);
                                // The edit action and bottom bar are hidden while the request is
                                // pending, so the user can't edit or settle a list that is about
                                // to be replaced.
                                mToolbar.setActionTextVisible(false);
                                navigateBottom.setVisibility(View.GONE);
                            }
                        });
            }
        });
    }

    private void setOnLoadMoreListener() {
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                observeShopCartQuantity();
                // Asks for the page number the adapter reports as next, with the same page size of
                // 10 as refresh.
                HttpHandler.create(RemoteShopCartRepository.class)
                        .getShopCartList(ServerField.getAuthorizationHeader(), mAdapter.getPage(), 10)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<ShopCartListBean>() {
                            @Override
                            public void onSuccess(ShopCartListBean serverData) {
                                // When new items arrive, the settle select-all mark is cleared;
                                // the totals are not recomputed here.
                                if (CollectionUtils.listSize(serverData.getList()) != 0) {
                                    actionSettleSelectAll.setSelected(false);
                                }
                                mAdapter.updateMore(serverData.getList());
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                // Lets the adapter show its load-more failure state, and a toast
                                // shows the server's message.
                                mAdapter.notifyLoadMoreFailure();
                                GlobalToast.show(failureBean.failureMessage(getContext()));
                            }

                            @Override
                            public void onStart(Disposable disposable) {
                                combineDisposable.addDisposable("list", disposable);
                            }
                        });
            }
        });
    }

    private void setOnDeleteClickListener() {
        actionDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<ShopCartDetail> selectedList = mAdapter.getSelectedList();
                // An empty selection shows a toast and sends no request.
                if (selectedList.size() == 0) {
                    GlobalToast.show(R.string.msg_failure_shop_cart_delete);
                    return;
                }
                // Joins the selected ids with commas, for example ids 5 and 9 give "5,9," and the
                // substring below drops the last comma to give "5,9". The empty case has already
                // returned, so the builder is never empty at that point.
                StringBuilder builder = new StringBuilder();
                for (ShopCartDetail detail : selectedList) {
                    builder.append(String.valueOf(detail.getId()));
                    builder.append(",");
                }
                HttpHandler.create(RemoteShopCartRepository.class)
                        .delete(ServerField.getAuthorizationHeader(), builder.substring(0, builder.length() - 1))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<String>() {

                            @Override
                            public void onSuccess(String serverData) {
                                DialogFactory.dismissLoadingDialog(getActivity());
                                GlobalToast.show(R.string.msg_success_delete);
                                // After a successful delete, the whole list reloads from page 1
                                // rather than removing rows locally.
                                mRefreshLayout.notifyRefresh();
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                DialogFactory.dismissLoadingDialog(getActivity());
                                GlobalToast.show(failureBean.failureMessage(getContext()));
                            }

                            @Override
                            public void onStart(Disposable disposable) {
                                // The commit dialog opened here is closed on both success and
                                // failure.
                                DialogFactory.showCommitDialog(getActivity());
                                combineDisposable.addDisposable("delete", disposable);
                            }
                        });
            }
        });
    }

    private void setOnSettlementClickListener() {
        findViewById(R.id.action_settlement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<ShopCartDetail> selectedList = mAdapter.getSelectedList();
                // An empty selection shows a toast and opens nothing.
                if (selectedList.size() == 0) {
                    GlobalToast.show(R.string.msg_failure_shop_cart_balance);
                    return;
                }
                // Opens order commit with type 1, the same type onEventReceive checks for
                // MESSAGE_COMMIT_ORDER. The cast requires the list from getSelectedList to be
                // Serializable.
                Flight.with(ShopCartFragment.this)
                        .path("/order/sale/commit")
                        .withInt("type", 1)
                        .withSerializable("goodsList", (Serializable) selectedList)
                        .out();
            }
        });
    }


    private void setOnDeleteSelectAllClickListener() {
        actionDeleteSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles its own selected state and marks every item to match; totals are not
                // recomputed because the settle bar is hidden in edit mode.
                v.setSelected(!v.isSelected());
                mAdapter.setAllSelected(v.isSelected());
            }
        });
    }


    private void setOnSettleSelectAllClickListener() {
        actionSettleSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as the delete select-all, but it also recomputes the total price and
                // count, since this control is only shown in settle mode.
                v.setSelected(!v.isSelected());
                mAdapter.setAllSelected(v.isSelected());
                updateBottomCalcView(isEdit);
            }
        });
    }

    private void setOnToolbarRightClickListener() {
        mToolbar.setActionTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggling the mode also clears both select-all marks in updateShopCartView.
                isEdit = !isEdit;
                updateShopCartView(isEdit);
            }
        });
    }

    private void setOnShopCartAction() {
        mAdapter.setOnShopCartAction(new ShopCartListAdapter.OnShopCartAction() {
            @Override
            public void onItemChecked(int position, boolean isChecked) {
                // Writes the check state into the item model before redrawing the row, so
                // getSelectedList sees the change.
                mAdapter.getItem(position).setChecked(isChecked);
                mAdapter.notifyItemChanged(position);
                if (isEdit) {
                    // The select-all mark follows whether every item is selected; for example,
                    // with 3 items, 3 selected sets it and 2 selected clears it. Only the control
                    // for the current mode is updated.
                    if (mAdapter.getSelectedList().size() == mAdapter.getList().size()) {
                        actionDeleteSelectAll.setSelected(true);
                    } else {
                        actionDeleteSelectAll.setSelected(false);
                    }
                } else {
                    if (mAdapter.getSelectedList().size() == mAdapter.getList().size()) {
                        actionSettleSelectAll.setSelected(true);
                    } else {
                        actionSettleSelectAll.setSelected(false);
                    }
                    // Totals change with the selection only in settle mode.
                    updateBottomCalcView(isEdit);
                }
            }

            @Override
            public void onNumberChange(int position, int number) {
                // A change goes to the server only when DisposableUtils.isDisposable accepts the
                // last change request; otherwise this change is dropped, not queued.
                if (DisposableUtils.isDisposable(changeNumberDisposable)) {
                    observeItemNumberChanged(position, number);
                }
            }

            @Override
            public void onCartItemClick(int position) {
                // In edit mode a row tap does nothing, so taps there only toggle selection through
                // the adapter.
                if (isEdit) {
                    return;
                }
                Flight.with(ShopCartFragment.this)
                        .path("/goods/home")
                        .withString("goodsId", mAdapter.getItem(position).getGoods_id())
                        .out();
            }
        });
    }

    private void observeShopCartQuantity() {
        // Disposes any pending count request first, so only the newest request publishes a count.
        DisposableUtils.dispose(quantityDisposable);
        HttpHandler.create(RemoteShopCartRepository.class)
                .getShopCartNumber(ServerField.getAuthorizationHeader())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ServerTaskObserver<ShopCartNumberBean>() {
                    @Override
                    public void onSuccess(ShopCartNumberBean serverData) {
                        SimpleEventBus.getInstance()
                                .notifyShopCartNumberChanged(serverData.getTotalCount());
                    }

                    // A failed count request is ignored, and the last published count stays as it
                    // was.
                    @Override
                    public void onFailure(FailureBean failureBean) {
                    }

                    @Override
                    public void onStart(Disposable disposable) {
                        quantityDisposable = disposable;
                    }
                });
    }


    private void updateShopCartView(boolean edit) {
        // Passes the mode to the adapter and clears both select-all marks, since the selection
        // meaning changes between settling and deleting.
        mAdapter.notifyEditChanged(edit);
        actionDeleteSelectAll.setSelected(false);
        actionSettleSelectAll.setSelected(false);
        if (edit) {
            mToolbar.setActionText(R.string.complete);
            containerDelete.setVisibility(View.VISIBLE);
            containerSettle.setVisibility(View.GONE);
        } else {
            containerDelete.setVisibility(View.GONE);
            containerSettle.setVisibility(View.VISIBLE);
            mToolbar.setActionText(R.string.edit);
            // Only settle mode shows totals, so they are recomputed only when entering it.
            updateBottomCalcView(edit);
        }
    }

    private void updateBottomCalcView(boolean edit) {
        // In edit mode the totals are hidden, so they are left unchanged.
        if (edit) {
            return;
        }
        // Fills the total price using StringFormat.chinaMoney and the settlement button label
        // using the count, both computed by the adapter.
        tvTotalPrice.setText(getString(R.string.format_total_colon,
                StringFormat.chinaMoney(mAdapter.calcTotalPrice())));
        actionSettlement.setText(
                getString(R.string.format_settlement, mAdapter.calcTotalNumber()));
    }


    @SuppressWarnings("Convert2Lambda")
    private void observeItemNumberChanged(final int position, final int number) {
        // Sends the item's id and the new quantity as strings; the local model is not changed
        // until the server accepts.
        HttpHandler.create(RemoteShopCartRepository.class)
                .changeNumber(
                        ServerField.getAuthorizationHeader(),
                        String.valueOf(mAdapter.getItem(position).getId()),
                        String.valueOf(number)
                ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ServerTaskObserver<String>() {
                    @Override
                    public void onSuccess(String serverData) {
                        // The item is looked up again by position when the response arrives. Its
                        // number is set only here, so a failed request leaves the old quantity in
                        // place.
                        ShopCartDetail item = mAdapter.getItem(position);
                        item.setNumber(number);
                        mAdapter.notifyItemChanged(position);
                        // Totals are recomputed only for a checked item outside edit mode.
                        boolean needUpdateBottom = !isEdit && item.isChecked();
                        if (needUpdateBottom) {
                            updateBottomCalcView(isEdit);
                        }
                    }

                    @Override
                    public void onFailure(FailureBean failureBean) {
                        // On failure only a toast is shown; the row keeps its previous quantity.
                        GlobalToast.show(failureBean.failureMessage(getContext()));
                    }

                    @Override
                    public void onStart(Disposable disposable) {
                        changeNumberDisposable = disposable;
                    }
                });
    }

    /**
     * {@link ShopCartFragment} 所使用的eventbus模块
     */
    @Override
    public void onEventReceive(EventMessage message) {
        // A cart count change elsewhere drops any pending list request and reloads from page 1.
        if (message.getEventName().equals("shop_cart_number_changed")) {
            combineDisposable.dispose("list");
            mRefreshLayout.notifyRefresh();
        } else if (message.getEventName().equals("MESSAGE_COMMIT_ORDER")) {
            CommitOrderMessage commitOrderMessage = (CommitOrderMessage) message;
            // Only type 1 orders, the kind started from this cart's settlement button, reload the
            // cart and refetch the count.
            if (commitOrderMessage.getType() == 1) {
                combineDisposable.dispose("list");
                mRefreshLayout.notifyRefresh();
                observeShopCartQuantity();
            }
        }
    }


    @Override
    protected void bindView() {
        mToolbar = (FreeToolbar) findViewById(R.id.mToolbar);
        mRefreshLayout = (RefreshLayout) findViewById(R.id.mRefreshLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        navigateBottom = (ViewGroup) findViewById(R.id.navigate_bottom);
        containerSettle = (ViewGroup) findViewById(R.id.container_settle);
        actionSettleSelectAll = (ViewGroup) findViewById(R.id.action_settle_select_all);
        tvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
        actionSettlement = (TextView) findViewById(R.id.action_settlement);
        containerDelete = (ViewGroup) findViewById(R.id.container_delete);
        // Kept as a plain View, since only its selected state and click listener are used.
        actionDeleteSelectAll = findViewById(R.id.action_delete_select_all);
        actionDelete = (TextView) findViewById(R.id.action_delete);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters from both buses, matching the registration in onViewCreated, so events don't
        // reach a fragment without a view.
        EventBus.getInstance().unregister(this);
        // Pending quantity and count requests are disposed together with the view, so their
        // callbacks never touch destroyed views. List and delete requests are tracked in
        // combineDisposable and disposed here as well.
        combineDisposable.dispose("list");
        combineDisposable.dispose("delete");
        DisposableUtils.dispose(changeNumberDisposable);
        DisposableUtils.dispose(quantityDisposable);
        SimpleEventBus.getInstance().unregister(this);
    }

    @Override
    protected int getFragmentLayout() {
        // The layout must contain every id that bindView looks up.
        return R.layout.fragment_home_shopcart;
    }
}
