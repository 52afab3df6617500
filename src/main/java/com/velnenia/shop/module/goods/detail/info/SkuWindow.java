/*
 * Bottom-sheet dialog that lets the user pick a SKU and a quantity for the goods held by the
 * hosting activity, then add that choice to the cart or start an order with it. The selection is
 * read from the host's goods in onViewCreated and edited in place by the quantity and SKU
 * listeners. Each listener rejects or clamps the quantity against stock and, for activity type 5,
 * against the buy limit, and then refreshView redraws the view from the selection. Cart and order
 * calls require login and must pass isSelectionValid, and their disposables are kept in the
 * request tracker until the view is destroyed. On dismiss the selection is handed back to the
 * parent fragment when it implements GoodsDetailUpdater.
 */
package com.velnenia.shop.module.goods.detail.info;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import io.reactivex.disposables.Disposable;

import com.velnenia.core.RequestTracker;
import com.velnenia.domain.NotificationService;
import com.velnenia.domain.OrderService;
import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.DomainProvider;
import com.velnenia.domain.common.ResultCallback;
import com.velnenia.domain.model.CartItem;
import com.velnenia.domain.model.GoodsDetail;
import com.velnenia.domain.model.SpecOption;
import com.velnenia.repository.remote.validation.PromotionFormatter;
import com.velnenia.shop.R;
import com.velnenia.shop.router.RouterUtils;
import com.velnenia.shop.module.goods.detail.GoodsDetailHost;
import com.velnenia.shop.module.goods.detail.GoodsDetailUpdater;
import com.velnenia.shop.view.QuantityCounterView;
import com.velnenia.uicore.ToastUtils;
import com.velnenia.uicore.dialog.DialogHelper;
import com.velnenia.uicore.image.CellContext;

import org.b.a.statusbar.DensityUtils;
import org.dalmemex.flight.Flight;

public class SkuWindow extends DialogFragment {
    private GoodsSkuView skuView;
    private GoodsDetailUpdater parentListener;
    private GoodsDetailHost host;
    private GoodsDetail goodsDetail;
    /**
     * Read from the host goods in onViewCreated; every listener changes it, refreshView draws from
     * it, and onDismiss passes it to the parent listener.
     */
    private GoodsDetail.SkuSelection selection;

    /**
     * Keeps the cart and order request disposables under a key each; cleared in onDestroyView.
     */
    private RequestTracker requestTracker = new RequestTracker();
    private NotificationService cartService;
    private OrderService orderService;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity must implement GoodsDetailHost, otherwise this cast throws
        // ClassCastException while attaching.
        host = (GoodsDetailHost) context;

        // parentListener stays null when there is no parent fragment or it is not an updater, and
        // onDismiss then skips the callback.
        Fragment parent = getParentFragment();
        if (parent instanceof GoodsDetailUpdater) {
            parentListener = (GoodsDetailUpdater) parent;
        }
        cartService = DomainProvider.get(getContext()).getNotificationService();
        orderService = DomainProvider.get(getContext()).getOrderService();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE drops the dialog title bar; width, height and bottom gravity are set
        // later in onActivityCreated.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        skuView = new GoodsSkuView(inflater.getContext());
        skuView.setStatus(1);
        skuView.setQuantityFutureEnable(true);
        skuView.setGlideRequestManger(CellContext.forFragment(this));

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        skuView.setLayoutParams(params);

