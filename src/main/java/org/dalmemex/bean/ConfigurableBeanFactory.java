/*
 * Adds the two scope names, singleton and prototype, to the bean factory contract.
 */
package org.dalmemex.bean;

public interface ConfigurableBeanFactory extends BeanFactory{

    String SCOPE_SINGLETON = "singleton";

    String SCOPE_PROTOTYPE = "prototype";

}
