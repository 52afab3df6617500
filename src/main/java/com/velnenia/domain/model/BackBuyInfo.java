/*
 * Holds the two strings of a back-buy offer, an id and a discount, as plain settable fields with
 * no checks on either value.
 */
package com.velnenia.domain.model;

/**
 * The repurchase (back-buy) offer of a goods: its id and its discount.
 */
public class BackBuyInfo {
    private String id;
    private String discount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }
}