        if (container != null) {
            container.addView(skuView);
        }
        return skuView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // host.getGoods() is dereferenced at once, so the host must already hold its goods when
        // the view is created.
        this.goodsDetail = host.getGoods();
        selection = goodsDetail.getSkuSelection();
        skuView.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses even if the activity has already saved its state, where a plain
                // dismiss would throw.
                dismissAllowingStateLoss();
            }
        });
        // A proposed quantity is stored only when no SKU is chosen or it is within the cap;
        // otherwise a toast is shown and the return skips both setQuantity and refreshView, so the
        // stored quantity stays as it was.
        skuView.setOnQuantityChangedListener(new QuantityCounterView.OnFutureCounterListener() {
            @Override
            public void onFutureCounterChanged(int quantity) {
                //选择SKU时限制最大数量
                if (selection.getSelectedSku() != null) {
                    int selectedHasMode = selection.getSelectedActivityType();
                    int selectedHasCount = selection.getSelectedStockCount();
                    // In activity type 5 the cap is the smaller of getBuyLimit and
                    // getSelectedStockCount. Example: with stock 10, buy limit 3 and
                    // quantity 4, the buy-over toast is shown.
                    if (selectedHasMode == 5) {
                        int realHasCount = selection.getBuyLimit();

                        if(realHasCount == selectedHasCount){
                            if (quantity > selectedHasCount) {
                                ToastUtils.showToast(getContext(), R.string.msg_failure_buy_over);
                                return;
                            }
                        }else if(realHasCount < selectedHasCount){
                            if(quantity>realHasCount){
                                ToastUtils.showToast(getContext(), R.string.msg_failure_buy_over);
                                return;
                            }
                        }else if(realHasCount > selectedHasCount){
                            if(quantity>selectedHasCount){
                                ToastUtils.showToast(getContext(), R.string.msg_failure_stock_not_enough);
                                return;
                            }
                        }

                    } else {
                        // Outside type 5 only stock caps the quantity; e.g. stock 2 and quantity 3
                        // is rejected.
                        if (quantity > selectedHasCount) {
                            ToastUtils.showToast(getContext(), R.string.msg_failure_stock_not_enough);
                            return;
                        }
                    }

                    selection.setQuantity(quantity);
                } else {
                    // With no SKU chosen, any quantity is stored; isSelectionValid later refuses
                    // to submit without a SKU.
                    selection.setQuantity(quantity);
                }
                refreshView();
            }
        });
        // Seeds the counter with the stored quantity before any listener has fired.
        skuView.setQuantity(selection.quantity);
        skuView.setOnActionListener(new GoodsSkuView.SkuActionListener() {
            @Override
            public void onSkuSelected(View view, CartItem item) {
                // The second argument is the opposite of the view's current selected state, so
                // tapping an option that is already selected passes false.
                selection.selectSku(item, !view.isSelected());
                // Unlike the counter listener, choosing a SKU never rejects the quantity; it is
                // lowered to the cap instead, e.g. quantity 5 under type 5 with limit 3 and stock
                // 10 becomes 3.
                if (selection.getSelectedSku() != null) {
                    int selectedHasMode = selection.getSelectedActivityType();
                    int selectedHasCount = selection.getSelectedStockCount();
                    int quantity = selection.getQuantity();

                    if (selectedHasMode == 5) {
                        int realHasCount = selection.getBuyLimit();
                        if(realHasCount == selectedHasCount){
                            if (quantity > selectedHasCount) {
                                selection.setQuantity(selectedHasCount);
                            }
                        }else if(realHasCount < selectedHasCount){
                            if(quantity>realHasCount){
                                selection.setQuantity(realHasCount);
                            }
                        }else if(realHasCount > selectedHasCount){
                            if(quantity>selectedHasCount){
                                selection.setQuantity(selectedHasCount);
                            }
                        }
                    } else {
                        // Outside type 5 only stock lowers it, e.g. stock 2 and quantity 5 becomes
                        // 2.
                        if (quantity > selectedHasCount) {
                            selection.setQuantity(selectedHasCount);
                        }
                    }
                }
                refreshView();
            }

            @Override
            public void onSureClick() {

            }

            @Override
            public void onJoinCartClick() {
                // When the user is not logged in, the login screen opens and nothing is sent.
                if (DomainProvider.isLoggedIn(getContext())) {
                    if (isSelectionValid()) {
                        // isSelectionValid has already returned false for a null SKU, so this
                        // assert only restates that.
                        assert selection.getSelectedSku() != null;
                        // Sends the SKU id, the quantity and the activity id, or null when the
                        // selection has no activity info.
                        cartService.addItem(
                                selection.getSelectedSku().getSkuId(),
                                selection.quantity,
                                selection.activityInfo == null ? null : selection.activityInfo.getId())
                                .subscribe(new ResultCallback() {
                                    @Override
                                    public void onSuccess(Object result) {
                                        handleResult((String) result);
                                    }

                                    @Override
                                    public void onSubscribe(Disposable disposable) {
                                        // The loading dialog appears on subscription and is
                                        // dismissed on both success and failure; the disposable is
                                        // stored under its key so onDestroyView can release it.
                                        DialogHelper.showLoading(getContext());
                                        requestTracker.setDisposable("joinShopCart", disposable);
                                    }

                                    public void handleResult(String message) {
                                        DialogHelper.dismissLoading(getContext());
                                        ToastUtils.showToastText(getContext(), message);
                                        // Sends a local join_shop_cart broadcast for any
                                        // registered receivers, then closes the window.
                                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("join_shop_cart"));
                                        dismissAllowingStateLoss();
                                    }

                                    @Override
                                    public void onFailure(ApiError error) {
                                        DialogHelper.dismissLoading(getContext());
                                        ToastUtils.showToastText(getContext(), error.getErrorMessage());
                                    }
                                });
                    }
                } else {
                    RouterUtils.openLogin(getContext());
                }
            }

            @Override
            public void onBuyNowClick() {
                if (DomainProvider.isLoggedIn(getContext())) {
                    if (isSelectionValid()) {
                        assert selection.getSelectedSku() != null;
                        // The order is created from the goods id, SKU id, quantity and optional
                        // activity id packed into one SpecOption.
                        orderService.createOrder(new SpecOption(
                                goodsDetail.getGoodsId(),
                                selection.getSelectedSku().getSkuId(),
                                selection.quantity,
                                selection.activityInfo == null ? null : selection.activityInfo.getId()
                        )).subscribe(new ResultCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                handleResult((String) result);
                            }

                            @Override
                            public void onSubscribe(Disposable disposable) {
                                DialogHelper.showLoading(getContext());
                                requestTracker.setDisposable("onBuyRightNowClick", disposable);
                            }

                            public void handleResult(String message) {
                                DialogHelper.dismissLoading(getContext());
                                // The success string is passed to the order commit route as
                                // orderGoodsSequence, with from set to 0.
                                Flight.from(SkuWindow.this)
                                        .to("order/sale/commit")
                                        .putString("orderGoodsSequence", message)
                                        .putInt("from", 0)
                                        .start();
                                dismissAllowingStateLoss();
                            }

                            @Override
                            public void onFailure(ApiError error) {
                                DialogHelper.dismissLoading(getContext());
                                ToastUtils.showToastText(getContext(), error.getErrorMessage());
                            }
                        });
                    }
                } else {
                    RouterUtils.openLogin(getContext());
                }
            }
        });
        // First draw, done after every listener is set.
        refreshView();
    }

    /**
     * Checks in this order that a SKU is chosen, that the quantity is at least 1, and that it does
     * not exceed the SKU's stock; the first failure shows its toast and returns false.
     */
    private boolean isSelectionValid() {
        if (selection.getSelectedSku() == null) {
            ToastUtils.showToast(getContext(), R.string.msg_failure_join_shopcart_no_select_sku);
            return false;
        }
        if (selection.quantity < 1) {
            ToastUtils.showToast(getContext(), R.string.msg_failure_join_shopcart_number);
            return false;
        }
        if (selection.quantity > selection.getSelectedStockCount()) {
            ToastUtils.showToast(getContext(), R.string.msg_failure_join_shopcart_stock_not_enough);
            return false;
        }
        return true;
    }

    /**
     * Redraws every part of skuView from the selection; each listener calls it after a change.
     */
    private void refreshView() {
        assert getContext() != null;
        skuView.setPicture(selection.getSelectedImage());
        skuView.setGoodsSalePrice(selection.getSelectedPrice());
        skuView.setQuantity(selection.getQuantity());
        // Uses the quantity read back from skuView after setQuantity, together with
        // selection.selectionText.
        String selectionText = getContext().getString(R.string.format_goods_selected, selection.selectionText, skuView.getQuantity());
        skuView.setSkuText(selectionText);
        skuView.setSkuData(selection.specNames, selection.getSkuMatrix());
        skuView.setBackBuyInfo(selection.activityInfo, selection.getSelectedBuyBackText());
        // When PromotionFormatter accepts the activity type, the promotion label and original
        // price are shown; otherwise the original price is cleared and the activity name hidden.
        if (PromotionFormatter.isValidQuantity(selection.getSelectedActivityType())) {
            skuView.setActivityName(goodsDetail.getPromotionLabel());
            skuView.setOriginalPriceText(selection.getSelectedOriginalPrice());
        } else {
            skuView.setOriginalPriceText(null);
            skuView.hideActivityName();
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Context context = getContext();
        Dialog dialog = getDialog();
        // getDialog returns null when the fragment is not shown as a dialog, and there is then no
        // window to size.
        if (context == null || dialog == null) {
            return;
        }
        dialog.setCanceledOnTouchOutside(true);
        //设置dialog在窗口中的位置
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        int height = DensityUtils.getScreenHeight(context);
        // Height is 66.5% of the screen height, e.g. a 1920 px screen gives (int) 1276.8 = 1276
        // px.
        params.height = (int) (height * 0.665);
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (parentListener != null) {
            // Runs on every dismissal: the close button, a touch outside, or a successful request.
            parentListener.updateGoods(selection);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the tracked request disposables when the view is torn down.
        requestTracker.clear();
    }
}
