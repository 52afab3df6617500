/*
 * Getter-only holder for background colour and image strings, an int tabbarSwitch and a list of
 * categories. Each category pairs a name with normal and selected image and font strings.
 */
package com.velnenia.repository.remote.data;

import java.util.List;

/**
 * The "data" of its endpoint's envelope {respCode, message, data}.
 */
public class IndexIconEntity {
    /**
     * The colour is a String and the class does no parsing, so a malformed or null value shows up
     * only where it is parsed.
     */
    private String backGroundColor;
    private String backGroundImg;
    private List<CategoryListBean> categoryList;
    /**
     * An int, not a boolean; it is 0 when absent.
     */
    private int tabbarSwitch;

    public String getBackGroundColor() {
        return backGroundColor;
    }

    public String getBackGroundImg() {
        return backGroundImg;
    }

    public List<CategoryListBean> getCategoryList() {
        return categoryList;
    }

    public int getTabbarSwitch() {
        return tabbarSwitch;
    }

    public static class CategoryListBean {
        private String font;
        private String img;
        private String name;
        private String selectedFont;
        private String selectedImg;

        public String getFont() {
            return font;
        }

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }

        public String getSelectedFont() {
            return selectedFont;
        }

        public String getSelectedImg() {
            return selectedImg;
        }
    }
}
