package com.velnenia.domain.viewmodel;

import com.velnenia.repository.remote.data.CategoryListByBrandEntity;

import java.util.List;

/**
 * Page data for a brand view: categories, goods, a count, and brand details.
 */
public class CategoryByBrandVo {

    private List<CategoryListByBrandEntity.ItemEntity> categories;
    private List<GoodsItem> goods;
    /**
     * Count is set separately from categories, so nothing here keeps it equal to categories.size().
     */
    private int count;
    private String brandId;
    private String brandName;
    private String brandLogo;


    public List<CategoryListByBrandEntity.ItemEntity> getCategories() {
        return categories;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCategories(List<CategoryListByBrandEntity.ItemEntity> categories) {
        this.categories = categories;
    }

    public List<GoodsItem> getGoods() {

        return goods;
    }

    public void setGoods(List<GoodsItem> goods) {
        this.goods = goods;
    }

    /**
     * The brand id can be set but has no getter in this class.
     */
    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandLogo() {
        return brandLogo;
    }

    public void setBrandLogo(String brandLogo) {
        this.brandLogo = brandLogo;
    }
}
