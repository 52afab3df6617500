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
 * Sale orders: list, detail, pre-order page (getOrderStatus), commit, cancel (receiveOrder),
 * cancel after payment (refundOrder), confirm receipt (confirmOrder), remind (closeOrder), delete.
 */
public interface OrderService {

    Observable<List<OrderVo>> listOrders(int type, int page, int pageSize);

    Observable<OrderDetail> getOrderDetail(String orderNo);

    Observable<String> createOrder(SpecOption commitSaleOrderItem);

    Observable<String> rateOrder(ShopCart cart);

    Observable<SaleOrderPage> getOrderStatus(String orderNo);

    Observable<SaleOrderPage> submitOrder(SaleOrderPage saleOrderPage);

    Observable<PayPageBO> prepayOrder(SaleOrderPage saleOrderPage);

    Observable<PayPageBO> repayOrder(SaleOrderPage saleOrderPage);

    Observable<PayPageBO> commitOrder(SaleOrderPage saleOrderPage, String password);

    Observable<PayPageBO> commitSpecialOrder(SaleOrderPage saleOrderPage, String password);

    Observable<String> deleteOrder(String orderno);

    Observable<String> receiveOrder(String orderno);

    Observable<String> refundOrder(String orderno);

    Observable<String> confirmOrder(String orderno, String packageId);

    Observable<String> closeOrder(String orderno);
}
