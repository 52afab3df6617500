/*
 * Holds income and order figures as plain fields with getters and setters: amounts and counts are
 * Strings, and setType is the only int. No value is computed from another, so the expected and
 * previous figures are stored only as given.
 */
package com.velnenia.repository.remote.data;

public class DistributeMyIncomeEntity {
    private String expectedIncome;
    private String beforeExpectedIncome;
    private String beforeIncome;
    private String offlineNum;
    /**
     * Primitive int, so it reads 0 when never set, while every String field here reads null.
     */
    private int setType;
    /**
     * Income starts with a capital letter, unlike the other fields, so its getter and setter names
     * don't follow from the field name.
     */
    private String Income;
    private String totalOrderNum;
    private String totalOrderAmount;

    public String getTotalOrderAmount() {
        return totalOrderAmount;
    }

    public void setTotalOrderAmount(String totalOrderAmount) {
        this.totalOrderAmount = totalOrderAmount;
    }

    public String getIncome() {
        return Income;
    }

    /**
     * No this. is needed, because Java names are case-sensitive and the parameter income doesn't
     * shadow the field Income.
     */
    public void setIncome(String income) {
        Income = income;
    }

    public String getTotalOrderNum() {
        return totalOrderNum;
    }

    public void setTotalOrderNum(String totalOrderNum) {
        this.totalOrderNum = totalOrderNum;
    }

    public String getExpectedIncome() {
        return expectedIncome;
    }

    public void setExpectedIncome(String expectedIncome) {
        this.expectedIncome = expectedIncome;
    }

    public String getBeforeExpectedIncome() {
        return beforeExpectedIncome;
    }

    public void setBeforeExpectedIncome(String beforeExpectedIncome) {
        this.beforeExpectedIncome = beforeExpectedIncome;
    }

    public String getBeforeIncome() {
        return beforeIncome;
    }

    public void setBeforeIncome(String beforeIncome) {
        this.beforeIncome = beforeIncome;
    }

    public String getOfflineNum() {
        return offlineNum;
    }

    public void setOfflineNum(String offlineNum) {
        this.offlineNum = offlineNum;
    }

    public int getSetType() {
        return setType;
    }

    public void setSetType(int setType) {
        this.setType = setType;
    }
}
