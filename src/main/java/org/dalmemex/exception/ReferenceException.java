/*
 * An unchecked exception. Its message and its source object are fixed at construction, and
 * getSource returns that object unchanged, null included.
 */
package org.dalmemex.exception;

/**
 * 资源解释者未能解析出目标资源；携带出错时的对象。
 */
public class ReferenceException extends RuntimeException {
    private final Object source;

    public ReferenceException(String message, Object source) {
        super(message);
        this.source = source;
    }

    public Object getSource() {
        return source;
    }
}
