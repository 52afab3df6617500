/*
 * Stores named singleton objects in a ConcurrentHashMap, plus an insertion-ordered set of their
 * names. A name can be bound once: registerSingleton rejects a null name or object with
 * IllegalArgumentException and an already bound name with IllegalStateException, and updates both
 * structures together under the map's monitor. Reads by name go straight to the concurrent map
 * without locking, while the count is read from the name set under that same monitor.
 */
package org.dalmemex.bean.support;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.dalmemex.bean.config.SingletonBeanRegistry;
import org.dalmemex.bean.util.Assert;

/**
 * Generic registry for shared bean instances.
 *
 * SingletonBeanRegistry
 * 会为Singleton 创建提供默认实现
 *
 */
public class DefaultSingletonBeanRegistry implements SingletonBeanRegistry{

    private final Map<String, Object> singletonObjects = new ConcurrentHashMap<>(256);

    /**
     * LinkedHashSet is not thread-safe, so each access to it here happens inside
     * synchronized(singletonObjects).
     */
    private final Set<String> registeredSingletons = new LinkedHashSet<>(256);

    @Override
    public void registerSingleton(String beanName, Object singletonObject) {
        Assert.notNull(beanName, "Bean name must not be null");
        Assert.notNull(singletonObject, "Singleton object must not be null");
        synchronized (singletonObjects) {
            // The check and the insert share one lock hold, so of two threads registering the same
            // name only one passes the check and the other gets IllegalStateException.
            Object existingObject = singletonObjects.get(beanName);
            if (existingObject != null) {
                throw new IllegalStateException("Could not register object [" + singletonObject +
                        "] under bean name '" + beanName + "': there is already object [" +
                        existingObject + "] bound");
            }
            addSingleton(beanName, singletonObject);
        }
    }

    /**
     * Taking the monitor again from registerSingleton works because Java locks are reentrant; the
     * map and the name set are always updated as a pair.
     */
    private void addSingleton(String beanName, Object singletonObject){
        synchronized (singletonObjects) {
            singletonObjects.put(beanName, singletonObject);
            registeredSingletons.add(beanName);
        }
    }

    @Override
    public Object getSingleton(String beanName) {
        //do not lock---ConcurrentHashMap
        return singletonObjects.get(beanName);
    }

    @Override
    public boolean containsSingleton(String beanName) {
        return singletonObjects.containsKey(beanName);
    }

    @Override
    public int getSingletonCount() {
        synchronized (singletonObjects) {
            return registeredSingletons.size();
        }
    }
}
