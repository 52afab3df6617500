package com.velnenia.domain.viewmodel;

import com.velnenia.repository.remote.data.BrandListByCouponEntity;

import java.util.List;

/**
 * Page data for a coupon view: brands plus goods, both stored by reference and
 * possibly null.
 */
public class BrandsByCouponVo {
    private List<BrandListByCouponEntity.ItemEntity> brands;

    private List<GoodsItem> goods;

    public List<BrandListByCouponEntity.ItemEntity> getBrands() {

        return brands;
    }

    public void setBrands(List<BrandListByCouponEntity.ItemEntity> brands) {
        this.brands = brands;
    }

    public List<GoodsItem> getGoods() {

        return goods;
    }

    public void setGoods(List<GoodsItem> goods) {
        this.goods = goods;
    }
}
