/*
 * Getter-only holder for a list of income records and a separate total. Each record has a date, an
 * amount, a description and two int codes.
 */
package com.velnenia.repository.remote.data;

import java.util.List;

/**
 * The "data" of its endpoint's envelope {respCode, message, data}.
 */
public class DistributeWalletIncomeDetailsEntity {
    private List<ResultsBean> results;
    private int total;

    public List<ResultsBean> getResults() {
        return results;
    }

    public int getTotal() {
        return total;
    }

    public static class ResultsBean {
        private String createDate;
        private String incomeAmount;
        private String incomeDesc;
        /**
         * incomeType and status are raw ints with no constants here. Both read as 0 when absent,
         * so 0 cannot signal a missing value.
         */
        private int incomeType;
        private int status;

        public String getCreateDate() {
            return createDate;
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

        public int getStatus() {
            return status;
        }
    }
}
