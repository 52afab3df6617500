/*
 * Callbacks through which the order detail adapters hand user actions back to their owner.
 * Order-level taps carry the whole OrderDetail and a goods tap carries one OrderGoods. The package
 * actions carry the order number together with the package whose button was pressed.
 */
package com.velnenia.shop.module.order.detail;

import com.velnenia.domain.model.PayPageBO;
import com.velnenia.domain.viewmodel.OrderDetail;

interface OrderDetailActionListener {
    void onOrderRefresh(OrderDetail order);
    void onOrderClick(OrderDetail order);
    void onGoodsClick(OrderDetail.OrderGoods goods);
    void onOrderCopyClick(OrderDetail order);
    void onBananaGiftClick(OrderDetail order);
    void onOnlineServiceClick(OrderDetail order);
    void onPhoneServiceClick(OrderDetail order);
    void onOrderDetailClick(OrderDetail order);
    void onPayPage(PayPageBO payPageBO);
    /**
     * The package actions match the button ids that OrderItemsAdapter dispatches: 3, 4, 6
     * and 7.
     */
    void onViewLogistics(String orderNo, OrderDetail.OrderPackage orderPackage);
    void onConfirmReceive(String orderNo, OrderDetail.OrderPackage orderPackage);
    void onApplyReturnGoods(String orderNo, OrderDetail.OrderPackage orderPackage);
    void onEvaluatePackage(String orderNo, OrderDetail.OrderPackage orderPackage);
}
