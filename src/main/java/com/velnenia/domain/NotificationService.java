package com.velnenia.domain;

import io.reactivex.Observable;
import com.velnenia.domain.vo.cart.ShopCart;

/**
 * The shop cart: count (unread count), content, add (getNotifications), change (updateItem),
 * delete (markRead, deleteNotifications, clearInvalidItems).
 */
public interface NotificationService {

    Observable<Integer> getUnreadCount();

    Observable<ShopCart> getShopCart();

    Observable<String> clearInvalidItems();

    Observable<String> markRead(String cartId);

    Observable<String> deleteNotifications(String[] carIds);

    Observable<String> getNotifications(String skuId, int quantity, String flag);

    Observable<String> updateItem(String goodsId, String skuId, int quantity, String userWantTobuy, String buyFrom);
}
