/*
 * Reads total_count into an int, which stays 0 when the key is missing.
 */
package com.obbemex.shop.repository.data;

import com.google.gson.annotations.SerializedName;

public class ShopCartNumberBean {
    @SerializedName("total_count")
    private int totalCount;

    public int getTotalCount() {
        return totalCount;
    }
}
