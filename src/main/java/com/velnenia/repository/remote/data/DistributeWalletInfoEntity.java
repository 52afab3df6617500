/*
 * Holds four wallet balance figures as Strings with plain accessors; no balance is computed from
 * or checked against the others.
 */
package com.velnenia.repository.remote.data;

public class DistributeWalletInfoEntity {
    /**
     * Unset balances read null, not zero, so parse and null-check before doing arithmetic.
     */
    private String balance;
    private String allDrawBalance;
    private String drawBalance;
    private String processBalance;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getProcessBalance() {
        return processBalance;
    }

    public void setProcessBalance(String processBalance) {
        this.processBalance = processBalance;
    }

    public String getAllDrawBalance() {
        return allDrawBalance;
    }

    public void setAllDrawBalance(String allDrawBalance) {
        this.allDrawBalance = allDrawBalance;
    }

    public String getDrawBalance() {
        return drawBalance;
    }

    public void setDrawBalance(String drawBalance) {
        this.drawBalance = drawBalance;
    }
}
