package com.velnenia.domain.viewmodel;

import com.velnenia.repository.remote.data.BrandListByCategoryEntity;

import java.util.List;

/**
 * Page data for a category view: brand items plus banner goods, both stored by reference and
 * possibly null.
 */
public class BrandsByCategoryVo {
    private List<BrandListByCategoryEntity.ItemEntity> items;
    private List<GoodsItem> banners;

    public List<BrandListByCategoryEntity.ItemEntity> getItems() {

        return items;
    }

    public void setItems(List<BrandListByCategoryEntity.ItemEntity> items) {
        this.items = items;
    }

    public List<GoodsItem> getBanners() {

        return banners;
    }

    public void setBanners(List<GoodsItem> banners) {
        this.banners = banners;
    }
}
