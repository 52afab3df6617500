/*
 * Contract for an object that produces a value of type T on request.
 */
package org.dalmemex.bean.factory;

public interface FactoryBean<T> {

    T getInstance();

}
