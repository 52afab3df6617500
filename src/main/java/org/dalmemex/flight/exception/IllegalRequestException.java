/*
 * Checked exception that carries only a message string and adds no fields.
 */
package org.dalmemex.flight.exception;

public class IllegalRequestException extends Exception {

    public IllegalRequestException(String message) {
        super(message);
    }

}
