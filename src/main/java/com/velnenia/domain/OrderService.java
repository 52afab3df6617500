/*
 * Declares the sale order calls. Only getCreateOrderPage and refreshCreateOrderPage produce a
 * SaleOrderPage here, and the prepay, repay and commit calls take that page back and return a
 * PayPageBO.
 */
package com.velnenia.domain;

import io.reactivex.Observable;
import com.velnenia.domain.model.PayPageBO;
import com.velnenia.domain.model.SaleOrderPage;
import com.velnenia.domain.model.SpecOption;
import com.velnenia.domain.viewmodel.OrderDetail;
import com.velnenia.domain.viewmodel.OrderVo;
import com.velnenia.domain.vo.cart.ShopCart;
import java.util.List;

/**
 * Sale orders: list, detail, pre-order page, commit, cancel, cancel after payment, confirm
 * receipt, remind, delete.
 */
public interface OrderService {

    /**
     * Paged by page and pageSize, with an int type choosing the list.
     */
    Observable<List<OrderVo>> listOrders(int type, int page, int pageSize);

    Observable<OrderDetail> getOrderDetail(String orderNo);

    Observable<String> createOrder(SpecOption commitSaleOrderItem);

    Observable<String> createCartOrder(ShopCart cart);

    Observable<SaleOrderPage> getCreateOrderPage(String orderNo);

    Observable<SaleOrderPage> refreshCreateOrderPage(SaleOrderPage saleOrderPage);

    Observable<PayPageBO> prepayOrder(SaleOrderPage saleOrderPage);

    Observable<PayPageBO> repayOrder(SaleOrderPage saleOrderPage);

    /**
     * commitOrder and commitSpecialOrder also take the password String, unlike prepayOrder and
     * repayOrder.
     */
    Observable<PayPageBO> commitOrder(SaleOrderPage saleOrderPage, String password);

    Observable<PayPageBO> commitSpecialOrder(SaleOrderPage saleOrderPage, String password);

    Observable<String> deleteOrder(String orderno);

    Observable<String> cancelOrder(String orderno);

    Observable<String> cancelPaidOrder(String orderno);

    /**
     * Besides the order number it takes a packageId, unlike the other order writes.
     */
    Observable<String> confirmReceipt(String orderno, String packageId);

    Observable<String> remindOrder(String orderno);
}
