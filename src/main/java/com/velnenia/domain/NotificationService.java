/*
 * Declares the shop cart calls: the writes answer with a String, and the reads give the item count
 * or the whole ShopCart.
 */
package com.velnenia.domain;

import io.reactivex.Observable;
import com.velnenia.domain.vo.cart.ShopCart;

/**
 * The shop cart: its item count and content, and adding, changing and removing items.
 */
public interface NotificationService {

    Observable<Integer> getCartCount();

    Observable<ShopCart> getShopCart();

    Observable<String> clearInvalidItems();

    Observable<String> removeItem(String cartId);

    Observable<String> removeItems(String[] carIds);

    Observable<String> addItem(String skuId, int quantity, String repurchaseId);

    /**
     * Takes the new skuId and the oldSkuId together with the cartId and quantity, so one call
     * carries the sku change.
     */
    Observable<String> updateItem(String cartId, String skuId, int quantity, String repurchaseId, String oldSkuId);
}
