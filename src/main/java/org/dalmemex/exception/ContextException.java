/*
 * An unchecked exception, so callers need not declare it. getSource returns the constructor's
 * second argument exactly as given, and that argument may be null.
 */
package org.dalmemex.exception;

/**
 * 目标对象不支持所解析出的资源类型；携带出错时的对象。
 */
public class ContextException extends RuntimeException {
    private final Object source;

    public ContextException(String message, Object source) {
        super(message);
        this.source = source;
    }

    public Object getSource() {
        return source;
    }
}
