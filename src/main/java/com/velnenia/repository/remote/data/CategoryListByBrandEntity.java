/*
 * Getter-only holder for one brand's header info, a goods count, and the list of that brand's
 * categories, each with a name and an id.
 */
package com.velnenia.repository.remote.data;

import java.util.List;

/**
 * The "data" of its endpoint's envelope {respCode, message, data}.
 */
public class CategoryListByBrandEntity {
    /**
     * Held apart from the category list; a missing count reads as 0.
     */
    private int brandGoodsCount;
    /**
     * A nested object, so a missing brand block leaves it null and every getter called on it must
     * be guarded.
     */
    private BrandInfo brandInfo;
    private List<ItemEntity> categoryList;

    public int getBrandGoodsCount() {
        return brandGoodsCount;
    }

    public BrandInfo getBrandInfo() {
        return brandInfo;
    }

    public List<ItemEntity> getCategoryList() {
        return categoryList;
    }

    public static class BrandInfo {
        private String brandLogo;
        private String brandName;
        private String id;

        public String getBrandLogo() {
            return brandLogo;
        }

        public String getBrandName() {
            return brandName;
        }

        public String getId() {
            return id;
        }
    }

    public static class ItemEntity {
        private String categoryName;
        private String id;

        public String getCategoryName() {
            return categoryName;
        }

        public String getId() {
            return id;
        }
    }
}
