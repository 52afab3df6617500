/*
 * Callbacks from the cart list cells to their host: check changes, goods taps and long presses,
 * quantity and panel requests, and the invalid-goods delete action.
 */
package com.velnenia.shop.module.shopcart;

import com.velnenia.domain.vo.cart.ShopCart;

interface ShopCartListener {
    void onCartChanged();

    void onCategoryQuantityChanged(int categoryPosition, int position);

    void onGoodsClick(ShopCart.CartItem sku);

    void onSkuQuantityChanged(ShopCart.CartItem item, GoodsCategoryAdapter categoryAdapter, String cartId, String skuId, int requestQuantity, String repurchaseId, String oldSkuId);

    void onInvalidTitleClick();

    void onGoodsLongClick(ShopCart.CartItem sku);
}
