/*
 * Contract for looking up beans by name, by type, or with extra arguments, and for asking whether
 * a name exists and whether its bean is singleton or prototype scoped.
 */
package org.dalmemex.bean;

/**
 * BeanFactory referrer bean objects and hold configured information to use
 */
public interface BeanFactory {
    Object getBean(String name) throws BeansException;

    <T> T getBean(String name, Class<T> requiredType) throws BeansException;

    Object getBean(String name, Object... args) throws BeansException;

    <T> T getBean(Class<T> requiredType) throws BeansException;

    <T> T getBean(Class<T> requiredType, Object... args) throws BeansException;
    boolean containsBean(String name);
    boolean isSingleton(String name) throws NoSuchBeanDefinitionException;
    boolean isPrototype(String name) throws NoSuchBeanDefinitionException;
}
