/*
 * Holds the home menu answer as received: a list of category entries plus a switch value, with no
 * parsing and no defaults applied.
 */
package com.velnenia.repository.remote.data;

import java.util.List;

/**
 * The "data" of its endpoint's envelope {respCode, message, data}.
 */
public class IndexMenuEntity {
    private List<CategoryListBean> categoryList;
    /**
     * Kept as a String rather than a boolean or number, so any check against it has to be a text
     * comparison.
     */
    private String iconSwitch;

    public List<CategoryListBean> getCategoryList() {
        return categoryList;
    }

    public String getIconSwitch() {
        return iconSwitch;
    }

    public static class CategoryListBean {
        private String appUrl;
        private String iconImg;
        private String iconUrl;
        private int status;
        private String title;

        public String getAppUrl() {
            return appUrl;
        }

        public String getIconImg() {
            return iconImg;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public int getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }
    }
}
