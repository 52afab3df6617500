/*
 * Wraps the HomeIndexMenuBean entries that Gson reads from the JSON key "items"; the list is null
 * when that key is absent.
 */
package com.obbemex.shop.repository.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeIndexMenuListBean{

    @SerializedName("items")
    private List<HomeIndexMenuBean> list;

    public List<HomeIndexMenuBean> getList() {
        return list;
    }

    public void setList(List<HomeIndexMenuBean> list) {
        this.list = list;
    }
}
