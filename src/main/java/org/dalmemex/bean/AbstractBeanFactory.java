/*
 * Bean factory built on the singleton registry in which every getBean variant and containsBean
 * throw UnsupportedOperationException, so only the scope checks work. isSingleton reports whether
 * a singleton is registered under the name, and isPrototype returns its negation, so an unknown
 * name counts as prototype and does not raise NoSuchBeanDefinitionException.
 */
package org.dalmemex.bean;

import org.dalmemex.bean.support.DefaultSingletonBeanRegistry;

public abstract class AbstractBeanFactory extends DefaultSingletonBeanRegistry implements ConfigurableBeanFactory{

    @Override
    public Object getBean(String name) throws BeansException {
        // Lookups by name, by type or with arguments all fail in this same way unless a subclass
        // overrides them.
        throw new UnsupportedOperationException("no call this");
    }

    @Override
    public <T> T getBean(String name, Class<T> requiredType) throws BeansException {
        throw new UnsupportedOperationException("no call this");
    }

    @Override
    public Object getBean(String name, Object... args) throws BeansException {
        throw new UnsupportedOperationException("no call this");
    }

    @Override
    public <T> T getBean(Class<T> requiredType) throws BeansException {
        throw new UnsupportedOperationException("no call this");
    }

    @Override
    public <T> T getBean(Class<T> requiredType, Object... args) throws BeansException {
        throw new UnsupportedOperationException("no call this");
    }

    @Override
    public boolean containsBean(String name) {
        throw new UnsupportedOperationException("no call this");

    }

    @Override
    public boolean isSingleton(String beanName) throws NoSuchBeanDefinitionException {
        // True only after registerSingleton has bound the name; a null name reaches
        // ConcurrentHashMap.containsKey, which throws NullPointerException.
        return containsSingleton(beanName);
    }

    @Override
    public boolean isPrototype(String beanName) throws NoSuchBeanDefinitionException {
        return !containsSingleton(beanName);
    }
}
