/*
 * Signals a failed write; the banner cache maps write errors to it.
 */
package com.obbemex.shop.repository.exception;

public class RepositorySaveException extends Exception {
    public RepositorySaveException(String message) {
        super(message);
    }
}
