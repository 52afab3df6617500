/*
 * Maps the items key onto a list of ShopCartDetail entries; getList is null when the key is
 * missing.
 */
package com.obbemex.shop.repository.data;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class ShopCartListBean {
    @SerializedName("items")
    private List<ShopCartDetail> list;

    public List<ShopCartDetail> getList() {
        return list;
    }
}
