/*
 * Unchecked exception for rejected input, such as a missing file or empty token.
 */
package com.velnenia.repository.error;

public class InvalidArgumentException extends  RuntimeException {

    public InvalidArgumentException(String  message) {
        super(message);
    }

}
