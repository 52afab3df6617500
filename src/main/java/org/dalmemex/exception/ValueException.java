/*
 * An unchecked exception carrying a message and one object. getSource returns that object as it
 * was passed, null included.
 */
package org.dalmemex.exception;

/**
 * 校验器拒绝了此次跳转；携带出错时的对象。
 */
public class ValueException extends RuntimeException {
    private final Object source;

    public ValueException(String message, Object source) {
        super(message);
        this.source = source;
    }

    public Object getSource() {
        return source;
    }
}
