/*
 * An unchecked exception with a message. getSource returns the object that was passed to the
 * constructor, exactly as given, null included.
 */
package org.dalmemex.exception;

/**
 * 没有能解析该路径的资源解释者；携带出错时的对象。
 */
public class ModelException extends RuntimeException {
    private final Object source;

    public ModelException(String message, Object source) {
        super(message);
        this.source = source;
    }

    public Object getSource() {
        return source;
    }
}
