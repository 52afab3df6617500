package org.dalmemex.presentation;

/*
  使用LifecycleAware实现lifecycle体系
 */

public interface LifecycleAware {
  /**
   * 在生命周期发生变化时，用于回调相关状态
   *
   * @param listener the lifecycle listener.
   */
  void addLifecycleListener(LifecycleListener listener);

  /** 从LifecycleAware移除LifecycleListener。 */
  void removeLifecycleListener(LifecycleListener listener);
}
