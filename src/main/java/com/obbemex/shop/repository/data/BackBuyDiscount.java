/*
 * Carries a single discount value as the server's string, null when absent.
 */
package com.obbemex.shop.repository.data;

public class BackBuyDiscount {
    private String discount;

    public String getDiscount() {
        return discount;
    }
}
