/*
 * Wraps shopping cart ids as one string, set by the constructor.
 */
package com.obbemex.shop.repository.remote.param;

public class ShopCartParam {
    // shoppingCartId (array): 购物车id
    private String cartIds;

    public ShopCartParam(String cartIds) {
        this.cartIds = cartIds;
    }
}
