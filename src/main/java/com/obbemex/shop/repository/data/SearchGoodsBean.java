/*
 * Maps the items key of a search response onto a list of GoodsItemBean, which is null when the key
 * is absent.
 */
package com.obbemex.shop.repository.data;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class SearchGoodsBean {
    @SerializedName("items")
    private List<GoodsItemBean> list;

    public List<GoodsItemBean> getList() {
        return list;
    }
}
