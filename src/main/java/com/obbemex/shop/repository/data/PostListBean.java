/*
 * Maps the items key of a post list response onto a list of PostItemBean, which is null when the
 * key is absent.
 */
package com.obbemex.shop.repository.data;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class PostListBean {
    @SerializedName("items")
    private List<PostItemBean> list;

    public List<PostItemBean> getList() {
        return list;
    }
}
