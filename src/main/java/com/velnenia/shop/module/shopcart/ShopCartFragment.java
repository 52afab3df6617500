/*
 * Shows the signed-in user's shopping cart in a refreshable list and lets them change quantities,
 * select and delete items, clear invalid goods and place an order. Loading runs through
 * pageCallback, which fetches the cart, stores it in cartData and hands it to renderCart to fill
 * the adapter, freight hint and bottom bar. Row events arrive through itemListener and bottom-bar
 * events through the bottomView listener; both call the cart or order service. A successful cart
 * write broadcasts "shop_cart_changed", and the receiver registered in onAttach turns that
 * broadcast back into a refresh. firstResume, onResume and setUserVisibleHint together start the
 * first load once the fragment is both resumed and visible.
 */
package com.velnenia.shop.module.shopcart;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnenia.core.BroadcastHelper;
import com.velnenia.core.RequestTracker;
import com.velnenia.domain.NotificationService;
import com.velnenia.domain.OrderService;
import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.DomainProvider;
import com.velnenia.domain.common.ErrorCallback;
import com.velnenia.domain.common.ResultCallback;
import com.velnenia.domain.vo.cart.ShopCart;
import com.velnenia.integration.AbstractControlFragment;
import com.velnenia.integration.RecyclerRefreshController;
import com.velnenia.shop.R;
import com.velnenia.shop.view.LoginStatusView;
import com.velnenia.uicore.ToastUtils;
import com.velnenia.uicore.image.CellContext;
import com.velnenia.uicore.dialog.DialogHelper;
import com.velnenia.uicore.dialog.callback.DialogActionListener;
import com.velnenia.uicore.dialog.callback.Dismissable;
import com.velnenia.uicore.itemDecoration.RecyclerViewLinearItemDecoration;
import com.velnenia.uicore.refresh.UniverseRefreshRecyclerView;
import com.velnenia.uicore.status.StatusViewFactory;
import com.velnenia.uicore.toolbar.MenuView;
import com.velnenia.uicore.toolbar.ToolbarMenuItem;
import com.velnenia.uicore.toolbar.UIToolbar;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.dalmemex.flight.Flight;

import java.util.List;

/**
 * Implementing SkuProvider exposes getSku and onCartUpdated, so other components can read a cart
 * line by position and ask for a reload.
 */
public class ShopCartFragment extends AbstractControlFragment implements SkuProvider {
    private UniverseRefreshRecyclerView recyclerView;
    private ShopCartAdapter adapter;
    private UIToolbar toolbar;
    private TextView freeFreightTextView;
    private ToolbarMenuItem editMenuItem;
    private ShopCartBottomView bottomView;
    private RecyclerRefreshController pageController;
    private NotificationService cartService;
    private OrderService orderService;
    /**
     * Last cart returned by getShopCart, replaced on every successful fetch and null until the
     * first one succeeds; selection, totals, deletion and getSku all read it.
     */
    private ShopCart cartData;

    /**
     * While true, the freight hint is hidden and selection changes do not update the total price
     * or the freight text.
     */
    private boolean editing = false;

    /**
     * Keyed requests started by this fragment, all cancelled in onDestroyView.
     */
    private RequestTracker disposables = new RequestTracker();

