/*
 * Getter-only holder for a list of brands. Unlike the by-category list, each item names its fields
 * brand and brandId.
 */
package com.velnenia.repository.remote.data;

import java.util.List;

/**
 * The "data" of its endpoint's envelope {respCode, message, data}.
 */
public class BrandListByCouponEntity {
    private List<ItemEntity> brandList;

    /**
     * Null when absent, so check it before iterating.
     */
    public List<ItemEntity> getBrandList() {
        return brandList;
    }

    public static class ItemEntity {
        private String brand;
        private String brandId;

        public String getBrand() {
            return brand;
        }

        public String getBrandId() {
            return brandId;
        }
    }
}
