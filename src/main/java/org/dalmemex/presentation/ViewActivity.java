/*
 * Base activity that serves as the view in a presenter pairing: it creates its presenter, attaches
 * it once views exist and detaches it in onDestroy, and reports each lifecycle step twice, first
 * to LifecycleListeners as a LifecycleState, then to ViewLifecycleObservers as the matching
 * Lifecycle.State.
 */
package org.dalmemex.presentation;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 视图Activity
 * 如果有需要展示给用户数据及视图交互逻辑的
 * 那么应该用MVP模式，将Activity改成一个视图，负责展示于交互
 *
 */

public abstract class ViewActivity<P extends PresenterBase> extends AppCompatActivity
    implements ViewBase<P>, LifecycleAware {
  /**
   * Set once in onCreate from onCreatePresenter; it must be non-null, or the onAttach call fails.
   */
  protected P mPresenter;
  private LifecycleDispatcher dispatcher;
  /**
   * Kept in registration order and notified after the dispatcher's listeners for each state.
   */
  private final List<ViewLifecycleObserver> observers = new ArrayList<>();

  /**
   * Order matters: the presenter exists before super.onCreate, views are ready before the
   * presenter is attached, and listeners hear CREATED last.
   */
  @SuppressWarnings("unchecked")
  @Override protected final void onCreate(@Nullable Bundle savedInstanceState) {
    dispatcher = new LifecycleDispatcher();
    mPresenter = onCreatePresenter();
    super.onCreate(savedInstanceState);
    onCreateView(savedInstanceState);
    onViewCreated(savedInstanceState);
    mPresenter.onAttach(this);
    dispatcher.dispatchCreated();
    notifyObservers(Lifecycle.State.CREATED);
  }

  @Override
  public final void addLifecycleListener(@NonNull LifecycleListener listener) {
    dispatcher.addListener(listener);
  }

  @Override
  public final void removeLifecycleListener(@NonNull LifecycleListener listener) {
    dispatcher.removeListener(listener);
  }

  @Override
  public void addViewLifecycleObserver(ViewLifecycleObserver observer) {
    // Null and duplicate observers (by equals) are ignored, so adding the same observer twice
    // still notifies it only once per state.
    if (observer != null && !observers.contains(observer)) {
      observers.add(observer);
    }
  }

  @Override protected void onStart() {
    super.onStart();
    dispatcher.dispatchStarted();
    notifyObservers(Lifecycle.State.STARTED);
  }

  @Override protected void onResume() {
    super.onResume();
    dispatcher.dispatchResumed();
    notifyObservers(Lifecycle.State.RESUMED);
  }

  @Override protected void onPause() {
    super.onPause();
    dispatcher.dispatchPaused();
    notifyObservers(Lifecycle.State.PAUSE);
  }

  @Override protected void onStop() {
    super.onStop();
    dispatcher.dispatchStopped();
    notifyObservers(Lifecycle.State.STOP);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // The presenter is detached before DESTROY is sent to listeners and observers.
    mPresenter.onDetach();
    dispatcher.dispatchDestroyed();
    notifyObservers(Lifecycle.State.DESTROY);
  }

  private void notifyObservers(Lifecycle.State state) {
    // Iterates over a copy, so an observer added during a callback causes no
    // ConcurrentModificationException; it first hears the next state.
    for (ViewLifecycleObserver observer : new ArrayList<>(observers)) {
      observer.onStateChanged(state);
    }
  }

  /**
   * 创建关联的Presenter
   *
   * @return P
   */
  @NonNull
  protected abstract P onCreatePresenter();

  /**
   * 创建视图
   *
   * @param inState 恢复参数
   */
  protected abstract void onCreateView(@Nullable Bundle inState);

  /**
   * 视图创建完成后初始化
   *
   * @param savedInstanceState 恢复参数
   */
  protected abstract void onViewCreated(@Nullable Bundle savedInstanceState);
}
