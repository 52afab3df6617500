/*
 * Getter-only holder for a list of goods. Each has a name, cover, description, id, tag and
 * activity prices, a gift string and several int codes.
 */
package com.velnenia.repository.remote.data;

import java.util.List;

/**
 * The "data" of its endpoint's envelope {respCode, message, data}.
 */
public class GoodsListEntity {
    private List<ItemEntity> results;

    public List<ItemEntity> getResults() {
        return results;
    }

    public static class ItemEntity {
        private String activityName;
        /**
         * Both prices are Strings; comparing activityPrice with tagPrice needs parsing first, and
         * either may be null.
         */
        private String activityPrice;
        /**
         * activityType, offerNum and standRecover are primitive ints, so each reads 0 when absent,
         * and 0 cannot mark a missing value.
         */
        private int activityType;
        private String bananaGift;
        private String cover;
        private String description;
        /**
         * Named goodsId here, while most other goods items in this package call their identifier
         * id.
         */
        private String goodsId;
        private String goodsName;
        private int offerNum;
        private int standRecover;
        private String tagPrice;

        public String getActivityName() {
            return activityName;
        }

        public String getActivityPrice() {
            return activityPrice;
        }

        public int getActivityType() {
            return activityType;
        }

        public String getBananaGift() {
            return bananaGift;
        }

        public String getCover() {
            return cover;
        }

        public String getDescription() {
            return description;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public int getOfferNum() {
            return offerNum;
        }

        public int getStandRecover() {
            return standRecover;
        }

        public String getTagPrice() {
            return tagPrice;
        }
    }
}
