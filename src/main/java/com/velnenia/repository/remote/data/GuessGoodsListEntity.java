/*
 * Getter-only holder for a list of goods. Its DataBean items carry a subset of GoodsListEntity's
 * item fields, with no activity name or type, offer number or tag price.
 */
package com.velnenia.repository.remote.data;

import java.util.List;

/**
 * The whole envelope {respCode, message, data} of an endpoint whose data is a list.
 */
public class GuessGoodsListEntity {
    private List<DataBean> data;

    /**
     * Null when the list is absent, so callers must check it before iterating.
     */
    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String activityPrice;
        private String bananaGift;
        private String cover;
        private String description;
        private String goodsId;
        private String goodsName;
        /**
         * A primitive int, reading 0 when absent.
         */
        private int standRecover;

        public String getActivityPrice() {
            return activityPrice;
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

        public int getStandRecover() {
            return standRecover;
        }
    }
}
