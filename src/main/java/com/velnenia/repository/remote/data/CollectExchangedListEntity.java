/*
 * Getter-only holder for a list of items, each with an image, a name, an id and an int banana
 * amount.
 */
package com.velnenia.repository.remote.data;

import java.util.List;

/**
 * The "data" of its endpoint's envelope {respCode, message, data}.
 */
public class CollectExchangedListEntity {
    private List<ItemEntity> results;

    public List<ItemEntity> getResults() {
        return results;
    }

    public static class ItemEntity {
        /**
         * An int, so a missing value reads as 0, whereas the goods list of
         * BananaExchangeGoodsEntity keeps this amount as a String.
         */
        private int banana;
        private String goodsImg;
        private String goodsName;
        private String id;

        public int getBanana() {
            return banana;
        }

        public String getGoodsImg() {
            return goodsImg;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getId() {
            return id;
        }
    }
}
