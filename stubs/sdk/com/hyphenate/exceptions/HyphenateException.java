// Stand-in for the Hyphenate SDK's com.hyphenate.exceptions.HyphenateException (the Hyphenate
// chat/helpdesk SDK is not served by any registry).
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {
    private final int errorCode;

    public HyphenateException(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
