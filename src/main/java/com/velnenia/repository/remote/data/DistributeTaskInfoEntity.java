/*
 * Getter-only holder for one task's details: ids, an avatar, an int countdown, an amount, an int
 * status and a taskRewark string.
 */
package com.velnenia.repository.remote.data;

/**
 * The "data" of its endpoint's envelope {respCode, message, data}.
 */
public class DistributeTaskInfoEntity {
    private String avatar;
    /**
     * A primitive int whose unit the class does not state; a missing value reads as 0.
     */
    private int countdown;
    private String envelopeAmount;
    private String id;
    private String memberId;
    private int status;
    private String taskRewark;

    public String getAvatar() {
        return avatar;
    }

    public int getCountdown() {
        return countdown;
    }

    public String getEnvelopeAmount() {
        return envelopeAmount;
    }

    public String getId() {
        return id;
    }

    public String getMemberId() {
        return memberId;
    }

    public int getStatus() {
        return status;
    }

    public String getTaskRewark() {
        return taskRewark;
    }
}
