/*
 * Carries a login or bind outcome in four final public fields set once by the constructor, so a
 * result cannot change after it reaches the screen.
 */
package com.velnenia.domain.model;

/**
 * Result of a WeChat login or of binding a mobile: whether the account has a bound mobile,
 * whether the user is new (baby info still missing), the WeChat code to bind with, and the text
 * to show.
 */
public class BindResult {
    public final boolean phoneBound;
    public final boolean newUser;
    public final String code;
    public final String message;

    public BindResult(boolean phoneBound, boolean newUser, String code, String message) {
        this.phoneBound = phoneBound;
        this.newUser = newUser;
        this.code = code;
        this.message = message;
    }
}
