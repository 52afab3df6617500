/*
 * Holds named objects, each registered once; duplicate names and null arguments are rejected with
 * exceptions.
 */
package org.dalmemex.beans.registry;

import org.dalmemex.beans.util.Assert;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SingletonRegistry {
    private final Map<String, Object> singletons = new ConcurrentHashMap(256);
    private final Set<String> beanNames = new LinkedHashSet(256);


    public void register(String beanName, Object singleton) {
        Assert.notNull(beanName, "Bean name must not be null");
        Assert.notNull(singleton, "Singleton object must not be null");

        // The lock makes the lookup and the store one step, so two threads cannot both register
        // the same name.
        synchronized(this.singletons) {
            Object oldObject = this.singletons.get(beanName);
            if (oldObject != null) {
                throw new IllegalStateException("Could not register object [" + singleton + "] under bean name '" + beanName + "': there is already object [" + oldObject + "] bound");
            } else {
                this.storeSingleton(beanName, singleton);
            }
        }
    }

    private void storeSingleton(String beanName, Object singletonObject) {
        // Re-enters the lock already held by register, so the map and the name set are updated
        // together.
        synchronized(this.singletons) {
            this.singletons.put(beanName, singletonObject);
            this.beanNames.add(beanName);
        }
    }


    public Object get(String beanName) {
        return this.singletons.get(beanName);
    }

    /**
     * Lock-free read; get returns null for an unknown name.
     */
    public boolean contains(String beanName){
        return singletons.containsKey(beanName);
    }

}
