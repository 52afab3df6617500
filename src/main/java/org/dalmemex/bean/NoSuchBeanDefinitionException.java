/*
 * Builds a BeansException whose message quotes the unknown name, e.g. "No bean named 'cart' is
 * defined"; a null name is quoted as 'null'.
 */
package org.dalmemex.bean;

/**
 * Thrown when a bean name is asked for that the factory does not know.
 */
public class NoSuchBeanDefinitionException extends BeansException {

    public NoSuchBeanDefinitionException(String name) {
        super("No bean named '" + name + "' is defined");
    }
}
