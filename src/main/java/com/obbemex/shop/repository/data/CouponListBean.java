/*
 * Holds the coupon list of a response; Gson reads the JSON key items into list, which stays null
 * if that key is absent.
 */
package com.obbemex.shop.repository.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CouponListBean {

    @SerializedName("items")
    private List<CouponItemBean> list;

    public List<CouponItemBean> getList() {
        return list;
    }

    public void setList(List<CouponItemBean> list) {
        this.list = list;
    }
}
