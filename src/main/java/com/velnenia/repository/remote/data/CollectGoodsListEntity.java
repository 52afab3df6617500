/*
 * Getter-only holder for a list of goods, each with an image, a name, a description, an id and a
 * price.
 */
package com.velnenia.repository.remote.data;

import java.util.List;

/**
 * The "data" of its endpoint's envelope {respCode, message, data}.
 */
public class CollectGoodsListEntity {
    private List<ItemEntity> results;

    public List<ItemEntity> getResults() {
        return results;
    }

    public static class ItemEntity {
        private String goodsDescription;
        private String goodsImg;
        private String goodsName;
        private String id;
        /**
         * The price is a String, so it keeps whatever formatting the response gave it, and numeric
         * use needs parsing first.
         */
        private String price;

        public String getGoodsDescription() {
            return goodsDescription;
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

        public String getPrice() {
            return price;
        }
    }
}
