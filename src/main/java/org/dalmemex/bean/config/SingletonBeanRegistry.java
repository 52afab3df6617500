package org.dalmemex.bean.config;

/**
 * Names are unique: registering a second object under a taken name is an error.
 */
public interface SingletonBeanRegistry {

    /**
     * Register new object in singleton object storage
     *
     * @param beanName the name of the bean
     * @param singletonObject the existing singleton object
     */
    void registerSingleton(String beanName, Object singletonObject);

    /**
     * get singleton object by bean name
     *
     * @param beanName the name of the bean to look for
     * @return the registered singleton object or null if singleton don't exist
     */
    Object getSingleton(String beanName);

    /**
     * Check if this registry contains a singleton instance by this name
     *
     * @param beanName the name of the bean to look for
     * @return If singleton object exists will be true, or will be false;
     */
    boolean containsSingleton(String beanName);

    /**
     * return singleton count {@link #registerSingleton} register
     * @return This number of Singleton
     */
    int getSingletonCount();
}
