/*
 * Getter-only holder for a list of balance records, each with an amount, a date, a description, an
 * int type and an order number.
 */
package com.velnenia.repository.remote.data;

import java.util.List;

/**
 * The "data" of its endpoint's envelope {respCode, message, data}.
 */
public class BananaBalanceDetailListEntity {
    private List<ResultsBean> results;

    public List<ResultsBean> getResults() {
        return results;
    }

    public static class ResultsBean {
        /**
         * Kept as a String, so any arithmetic on the amount needs the caller to parse it first.
         */
        private String bananaNum;
        private String createDate;
        private String incomeDesc;
        private int incomeType;
        private String orderNo;

        public String getBananaNum() {
            return bananaNum;
        }

        public String getCreateDate() {
            return createDate;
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
    }
}
