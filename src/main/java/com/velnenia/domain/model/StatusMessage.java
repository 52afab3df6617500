package com.velnenia.domain.model;

/**
 * Result of a login: whether the user is new (baby info still missing) and the text to show.
 */
public class StatusMessage {
    public final boolean newUser;
    public final String message;

    public StatusMessage(boolean newUser, String message) {
        this.newUser = newUser;
        this.message = message;
    }
}
