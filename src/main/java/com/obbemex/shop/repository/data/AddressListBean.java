/*
 * Wraps the address list found under the JSON key items, and the list is null when that key is
 * missing.
 */
package com.obbemex.shop.repository.data;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class AddressListBean {
    @SerializedName("items")
    private List<AddressBean> list;

    public List<AddressBean> getList() {
        return list;
    }
}
