/*
 * Commits the current order once the user enters the payment password, using the host activity's
 * order page, and hands the resulting pay page back to that host. A loading dialog covers the
 * request, and the subscription is disposed when the view is destroyed.
 */
package com.velnenia.shop.module.order.commit;

import android.content.Context;

import com.velnenia.core.format.DisposableUtils;
import com.velnenia.domain.OrderService;
import com.velnenia.domain.model.PayPageBO;
import com.velnenia.domain.model.SaleOrderPage;
import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.DomainProvider;
import com.velnenia.domain.common.ResultCallback;
import com.velnenia.shop.view.InputPayPasswordWindow;
import com.velnenia.uicore.ToastUtils;
import com.velnenia.uicore.dialog.DialogHelper;

import io.reactivex.disposables.Disposable;

public class CommitOrderInputPayPasswordWindow extends InputPayPasswordWindow {
    private OrderService orderService;
    private CommitOrderView host;
    private Disposable disposable;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.orderService = DomainProvider.getInstance(context).getOrderService();
        // The window must be attached to a context that implements CommitOrderView, or this cast
        // fails.
        this.host = (CommitOrderView) context;
    }

    @Override
    protected void onPasswordEntered(String password) {
        // Source type 1 sends the order through the special-order commit; any other type uses the
        // normal commit.
        SaleOrderPage order = host.getOrderPage();
        (host.getSourceType() == 1 ? orderService.commitSpecialOrder(order, password) : orderService.commitOrder(order, password))
                .subscribe(new ResultCallback<PayPageBO>() {
                    @Override
                    public void onSuccess(PayPageBO payPage) {
                        DialogHelper.dismissLoading(getContext());
                        host.onOrderCommitted(payPage);
                    }

                    @Override
                    public void onFailure(ApiError e) {
                        DialogHelper.dismissLoading(getContext());
                        ToastUtils.showToastText(getContext(), e.getErrorMessage());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // The handle is kept so onDestroyView can drop the request, and the
                        // loading dialog shows from subscription until success or failure
                        // dismisses it.
                        disposable = d;
                        DialogHelper.showLoading(getContext());
                    }
                });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing stops the callbacks from touching the host or context after the view is gone.
        DisposableUtils.dispose(disposable);
    }

}
