package com.velnenia.domain.model;

/**
 * Pairs a result flag with its message.
 */
public class StatusMessage {
    public final boolean success;
    public final String message;

    public StatusMessage(boolean success, String message) {
        this.success = success;
        this.message = message;
    }
}
