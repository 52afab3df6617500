/*
 * Three wallet amounts, all strings; nothing here converts them, so parse before any arithmetic.
 */
package com.velnenia.repository.remote.data;

/**
 * The "data" of its endpoint's envelope {respCode, message, data}.
 */
public class WalletInfoEntity {
    private String amount;
    private String balance;
    /**
     * Same name as nonbalance in MemberEntity.
     */
    private String nonbalance;

    public String getAmount() {
        return amount;
    }

    public String getBalance() {
        return balance;
    }

    public String getNonbalance() {
        return nonbalance;
    }
}
