/*
 * Getter-only holder for a list of coupons. Each has amounts, an image, a name, a time range, a
 * usage text and two int codes.
 */
package com.velnenia.repository.remote.data;

import java.util.List;

/**
 * The whole envelope {respCode, message, data} of an endpoint whose data is a list.
 */
public class CouponListByGoodsEntity {
    private List<ItemEntity> data;

    public List<ItemEntity> getData() {
        return data;
    }

    public static class ItemEntity {
        /**
         * Both ends of the time range are Strings, and the class parses neither, so ordering or
         * expiry checks fall to the caller.
         */
        private String beginTime;
        /**
         * The amount and the limit price are Strings, so any numeric comparison needs them parsed
         * first.
         */
        private String couponAmount;
        private String couponId;
        private String couponImg;
        private String couponLimitPrice;
        private String couponName;
        private int couponScope;
        private String endTime;
        private String id;
        /**
         * Present here but absent from CouponListEntity's items, which carry a goodsId instead.
         */
        private int status;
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

        public String getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        public String getUseDesc() {
            return useDesc;
        }
    }
}
