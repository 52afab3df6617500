package org.dalmemex.presentation;

/** View的管理者，负责处理交互逻辑 与数据提供 。 */
public interface Presenter<V extends PresentableView> {

  /** 绑定View */
  void attachView(V view);

  /** 取消绑定View */
  void detachView();
}
