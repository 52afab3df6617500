/*
 * Splits the cart response read by Gson into two lists of ShopCartDetail, taken from the keys
 * "effect_list" and "no_effect_list"; an absent key leaves its list null.
 */
package com.obbemex.shop.repository.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 购物车的所有列表内容
 */
public class ShopCartAllListBean {

    /**
     * Explicit no-arg constructor that Gson can call when building the instance.
     */
    public ShopCartAllListBean() {
    }

    /**
     * 有效列表
     */
    @SerializedName("effect_list")
    List<ShopCartDetail> effectList;

    /**
     * 无效列表
     */
    @SerializedName("no_effect_list")
    List<ShopCartDetail> noEffectList;

    public List<ShopCartDetail> getNoEffectList() {
        return noEffectList;
    }

    public void setNoEffectList(List<ShopCartDetail> noEffectList) {
        this.noEffectList = noEffectList;
    }


    public List<ShopCartDetail> getEffectList() {
        return effectList;
    }

    public void setEffectList(List<ShopCartDetail> effectList) {
        this.effectList = effectList;
    }
}
