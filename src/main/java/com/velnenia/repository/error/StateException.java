/*
 * Unchecked exception with just a message, so methods throwing it need no throws clause.
 */
package com.velnenia.repository.error;

public class StateException extends RuntimeException {

    public StateException(String message) {
        super(message);
    }
}
