/*
 * Receives the lifecycle states a LifecycleAware host dispatches to it.
 */
package org.dalmemex.presentation;

/*
  生命周期监听器
 */
public interface LifecycleListener {
  void onLifecycleChanged(Lifecycle.LifecycleState lifecycleState);
}
