/*
 * Search-page category data as three separate lists: brands, level-one categories and level-two
 * categories, with level three nested inside each level-two entry. Level-one entries hold no child
 * list, so the level-two list is flat and each of its entries carries a parentId. Nothing here
 * orders anything by categorySort or brandSort; the lists keep the order received and are null
 * unless filled.
 */
package com.velnenia.repository.remote.data;

import java.util.List;

/**
 * The "data" of its endpoint's envelope {respCode, message, data}.
 */
public class SearchCategoryViewInfoEntity {
    private List<BrandListBean> brandList;
    private List<CategoryOneListBean> categoryOneList;
    private List<CategoryTwoListBean> categoryTwoList;

    public List<BrandListBean> getBrandList() {
        return brandList;
    }

    public List<CategoryOneListBean> getCategoryOneList() {
        return categoryOneList;
    }

    public List<CategoryTwoListBean> getCategoryTwoList() {
        return categoryTwoList;
    }

    /**
     * A brand; brandSort is an int that nothing here uses for ordering, and brandLogo and
     * rootWarrant are plain strings.
     */
    public static class BrandListBean {
        private String brandLogo;
        private String brandName;
        private int brandSort;
        private String id;
        private String rootWarrant;

        public String getBrandLogo() {
            return brandLogo;
        }

        public String getBrandName() {
            return brandName;
        }

        public int getBrandSort() {
            return brandSort;
        }

        public String getId() {
            return id;
        }

        public String getRootWarrant() {
            return rootWarrant;
        }
    }

    /**
     * A level-one entry; it has advertisingSpace and jumpUrl strings but no nested list, unlike
     * the level-two entries.
     */
    public static class CategoryOneListBean {
        private String advertisingSpace;
        private String categoryName;
        private int categorySort;
        private String id;
        private String jumpUrl;

        public String getAdvertisingSpace() {
            return advertisingSpace;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public int getCategorySort() {
            return categorySort;
        }

        public String getId() {
            return id;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }
    }

    /**
     * A level-two entry that owns the nested categoryThreeList; that list is null unless filled.
     */
    public static class CategoryTwoListBean {
        private String categoryName;
        private int categorySort;
        /**
         * Named through CategoryTwoListBean because the element class is nested one level further
         * in.
         */
        private List<CategoryTwoListBean.CategoryThreeListBean> categoryThreeList;
        private String id;
        /**
         * Same field name as on level-three entries; nothing here checks that it matches any id.
         */
        private String parentId;

        public String getCategoryName() {
            return categoryName;
        }

        public int getCategorySort() {
            return categorySort;
        }

        public List<CategoryTwoListBean.CategoryThreeListBean> getCategoryThreeList() {
            return categoryThreeList;
        }

        public String getId() {
            return id;
        }

        public String getParentId() {
            return parentId;
        }

        /**
         * A level-three entry, the only level that has an img field.
         */
        public static class CategoryThreeListBean {
            private String categoryName;
            private int categorySort;
            private String id;
            private String img;
            private String parentId;

            public String getCategoryName() {
                return categoryName;
            }

            public int getCategorySort() {
                return categorySort;
            }

            public String getId() {
                return id;
            }

            public String getImg() {
                return img;
            }

            public String getParentId() {
                return parentId;
            }
        }
    }
}
