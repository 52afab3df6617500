/*
 * Holds the parsed shop home header data in three lists, with one small bean type per list.
 * Nothing is computed and there are no setters, so every value comes from parsing. A list that the
 * data lacked reads back as null.
 */
package com.briraria.buy.shop.module;

import java.util.List;

/**
 * The shop home header (UrlCenter banner list): carousel pictures, two ad pictures and the goods
 * categories.
 */
public class Ads {
    private List<CarouselsBean> carousels;
    private List<AdsBean> ads;
    private List<CategoriesBean> categories;

    public List<CarouselsBean> getCarousels() {
        return carousels;
    }

    public List<AdsBean> getAds() {
        return ads;
    }

    public List<CategoriesBean> getCategories() {
        return categories;
    }

    /**
     * Carousel entries and ad entries have the same shape, a picture URL and a link, but they are
     * separate types for the two lists.
     */
    public static class CarouselsBean {
        private String pic;
        private String link;

        public String getPic() {
            return pic;
        }

        public String getLink() {
            return link;
        }
    }

    public static class AdsBean {
        private String pic;
        private String link;

        public String getPic() {
            return pic;
        }

        public String getLink() {
            return link;
        }
    }

    public static class CategoriesBean {
        private int id;
        private String name;
        private String pic;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }
    }
}
