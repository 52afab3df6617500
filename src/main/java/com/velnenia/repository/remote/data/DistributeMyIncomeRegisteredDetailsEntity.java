/*
 * Getter-only holder for a list of income records plus a separate total. Each record names a user
 * and goods and has amounts, a description and a date.
 */
package com.velnenia.repository.remote.data;

import java.util.List;

/**
 * The "data" of its endpoint's envelope {respCode, message, data}.
 */
public class DistributeMyIncomeRegisteredDetailsEntity {
    private List<ItemEntity> results;
    /**
     * Held apart from results; a missing value reads as 0 even when results is non-empty.
     */
    private int total;

    public List<ItemEntity> getResults() {
        return results;
    }

    public int getTotal() {
        return total;
    }

    public static class ItemEntity {
        private String createDate;
        private String goodsName;
        /**
         * Both money amounts are Strings, so summing or comparing them needs parsing by the
         * caller.
         */
        private String incomeAmount;
        private String incomeDesc;
        private String nickName;
        private String orderCommission;

        public String getCreateDate() {
            return createDate;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getIncomeAmount() {
            return incomeAmount;
        }

        public String getIncomeDesc() {
            return incomeDesc;
        }

        public String getNickName() {
            return nickName;
        }

        public String getOrderCommission() {
            return orderCommission;
        }
    }
}
