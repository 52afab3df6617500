/*
 * Bottom sheet dialog for changing the sku and quantity of one cart item and sending the change to
 * the server. On attach it asks the parent fragment, as a SkuProvider, for the item at the
 * categoryPosition and position arguments, and works on the selector returned by copySelector.
 * Every edit goes to that selector, and refreshSkuView redraws the sheet from it. Quantities are
 * limited by stock, and for activity type 5 also by the item's allowed quantity. Confirming calls
 * updateItem; on success the parent gets onCartUpdated and the dialog closes. Pending requests are
 * cancelled when the view is destroyed.
 */
package com.velnenia.shop.module.shopcart;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import io.reactivex.disposables.Disposable;

import com.velnenia.core.RequestTracker;
import com.velnenia.domain.NotificationService;
import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.DomainProvider;
import com.velnenia.domain.common.ResultCallback;
import com.velnenia.domain.model.CartItem;
import com.velnenia.domain.model.SpecOption;
import com.velnenia.domain.vo.cart.ShopCart;
import com.velnenia.repository.remote.validation.PromotionFormatter;
import com.velnenia.shop.R;
import com.velnenia.shop.module.goods.detail.info.GoodsSkuView;
import com.velnenia.shop.view.QuantityCounterView;
import com.velnenia.uicore.ToastUtils;
import com.velnenia.uicore.image.CellContext;
import com.velnenia.uicore.dialog.DialogHelper;

import org.b.a.statusbar.DensityUtils;

public class ShopCartSkuWindow extends DialogFragment {
    /**
     * The cart item being edited. It is read for its id, group name and allowed quantity, and is
     * not modified here.
     */
    private ShopCart.CartItem sku;
    /**
     * Working selection of sku and quantity. All checks and all view updates read from it.
     */
    private ShopCart.SpecSelector skuSelection;
    private GoodsSkuView skuView;
    private NotificationService cartRepository;
    private SkuProvider parentCallback;
    /**
     * Holds the update request's disposable so onDestroyView can cancel it.
     */
    private RequestTracker requestTracker;

    public ShopCartSkuWindow() {
        requestTracker = new RequestTracker();
    }


