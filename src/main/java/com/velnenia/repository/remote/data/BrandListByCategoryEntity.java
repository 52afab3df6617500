/*
 * Getter-only holder for a list of brands, each with a name and an id.
 */
package com.velnenia.repository.remote.data;

import java.util.List;

/**
 * The "data" of its endpoint's envelope {respCode, message, data}.
 */
public class BrandListByCategoryEntity {
    private List<ItemEntity> brandList;

    /**
     * Returns null rather than an empty list if the list was absent.
     */
    public List<ItemEntity> getBrandList() {
        return brandList;
    }

    public static class ItemEntity {
        private String brandName;
        private String id;

        public String getBrandName() {
            return brandName;
        }

        public String getId() {
            return id;
        }
    }
}
