/*
 * An unchecked exception whose getSource hands back the constructor's second argument unchanged,
 * null included, next to the message.
 */
package org.dalmemex.exception;

/**
 * 没有为目标对象注册校验器；携带出错时的对象。
 */
public class ObjectException extends RuntimeException {
    private final Object source;

    public ObjectException(String message, Object source) {
        super(message);
        this.source = source;
    }

    public Object getSource() {
        return source;
    }
}