    @Override public void onAttach(Context context) {
        super.onAttach(context);
        // The parent fragment must implement SkuProvider; any other parent fails this cast.
        parentCallback = (SkuProvider) getParentFragment();
        cartRepository = DomainProvider.getInstance(getContext()).getNotificationService();
        assert getArguments() != null;
        // The arguments must carry the group index as categoryPosition and the item index as
        // position.
        sku = parentCallback.getSku(getArguments().getInt("categoryPosition"), getArguments().getInt("position"));
        skuSelection = sku.copySelector();
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialog);
    }

    @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        skuView = new GoodsSkuView(inflater.getContext());
        skuView.setStatus(0);
        skuView.setGlideRequestManger(CellContext.from(this));
        skuView.setQuantityFutureEnable(true);
        skuView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (container != null) container.addView(skuView);
        return skuView;
    }


    @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Sets the starting quantity before the listeners are attached; refreshSkuView at the end
        // of this method redraws the rest.
        skuView.setQuantity(skuSelection.getQuantity());
        skuView.setOnCloseClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        skuView.setOnQuantityChangedListener(new QuantityCounterView.OnFutureCounterListener() {
            @Override public void onFutureCounterChanged(int nextValue) {
                // Without a selected sku there is no stock to check against, so any value is
                // accepted.
                if (skuSelection.hasSelectedSku()) {
                    int activityType = skuSelection.getActivityType();
                    int stock = skuSelection.getStock();
                    // activity type 5 also caps the quantity at the allowed amount
                    if (activityType == 5) {
                        int allowedQuantity = sku.getAllowedQuantity();

                        // The effective cap is the smaller of the allowed quantity and the stock,
                        // and the message says which limit was hit. Allowed 3 and stock 10 rejects
                        // 4 as a buy-over; allowed 10 and stock 3 rejects 4 as not enough stock. A
                        // rejected value returns before setQuantity and refresh, so the selection
                        // keeps its old quantity.
                        if (allowedQuantity == stock) {
                            if (nextValue > stock) {
                                ToastUtils.showToast(getContext(), R.string.msg_failure_buy_over);
                                return;
                            }

                        } else if (allowedQuantity < stock) {
                            if (nextValue > allowedQuantity) {
                                ToastUtils.showToast(getContext(), R.string.msg_failure_buy_over);
                                return;
                            }

                        } else {
                            if (nextValue > stock) {
                                ToastUtils.showToast(getContext(), R.string.msg_failure_stock_not_enough);
                                return;
                            }
                        }
                    } else if (nextValue > stock) {
                        ToastUtils.showToast(getContext(), R.string.msg_failure_stock_not_enough);
                        return;
                    }
                    skuSelection.setQuantity(nextValue);
                } else {
                    skuSelection.setQuantity(nextValue);
                }
                refreshSkuView();
            }
        });

        skuView.setOnActionListener(new GoodsSkuView.SkuActionListener() {
            @Override public void onSkuSelected(View view, CartItem option) {
                // Toggles the option: a view that is already selected becomes deselected.
                skuSelection.selectOption(option, !view.isSelected());
                if (skuSelection.hasSelectedSku()) {
                    int activityType = skuSelection.getActivityType();
                    int stock = skuSelection.getStock();
                    int quantity = skuSelection.getQuantity();
                    // Uses the same caps as the counter handler, but a quantity above the new
                    // sku's limit is lowered to the limit instead of being rejected. For example,
                    // allowed 2 and stock 5 turn a quantity of 4 into 2.
                    if (activityType == 5) {
                        int allowedQuantity = ShopCartSkuWindow.this.sku.getAllowedQuantity();
                        if (allowedQuantity == stock) {
                            if (quantity > stock) {
                                skuSelection.setQuantity(stock);
                            }

                        } else if (allowedQuantity < stock) {
                            if (quantity > allowedQuantity) {
                                skuSelection.setQuantity(allowedQuantity);
                            }
                        } else {
                            if (quantity > stock) {
                                skuSelection.setQuantity(stock);
                            }
                        }
                    } else if (quantity > stock) {
                        skuSelection.setQuantity(stock);
                    }
                }
                refreshSkuView();
            }

            @Override public void onSureClick() {
                // Checks run in this order: a sku must be selected, the quantity must be at least
                // 1, and the quantity must not exceed stock.
                if (skuSelection.getSelectedSku() == null) {
                    ToastUtils.showToast(getContext(), R.string.msg_failure_join_shopcart_no_select_sku);
                } else if (skuSelection.getQuantity() < 1) {
                    ToastUtils.showToast(getContext(), R.string.msg_failure_join_shopcart_number);

                } else if (skuSelection.getQuantity() > skuSelection.getStock()) {
                    ToastUtils.showToast(getContext(), R.string.msg_failure_join_shopcart_stock_not_enough);
                } else {
                    // Sends the item id, the new sku id, the quantity, the repurchase id or null,
                    // and the default sku id as the old sku id.
                    cartRepository.updateItem(
                            sku.getItemId(),
                            skuSelection.getSelectedSku().getId(),
                            skuSelection.getQuantity(),
                            skuSelection.repurchase == null ? null : skuSelection.repurchase.getId(),
                            skuSelection.getDefaultSku().getId()
                    ).subscribe(new ResultCallback<String>() {
                        // The loading dialog shows as soon as the request starts. The disposable
                        // is tracked under one key so that leaving the view cancels it.
                        @Override public void onSubscribe(Disposable disposable) {
                            DialogHelper.showLoading(getContext());
                            requestTracker.track("joinShopCart", disposable);
                        }

                        // Hides the loading dialog and notifies the parent through onCartUpdated.
                        // It then shows the server's message as a toast and closes the dialog.
                        @Override public void onSuccess(String message) {
                            DialogHelper.dismissLoading(getContext());
                            parentCallback.onCartUpdated();
                            ToastUtils.showToastText(getContext(), message);
                            dismissAllowingStateLoss();
                        }

                        // On failure the dialog stays open with the current selection, and the
                        // error message is shown.
                        @Override public void onFailure(ApiError error) {
                            DialogHelper.dismissLoading(getContext());
                            ToastUtils.showToastText(getContext(), error.getMessage());
                        }
                    });
                }
            }

            @Override public void onBuyNowClick() {
            }

            @Override public void onJoinCartClick() {
            }
        });
        refreshSkuView();
    }

    /**
     * Redraws every part of the sheet from skuSelection. It is called once at setup and after each
     * accepted change.
     */
    private void refreshSkuView() {
        assert getContext() != null;
        skuView.setQuantity(skuSelection.getQuantity());
        skuView.setPicture(skuSelection.getSpecImage());
        skuView.setGoodsSalePrice(skuSelection.getSalePrice());
        // The quantity in this text is read back from the view that was just set, so it matches
        // the counter.
        skuView.setSkuText(getContext().getString(R.string.format_goods_selected, skuSelection.getSelectedSpecText(), skuView.getQuantity()));
        skuView.setSkuData(skuSelection.getSpecNames(), skuSelection.getOptionRows());
        skuView.setBackBuyInfo(skuSelection.repurchase, skuSelection.getBuyBackBanana());
        // The activity name and original price are shown only when
        // PromotionFormatter.isValidQuantity accepts the activity type; otherwise both are
        // cleared.
        if (PromotionFormatter.isValidQuantity(skuSelection.getActivityType())) {
            skuView.setActivityName(sku.getGroupName());
            skuView.setOriginalPriceText(skuSelection.getOriginalPrice());
        } else {
            skuView.setOriginalPriceText(null);
            skuView.hideActivityName();
        }
    }

    /**
     * Sets the window size once the dialog exists: full width, aligned to the bottom, and 0.665 of
     * the screen height. For example, a 1920 px screen gives 1276.8, which the int cast truncates
     * to 1276.
     */
    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Context context = getContext();
        Dialog dialog = getDialog();
        if (context == null || dialog == null) return;
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window == null) return;
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = (int) (0.665 * DensityUtils.getScreenHeight(context));
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Cancels a pending update request together with the view.
        requestTracker.cancelAll();
    }
}
