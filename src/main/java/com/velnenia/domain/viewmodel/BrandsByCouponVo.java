package com.velnenia.domain.viewmodel;

import com.velnenia.repository.remote.data.BrandListByCouponEntity;

import java.util.List;

/**
 * Page data for a coupon view: brand items plus banner goods, both stored by reference and
 * possibly null.
 */
public class BrandsByCouponVo {
    private List<BrandListByCouponEntity.ItemEntity> items;

    private List<GoodsItem> banners;

    public List<BrandListByCouponEntity.ItemEntity> getItems() {

        return items;
    }

    public void setItems(List<BrandListByCouponEntity.ItemEntity> items) {
        this.items = items;
    }

    public List<GoodsItem> getBanners() {

        return banners;
    }

    public void setBanners(List<GoodsItem> banners) {
        this.banners = banners;
    }
}
