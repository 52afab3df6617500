/*
 * Base activity that forwards its own lifecycle callbacks to registered LifecycleListeners through
 * a LifecycleDispatcher; onCreate is final and runs the subclass's initViews, then initData,
 * before it announces creation.
 */
package org.dalmemex.presentation;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

/**
 * 控制器Activity
 * 如果有控制展示型的Activity 可以继承此类
 */

public abstract class ControlActivity extends AppCompatActivity implements LifecycleAware{
  private LifecycleDispatcher dispatcher;

  @Override protected final void onCreate(@Nullable Bundle savedInstanceState) {
    // Created before super.onCreate so that addLifecycleListener works from anything
    // super.onCreate, initViews or initData trigger; before onCreate the dispatcher is null.
    dispatcher = new LifecycleDispatcher();
    super.onCreate(savedInstanceState);
    initViews(savedInstanceState);
    initData(savedInstanceState);
    // Sent last, so listeners hear of creation only after both views and data are set up.
    dispatcher.dispatchCreated();
  }

  @Override
  public final void addLifecycleListener(LifecycleListener listener) {
    dispatcher.addListener(listener);
  }

  @Override
  public final void removeLifecycleListener(LifecycleListener listener) {
    dispatcher.removeListener(listener);
  }

  @Override protected void onStart() {
    // Each later callback runs the framework step first and then notifies listeners.
    super.onStart();
    dispatcher.dispatchStarted();
  }

  @Override protected void onResume() {
    super.onResume();
    dispatcher.dispatchResumed();
  }

  @Override protected void onPause() {
    super.onPause();
    dispatcher.dispatchPaused();
  }

  @Override protected void onStop() {
    super.onStop();
    dispatcher.dispatchStopped();
  }


  @Override protected void onDestroy() {
    super.onDestroy();
    dispatcher.dispatchDestroyed();
  }

  /**
   * 初始化视图
   *
   * @param inState 恢复参数
   */
  protected abstract void initViews(@Nullable Bundle inState);

  /**
   * 初始化数据
   *
   * @param inState 恢复参数
   */
  protected abstract void initData(@Nullable Bundle inState);
}
