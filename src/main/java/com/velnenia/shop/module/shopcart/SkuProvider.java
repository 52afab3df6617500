/*
 * Host of the sku window: supplies the item and hears of updates.
 */
package com.velnenia.shop.module.shopcart;

import com.velnenia.domain.vo.cart.ShopCart;

interface SkuProvider {
    void onCartUpdated();
    ShopCart.CartItem getSku(int categoryPosition, int position);
}