    /**
     * Ensures resetPageStatus runs only once per view, at the first moment the fragment is both
     * resumed and visible; onDestroyView sets it back to true so a recreated view loads again.
     */
    private boolean firstResume = true;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cart changes from this screen or elsewhere reload the list when signed in; otherwise the
        // signed-out status is shown. These receivers use pageController and views that are only
        // assigned in initView.
        BroadcastHelper.register(context, this, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (DomainProvider.isLoggedIn(getContext())) {
                    pageController.startRefresh();
                } else {
                    // The same 1000 code is passed on every signed-out path in this class.
                    pageController.showError(1000);
                }
            }
        }, "shop_cart_changed", "join_shop_cart");
        // On logout the bar, edit item and freight hint are cleared first, then the signed-out
        // status replaces the list without making any request.
        BroadcastHelper.register(context, this, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                bottomView.setVisibility(View.GONE);
                editMenuItem.setChecked(false);
                bottomView.setAllSelected(false);
                freeFreightTextView.setVisibility(View.GONE);
                pageController.showError(1000);
            }
        }, "logout");
        // After login the controller goes back to its initial status rather than simply
        // refreshing.
        BroadcastHelper.register(context, this, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                pageController.resetPageStatus();
            }
        }, "login");
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shop_cart, container, false);
    }

    @Override
    public void initView(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        orderService = DomainProvider.getInstance(getContext()).getOrderService();
        cartService = DomainProvider.getInstance(getContext()).getNotificationService();

        toolbar = view.findViewById(R.id.mToolbar);
        freeFreightTextView = view.findViewById(R.id.freeFreightTextView);
        recyclerView = view.findViewById(R.id.mRecyclerView);
        bottomView = view.findViewById(R.id.mActionBottomLayout);

        // The controller calls pageCallback for every load, and the status views below are set
        // before any request runs.
        pageController = new RecyclerRefreshController(recyclerView, pageCallback);
        pageController.showNetworkFailure();
        pageController.showDefaultStatus();
        pageController.setStatusView(StatusViewFactory.createEmptyView(getContext(), R.drawable.ic_status_page_empty_shop_cart, R.string.status_empty_page_description_shop_cart));
        pageController.setStatusView(new LoginStatusView(getContext()));


        // Checked only after renderCart finds items; it is unchecked whenever a load starts or the
        // cart is empty.
        editMenuItem = toolbar.addMenuItemWithTitle(R.string.edit)
                .setItemId(R.id.menu_edit);
        toolbar.setOnMenuItemClickListener(new MenuView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(ToolbarMenuItem menuItem) {
                if (menuItem.getItemId() == R.id.menu_edit) {
                    setEditMode(!editing);
                }
            }
        });

        // With "isAlone" true the toolbar gets a back icon that finishes the activity and does not
        // fit the status bar; a missing bundle or key behaves like false.
        Bundle bundle = getArguments();
        if (bundle != null) {
            boolean isAlone = bundle.getBoolean("isAlone", false);
            configureToolbar(isAlone);
        } else {
            configureToolbar(false);
        }
        // Row events flow into itemListener, which shares cartData and editing with this fragment.
        adapter = new ShopCartAdapter(getContext(), CellContext.of(this), itemListener);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(
                new RecyclerViewLinearItemDecoration.LinearBuilder(getContext(), true)
                        .setOffsets(0, 0, 10, 0)
                        .build()
        );

        bottomView.setOnActionListener(new ShopCartBottomView.OnActionListener() {
            @Override
            public void onSelectAllChanged(boolean selected) {
                selectAll(selected);
            }

            // Sends the whole cartData, not only the selected lines. The server returns a sequence
            // string that is passed to the order commit screen with from set to 1.
            @Override
            public void onOrderClick() {
                orderService.createCartOrder(cartData).subscribe(new ResultCallback<String>() {
                    @Override
                    public void onNext(String s) {
                        onSuccess(s);
                    }

                    @Override
                    public void onSubscribe(Disposable request) {
                        disposables.track("order", request);
                        DialogHelper.showCommitLoading(getContext());
                    }

                    // This is not an override; onNext calls it with the returned sequence. The
                    // loading dialog shown in onSubscribe is dismissed here or in onFailure.
                    public void onSuccess(String orderGoodsSequence) {
                        DialogHelper.dismissLoading(getContext());
                        Flight.from(ShopCartFragment.this)
                                .to("order/sale/commit")
                                .with("orderGoodsSequence", orderGoodsSequence)
                                .with("from", 1)
                                .start();
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        DialogHelper.dismissLoading(getContext());
                        ToastUtils.showToastText(getContext(), error.getMessage());
                    }
                });
            }

            // Selected invalid goods and selected normal items are deleted together; if neither
            // list has entries, the click does nothing and no dialog opens.
            @Override
            public void onDeleteClick() {
                final List<ShopCart.InvalidGoods> invalidGoods = cartData.getSelectedInvalidGoods();
                final List<ShopCart.CartItem> items = cartData.getSelectedItems();
                if (invalidGoods.size() != 0 || items.size() != 0) {
                    DialogHelper.showAlert(getContext(), R.string.msg_delete_shop_cart_item, new DialogActionListener() {
                        @Override
                        public void onAction(@NonNull Dismissable dialog) {
                            // The IDs go into one array with invalid goods first. For example, 2
                            // invalid goods and 3 items fill indices 0–1, then 2–4, giving a
                            // length of 5.
                            String[] itemIds = new String[invalidGoods.size() + items.size()];
                            int index = 0;
                            for (ShopCart.InvalidGoods invalidItem : invalidGoods) {
                                itemIds[index] = invalidItem.getItemId();
                                index++;
                            }
                            for (ShopCart.CartItem cartItem : items) {
                                itemIds[index] = cartItem.getItemId();
                                index++;
                            }
                            cartService.removeItems(itemIds).subscribe(new ResultCallback<String>() {
                                @Override
                                public void onNext(String s) {
                                    onSuccess(s);
                                }

                                @Override
                                public void onSubscribe(Disposable request) {
                                    DialogHelper.showLoading(getContext());
                                    disposables.track("removeItems", request);
                                }

                                // The list is not edited locally; the broadcast makes the receiver
                                // from onAttach reload the cart.
                                public void onSuccess(String message) {
                                    DialogHelper.dismissLoading(getContext());
                                    LocalBroadcastManager.getInstance(getContext())
                                            .sendBroadcast(new Intent("shop_cart_changed"));
                                    ToastUtils.showToastText(getContext(), message);
                                }

                                @Override
                                public void onFailure(ApiError error) {
                                    DialogHelper.dismissLoading(getContext());
                                    ToastUtils.showToastText(getContext(), error.getMessage());
                                }
                            });
                            // Closes the confirmation as soon as the request is subscribed,
                            // without waiting for the result; the loading dialog covers the wait.
                            dialog.dismiss();
                        }
                    }, null);
                }
            }
        });
    }

    /**
     * A true value means the fragment runs on its own, so it needs its own way back and does not
     * pad for the status bar.
     */
    private void configureToolbar(boolean transparent) {
        if (transparent) {
            toolbar.setNavigationIcon(ContextCompat.getDrawable(getContext(), R.drawable.ic_toolbar_back_primary));
            toolbar.setOnNavigateClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }
            });
            toolbar.setFitStatusBar(false);
        } else {
            toolbar.setFitStatusBar(true);
        }
    }


    /**
     * Only the first visible resume loads; later resumes rely on broadcasts or visibility changes
     * to refresh.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint() && firstResume) {
            pageController.resetPageStatus();
            firstResume = false;
        }
    }

    /**
     * For pager use: the first time the fragment is both resumed and visible it does the initial
     * load, and each later return to visibility does a plain refresh. Whichever of onResume or
     * this method sees both conditions first does the initial load.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed() && isVisibleToUser) {
            if (firstResume) {
                pageController.resetPageStatus();
                firstResume = false;
            } else {
                pageController.startRefresh();
            }
        }
    }

    /**
     * Every switch clears select-all and zeroes the shown total; leaving edit mode recomputes the
     * freight hint from cartData.
     */
    private void setEditMode(boolean edit) {
        this.editing = edit;
        if (editing) {
            freeFreightTextView.setVisibility(View.GONE);
            editMenuItem.setTitle(R.string.complete);
        } else {
            updateFreightHint(cartData);
            editMenuItem.setTitle(R.string.edit);
        }
        bottomView.setAllSelected(false);
        bottomView.setEdit(edit);
        bottomView.setTotalPriceText("0.00");
        adapter.setEditMode(editing);
    }

    /**
     * setEditMode runs before the total is written because it sets "0.00"; in the reverse order, a
     * non-empty cart would show zero.
     */
    private void renderCart(ShopCart shopCart) {
        adapter.bindCart(shopCart, editing);
        updateFreightHint(shopCart);
        setEditMode(editing);
        if (adapter.countItems() == 0) {
            editMenuItem.setChecked(false);
            bottomView.setVisibility(View.GONE);
        } else {
            bottomView.setVisibility(View.VISIBLE);
            bottomView.setTotalPriceText(shopCart.getTotal());
            editMenuItem.setChecked(true);
        }
    }

    /**
     * Does nothing for an empty list. In edit mode only the selection changes, and the total and
     * freight text stay as they are.
     */
    private void selectAll(boolean selected) {
        if (adapter.countItems() != 0) {
            bottomView.setAllSelected(selected);
            adapter.selectAll(selected);
            if (!editing) {
                String total = cartData.getTotal();
                bottomView.setTotalPriceText(total);
                updateFreeFreightText();
            }
        }
    }

    /**
     * The shortfall is compared as text, so only exactly "0.00" counts as reached; "0" would be
     * shown as a shortfall. In the free branch visibility is left unchanged, so a hint hidden at
     * load start stays hidden. Shortfall "12.50" fills the format string with 12.50 and shows it.
     */
    private void updateFreightHint(ShopCart shopCart) {
        String shortfall = shopCart.getShortfall();
        if (org.utils.base.collection.CollectionUtils.size(shopCart.getGroups()) == 0 || TextUtils.equals(shortfall, "0.00")) {
            freeFreightTextView.setText(R.string.free_freight);
        } else {
            freeFreightTextView.setVisibility(View.VISIBLE);
            freeFreightTextView.setText(getString(R.string.format_shop_cart_free_freight, shortfall));
        }
    }

    /**
     * Unlike updateFreightHint, this ignores whether there are groups and always makes the hint
     * visible.
     */
    private void updateFreeFreightText() {
        String shortfall = cartData.getShortfall();
        if (TextUtils.equals(shortfall, "0.00")) {
            freeFreightTextView.setText(R.string.free_freight);
            freeFreightTextView.setVisibility(View.VISIBLE);
        } else {
            freeFreightTextView.setVisibility(View.VISIBLE);
            freeFreightTextView.setText(getString(R.string.format_shop_cart_free_freight, shortfall));
        }
    }

    /**
     * Stopping requests here keeps callbacks from touching views of a destroyed layout.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        pageController.cancelRequests();
        disposables.cancelAll();
        firstResume = true;
    }

    /**
     * The cart is a single page: canLoadMore is false and pull-up returns no request. A null
     * return means no request was started, which happens when signed out.
     */
    private RecyclerRefreshController.RefreshDataSource pageCallback = new RecyclerRefreshController.RefreshDataSource() {
        @Override
        public boolean canLoadMore() {
            return false;
        }

        @Override
        public Disposable pageRequest() {
            // A full page load hides the bar, edit item and freight hint first; renderCart shows
            // them again only when the fetch succeeds.
            bottomView.setVisibility(View.GONE);
            editMenuItem.setChecked(false);
            bottomView.setAllSelected(false);
            freeFreightTextView.setVisibility(View.GONE);
            if (DomainProvider.isLoggedIn(getContext())) {
                return cartService.getShopCart().subscribe(new Consumer<ShopCart>() {
                    @Override
                    public void accept(ShopCart shopCart) {
                        // Stored before rendering because the adapter callbacks and getSku read
                        // cartData.
                        cartData = shopCart;
                        renderCart(shopCart);
                        pageController.onRefreshFinished();
                    }
                }, new ErrorCallback() {
                    @Override
                    public void onError(ApiError error) {
                        pageController.showEmptyState();
                        ToastUtils.showToastText(getContext(), error.getMessage());
                    }
                });
            } else {
                pageController.showError(1000);
                return null;
            }
        }

        @Override
        public Disposable pullDownRequest() {
            // A pull-down keeps the current list and bar visible and only unchecks the edit item
            // until new data arrives.
            editMenuItem.setChecked(false);
            if (DomainProvider.isLoggedIn(getContext())) {
                return cartService.getShopCart().subscribe(new Consumer<ShopCart>() {
                    @Override
                    public void accept(ShopCart shopCart) {
                        cartData = shopCart;
                        renderCart(shopCart);
                        pageController.onRefreshFinished();
                    }
                }, new ErrorCallback() {
                    @Override
                    public void onError(ApiError error) {
                        ToastUtils.showToastText(getContext(), error.getMessage());
                        // Unlike a page load, a failed pull-down first calls onReload and then
                        // shows the empty state.
                        pageController.onReload();
                        pageController.showEmptyState();
                    }
                });
            } else {
                pageController.showError(1000);
                return null;
            }
        }

        @Override
        public Disposable pullUpRequest() {
            return null;
        }
    };

    /**
     * Shared callbacks for every row in the adapter; each one reads the current cartData and
     * editing values.
     */
    private ShopCartListener itemListener = new ShopCartListener() {
        @Override
        public void onCartChanged() {
            if (editing) {
                if (cartData.isAllInvalidChecked() && cartData.isAllGroupsChecked()) {
                    bottomView.setAllSelected(true);
                } else {
                    bottomView.setAllSelected(false);
                }
            } else {
                if (cartData.isAllGroupsChecked()) {
                    bottomView.setAllSelected(true);
                } else {
                    bottomView.setAllSelected(false);
                }
                if (org.utils.base.collection.CollectionUtils.size(cartData.getGroups()) != 0) {
                    String totalPrice = cartData.getTotal();
                    bottomView.setTotalPriceText(totalPrice);
                    updateFreeFreightText();
                } else {
                    bottomView.setTotalPriceText("0.00");
                }
            }
        }

        // Only increases are checked locally; decreases go straight to the server.
        @Override
        public void onSkuQuantityChanged(final ShopCart.CartItem item, final GoodsCategoryAdapter adapter, String cartId, String skuId, final int quantity, String repurchaseId, String oldSkuId) {
            if (quantity > item.getQuantity()) {
                // For type 5 the limit is the smaller of allowed quantity and stock. For example,
                // allowed 3 with stock 10 rejects a request of 4 as over the buy limit, while
                // allowed 10 with stock 3 rejects 4 as not enough stock.
                if (item.getActivityType() == 5) {
                    int allowQuantity = item.getAllowedQuantity();
                    int stock = item.getStock();
                    if (allowQuantity == stock) {
                        if (quantity > stock) {
                            ToastUtils.showToast(getAppContext(), R.string.msg_failure_buy_over);
                            return;
                        }
                    } else if (allowQuantity < stock) {
                        if (quantity > allowQuantity) {
                            ToastUtils.showToast(getAppContext(), R.string.msg_failure_buy_over);
                            return;
                        }
                    } else {
                        if (quantity > stock) {
                            ToastUtils.showToast(getAppContext(), R.string.msg_failure_stock_not_enough);
                            return;
                        }
                    }
                } else {
                    // Other items are capped only by stock.
                    if (quantity > item.getStock()) {
                        ToastUtils.showToast(getAppContext(), R.string.msg_failure_stock_not_enough);
                        return;
                    }
                }
            }




            cartService.updateItem(cartId, skuId, quantity, repurchaseId, oldSkuId).subscribe(new ResultCallback<String>() {
                @Override
                public void onNext(String s) {
                    onSuccess(s);
                }

                @Override
                public void onSubscribe(Disposable request) {
                    disposables.track("updateItem", request);
                }

                // The local quantity changes only after the server accepts it; the broadcast then
                // reloads the whole cart anyway.
                public void onSuccess(String message) {
                    item.setQuantity(quantity);
                    if (!editing) {
                        String totalPrice = cartData.getTotal();
                        bottomView.setTotalPriceText(totalPrice);
                        updateFreeFreightText();
                    }
                    adapter.notifyChanged();
                    LocalBroadcastManager.getInstance(getContext())
                            .sendBroadcast(new Intent("shop_cart_changed"));
                }

                @Override
                public void onFailure(ApiError error) {
                    // Only server errors are shown; other failures leave the row at its old
                    // quantity without a message.
                    if (error.isServerError()) {
                        ToastUtils.showToastText(getAppContext(), error.getMessage());
                    }

                }
            });
        }

        // After confirmation, removes every invalid line with one request; the broadcast then
        // reloads the list.
        @Override
        public void onInvalidTitleClick() {
            DialogHelper.showAlert(getContext(), R.string.msg_delete_shop_cart_clear_invalid, new DialogActionListener() {
                @Override
                public void onAction(@NonNull Dismissable dialog) {
                    cartService.clearInvalidItems().subscribe(new ResultCallback<String>() {
                        @Override
                        public void onNext(String s) {
                            onSuccess(s);
                        }

                        @Override
                        public void onSubscribe(Disposable request) {
                            DialogHelper.showLoading(getContext());
                            disposables.track("clearAllInvalidItem", request);
                        }

                        public void onSuccess(String message) {
                            DialogHelper.dismissLoading(getContext());
                            LocalBroadcastManager.getInstance(getContext())
                                    .sendBroadcast(new Intent("shop_cart_changed"));
                            ToastUtils.showToastText(getContext(), message);
                        }

                        @Override
                        public void onFailure(ApiError error) {
                            DialogHelper.dismissLoading(getContext());
                            ToastUtils.showToastText(getContext(), error.getMessage());
                        }
                    });
                    dialog.dismiss();
                }
            }, null);
        }

        // Opens the SKU picker as a child dialog, with the group and row positions passed both as
        // its arguments and to showDialogFragment.
        @Override
        public void onCategoryQuantityChanged(int categoryPosition, int position) {
            Bundle bundle = new Bundle();
            bundle.putInt("categoryPosition", categoryPosition);
            bundle.putInt("position", position);
            ShopCartSkuWindow skuWindow = new ShopCartSkuWindow();
            skuWindow.setArguments(bundle);
            DialogHelper.showDialogFragment(skuWindow, getChildFragmentManager(), bundle, "ShopCartSkuWindow");
        }

        // Opens goods detail by goods ID, not by cart item ID.
        @Override
        public void onGoodsClick(ShopCart.CartItem item) {
            Flight.from(ShopCartFragment.this)
                    .to("goods/detail")
                    .with("id", item.getGoodsId())
                    .start();
        }

        // Single-item delete with its own confirmation; it uses the commit loading dialog, unlike
        // the bulk delete.
        @Override
        public void onGoodsLongClick(final ShopCart.CartItem item) {
            DialogHelper.showAlert(getContext(), R.string.msg_delete_shop_cart_item, new DialogActionListener() {
                @Override
                public void onAction(@NonNull Dismissable dialog) {
                    cartService.removeItem(item.getItemId()).subscribe(new ResultCallback<String>() {
                        @Override
                        public void onNext(String s) {
                            onSuccess(s);
                        }

                        @Override
                        public void onSubscribe(Disposable request) {
                            DialogHelper.showCommitLoading(getContext());
                            disposables.track("remove", request);
                        }

                        public void onSuccess(String message) {
                            DialogHelper.dismissLoading(getContext());
                            LocalBroadcastManager.getInstance(getContext())
                                    .sendBroadcast(new Intent("shop_cart_changed"));
                            ToastUtils.showToastText(getContext(), message);
                        }

                        @Override
                        public void onFailure(ApiError error) {
                            DialogHelper.dismissLoading(getContext());
                            ToastUtils.showToastText(getContext(), error.getMessage());
                        }
                    });
                    dialog.dismiss();
                }
            }, null);
        }
    };

    /**
     * Indexes into the current cartData, so the positions must match the loaded cart; stale
     * positions make List.get throw IndexOutOfBoundsException.
     */
    @Override
    public ShopCart.CartItem getSku(int categoryPosition, int skuPosition) {
        return cartData.getGroups().get(categoryPosition).getItems().get(skuPosition);
    }

    /**
     * Any cart change reported through SkuProvider triggers a full reload rather than a local
     * update.
     */
    @Override
    public void onCartUpdated() {
        pageController.startRefresh();
    }
}
