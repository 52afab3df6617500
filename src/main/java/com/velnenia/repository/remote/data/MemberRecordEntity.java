/*
 * Only data is declared, so the envelope's respCode and message are not kept on this object.
 */
package com.velnenia.repository.remote.data;

import java.util.List;

/**
 * The whole envelope {respCode, message, data} of an endpoint whose data is a list.
 */
public class MemberRecordEntity {
    private List<MemberRecord> data;

    public List<MemberRecord> getData() {
        return data;
    }

    public static class MemberRecord {
        /**
         * Text rather than a number, while ifGift next to it is an int, so callers parse this one
         * themselves.
         */
        private String giftBanana;
        private int ifGift;
        private String rewardTime;

        public String getGiftBanana() {
            return giftBanana;
        }

        public int getIfGift() {
            return ifGift;
        }

        public String getRewardTime() {
            return rewardTime;
        }
    }
}
