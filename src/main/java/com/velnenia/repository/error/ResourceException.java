/*
 * Unchecked exception carrying only a message; callers need not declare or catch it.
 */
package com.velnenia.repository.error;

public class ResourceException extends RuntimeException {

    public ResourceException(String message) {
        super(message);
    }
}
