package com.velnenia.domain.viewmodel;

import com.velnenia.repository.remote.data.BrandListByCategoryEntity;

import java.util.List;

/**
 * Page data for a category view: brands plus goods, both stored by reference and
 * possibly null.
 */
public class BrandsByCategoryVo {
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
