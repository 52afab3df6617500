package org.dalmemex.bean;

/**
 * Thrown when an exception happens in bean.
 * However, due to the simplicity of BeanFactory, this all exception is RuntimeException
 */
public class BeansException extends RuntimeException{

    /**
     * Unchecked, so callers of BeanFactory need not declare or catch it.
     */
    public BeansException(String message) {
        super(message);
    }

    public BeansException(String message, Throwable cause) {
        super(message, cause);
    }
}
