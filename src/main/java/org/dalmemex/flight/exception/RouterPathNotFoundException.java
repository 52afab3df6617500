package org.dalmemex.flight.exception;

/**
 * 如果组件不存在显示  RouterPathNotFoundException
 * Unchecked, so the route interceptor can throw it through the chain to the result listeners.
 */
public class RouterPathNotFoundException extends RuntimeException {

    public RouterPathNotFoundException() {
    }

    public RouterPathNotFoundException(String message) {
        super(message);
    }
}
