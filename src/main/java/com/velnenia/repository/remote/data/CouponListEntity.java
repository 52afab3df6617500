/*
 * Getter-only holder for a list of coupons. Its items match CouponListByGoodsEntity's, except that
 * they have a goodsId and no status.
 */
package com.velnenia.repository.remote.data;

import java.util.List;

/**
 * The "data" of its endpoint's envelope {respCode, message, data}.
 */
public class CouponListEntity {
    private List<ItemEntity> results;

    public List<ItemEntity> getResults() {
        return results;
    }

    public static class ItemEntity {
        private String beginTime;
        /**
         * A String; the class does no numeric conversion, so callers must parse it, and the limit
         * price, before doing arithmetic.
         */
        private String couponAmount;
        private String couponId;
        private String couponImg;
        private String couponLimitPrice;
        private String couponName;
        /**
         * Raw int code; no constants are defined here, and a missing value reads as 0.
         */
        private int couponScope;
        private String endTime;
        private String goodsId;
        /**
         * Two identifiers, id and couponId, sit side by side, and nothing in the class relates
         * them, so they may differ.
         */
        private String id;
        private String useDesc;

        public String getBeginTime() {
            return beginTime;
        }

        public String getCouponAmount() {
            return couponAmount;
        }

        public String getCouponId() {
            return couponId;
        }

        public String getCouponImg() {
            return couponImg;
        }

        public String getCouponLimitPrice() {
            return couponLimitPrice;
        }

        public String getCouponName() {
            return couponName;
        }

        public int getCouponScope() {
            return couponScope;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public String getId() {
            return id;
        }

        public String getUseDesc() {
            return useDesc;
        }
    }
}
