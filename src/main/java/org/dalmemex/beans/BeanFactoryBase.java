/*
 * Abstract base with no members of its own over the named-object registry.
 */
package org.dalmemex.beans;

import org.dalmemex.beans.registry.SingletonRegistry;

public abstract class BeanFactoryBase extends SingletonRegistry {


}
