package com.velnenia.domain.viewmodel;

import com.velnenia.repository.remote.data.BrandListByCategoryEntity;

import java.util.List;

/**
 * Holds a list of brands next to a list of goods; both are set from outside and may stay null.
 */
public class BrandCategory {
    private List<BrandListByCategoryEntity.ItemEntity> brands;
    private List<GoodsItem> goods;

    public List<BrandListByCategoryEntity.ItemEntity> getBrands() {
        return brands;
    }

    public void setBrands(List<BrandListByCategoryEntity.ItemEntity> brands) {
        this.brands = brands;
    }

    public List<GoodsItem> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsItem> goods) {
        this.goods = goods;
    }
}
