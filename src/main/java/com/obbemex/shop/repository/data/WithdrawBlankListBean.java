/*
 * Wraps a string array that Gson fills from the JSON key items, not from blanks.
 */
package com.obbemex.shop.repository.data;

import com.google.gson.annotations.SerializedName;

public class WithdrawBlankListBean {
    @SerializedName("items")
    private String[] blanks;

    public String[] getBlanks() {
        return blanks;
    }

    public void setBlanks(String[] blanks) {
        this.blanks = blanks;
    }
}
