/*
 * Signals that banner data could not be read or held no items.
 */
package com.obbemex.shop.repository.exception;

public class RepositoryReaderException extends Exception {
    public RepositoryReaderException(String message) {
        super(message);
    }
}
