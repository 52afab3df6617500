/*
 * Getter-only holder for a list of exchangeable goods and a total count kept apart from that list.
 */
package com.velnenia.repository.remote.data;

import java.util.List;

/**
 * The "data" of its endpoint's envelope {respCode, message, data}.
 */
public class BananaExchangeGoodsEntity {
    private List<GoodsBean> results;
    /**
     * Separate from results.size(); nothing here ties the two together, and a missing total reads
     * as 0.
     */
    private int total;

    public List<GoodsBean> getResults() {
        return results;
    }

    public int getTotal() {
        return total;
    }

    public static class GoodsBean {
        /**
         * The price is a String here, while the item list of CollectExchangedListEntity stores its
         * banana amount as an int.
         */
        private String banana;
        private String goodsImg;
        private String goodsName;
        private int hasStock;
        private String id;
        private String subtitle;

        public String getBanana() {
            return banana;
        }

        public String getGoodsImg() {
            return goodsImg;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public int getHasStock() {
            return hasStock;
        }

        public String getId() {
            return id;
        }

        public String getSubtitle() {
            return subtitle;
        }
    }
}
