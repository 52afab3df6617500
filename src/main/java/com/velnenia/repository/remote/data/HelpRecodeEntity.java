/*
 * Getter-only holder for a list of records plus a separate total. Each record has an id, an
 * amount, a date and a user's avatar and nickname.
 */
package com.velnenia.repository.remote.data;

import java.util.List;

/**
 * The "data" of its endpoint's envelope {respCode, message, data}.
 */
public class HelpRecodeEntity {
    private List<ResultsBean> results;
    /**
     * Not derived from results; it reads 0 when absent, regardless of how many records the list
     * holds.
     */
    private int total;

    public List<ResultsBean> getResults() {
        return results;
    }

    public int getTotal() {
        return total;
    }

    public static class ResultsBean {
        private String amount;
        private String avatar;
        private String createDate;
        private String id;
        private String nickName;

        public String getAmount() {
            return amount;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getId() {
            return id;
        }

        public String getNickName() {
            return nickName;
        }
    }
}
