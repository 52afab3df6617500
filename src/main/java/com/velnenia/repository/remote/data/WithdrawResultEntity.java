/*
 * One withdrawal's result: the times and the amount as text, drawNo as a string and drawStatus as
 * an int code.
 */
package com.velnenia.repository.remote.data;

/**
 * The "data" of its endpoint's envelope {respCode, message, data}.
 */
public class WithdrawResultEntity {
    private String auditTime;
    private String createDate;
    private String drawAmount;
    private String drawNo;
    /**
     * The only numeric field here; its code values are not defined anywhere in this class.
     */
    private int drawStatus;
    private String processTime;

    public String getAuditTime() {
        return auditTime;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getDrawAmount() {
        return drawAmount;
    }

    public String getDrawNo() {
        return drawNo;
    }

    public int getDrawStatus() {
        return drawStatus;
    }

    public String getProcessTime() {
        return processTime;
    }
}
