package org.dalmemex.presentation;

/*
  生命周期
*/
public abstract class Lifecycle {
    /**
     * 生命周期状态
     */
    public enum LifecycleState {
      /**
       * 视图被创建
       */
      CREATED,

      /**
       * 视图在前台被展示
       */
      STARTED,

      /**
       * 视图在前台被展示，且有处理交互事件
       */
      RESUMED,

      /**
       * 视图 在前台不可交互（其他视图遮盖在其上）
       */
      PAUSE,

      /**
       *  视图 被隐藏
       */
      STOP,

      /**
       * 视图被销毁
       */
      DESTROY
    }

    /**
     * 视图生命周期状态，与 LifecycleState 一一对应
     */
    public enum State {
      CREATED, STARTED, RESUMED, PAUSE, STOP, DESTROY
    }
}
