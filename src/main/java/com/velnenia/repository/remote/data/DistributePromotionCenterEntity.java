/*
 * Getter-only holder for an avatar, a member id and four money figures, all kept as Strings.
 */
package com.velnenia.repository.remote.data;

/**
 * The "data" of its endpoint's envelope {respCode, message, data}.
 */
public class DistributePromotionCenterEntity {
    private String avatar;
    /**
     * The four amounts are Strings, so a null or non-numeric value must be handled wherever they
     * are parsed.
     */
    private String balance;
    private String drawBalance;
    private String memberId;
    private String processBalance;
    private String totalIncome;

    public String getAvatar() {
        return avatar;
    }

    public String getBalance() {
        return balance;
    }

    public String getDrawBalance() {
        return drawBalance;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getProcessBalance() {
        return processBalance;
    }

    public String getTotalIncome() {
        return totalIncome;
    }
}
