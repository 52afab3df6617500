/*
 * Getter-only holder for a list of income records, each with an id, date, amount, description,
 * order number and three int codes.
 */
package com.velnenia.repository.remote.data;

import java.util.List;

/**
 * The "data" of its endpoint's envelope {respCode, message, data}.
 */
public class IncomeListEntity {
    private List<ItemEntity> results;

    public List<ItemEntity> getResults() {
        return results;
    }

    public static class ItemEntity {
        private String createDate;
        private String id;
        /**
         * ifDraw, incomeType and status are raw ints with no constants here; each reads 0 when
         * absent.
         */
        private int ifDraw;
        /**
         * A String, so totals across records need each amount parsed first, with null handled.
         */
        private String incomeAmount;
        private String incomeDesc;
        private int incomeType;
        private String orderNo;
        private int status;

        public String getCreateDate() {
            return createDate;
        }

        public String getId() {
            return id;
        }

        public int getIfDraw() {
            return ifDraw;
        }

        public String getIncomeAmount() {
            return incomeAmount;
        }

        public String getIncomeDesc() {
            return incomeDesc;
        }

        public int getIncomeType() {
            return incomeType;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public int getStatus() {
            return status;
        }
    }
}
