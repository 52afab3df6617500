package com.velnenia.domain.viewmodel;

import com.velnenia.repository.remote.data.CategoryListByBrandEntity;

import java.util.List;

/**
 * Page data for a brand view: category items, banner goods, a count, and brand details.
 */
public class CategoryByBrandVo {

    private List<CategoryListByBrandEntity.ItemEntity> items;
    private List<GoodsItem> banners;
    /**
     * Count is set separately from items, so nothing here keeps it equal to items.size().
     */
    private int count;
    private String brandName;
    private String brandLogo;
    private String brandDesc;


    public List<CategoryListByBrandEntity.ItemEntity> getItems() {
        return items;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setItems(List<CategoryListByBrandEntity.ItemEntity> items) {
        this.items = items;
    }

    public List<GoodsItem> getBanners() {

        return banners;
    }

    public void setBanners(List<GoodsItem> banners) {
        this.banners = banners;
    }

    /**
     * Brand name can be set but has no getter in this class.
     */
    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandLogo() {
        return brandLogo;
    }

    public void setBrandLogo(String brandLogo) {
        this.brandLogo = brandLogo;
    }

    public String getBrandDesc() {
        return brandDesc;
    }

    public void setBrandDesc(String brandDesc) {
        this.brandDesc = brandDesc;
    }
}
