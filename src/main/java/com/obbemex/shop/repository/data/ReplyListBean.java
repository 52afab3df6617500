/*
 * Maps the items key of a reply response onto a list of ReplyItemBean, which is null when the key
 * is absent.
 */
package com.obbemex.shop.repository.data;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class ReplyListBean {
    @SerializedName("items")
    private List<ReplyItemBean> list;

    public List<ReplyItemBean> getList() {
        return list;
    }
}
