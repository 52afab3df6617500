package org.dalmemex.presentation;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

/**
 * 视图Activity
 * 如果有需要展示给用户数据及视图交互逻辑的
 * 那么应该用MVP模式，将Activity改成一个视图，负责展示于交互
 *
 */

public abstract class ViewActivity<P extends Presenter> extends AppCompatActivity
    implements PresentableView<P>, LifecycleAware {
  protected P presenter;
  private LifecycleDispatcher dispatcher;

  /**
   * Order matters: the presenter exists before super.onCreate, views and data are ready before
   * attachView, and listeners hear CREATED last.
   */
  @Override protected final void onCreate(@Nullable Bundle savedInstanceState) {
    dispatcher = new LifecycleDispatcher();
    presenter = createPresenter();
    super.onCreate(savedInstanceState);
    initViews(savedInstanceState);
    initData(savedInstanceState);
    presenter.attachView(this);
    dispatcher.dispatchCreated();
  }

  @Override
  public final void addLifecycleListener(@NonNull LifecycleListener listener) {
    dispatcher.addListener(listener);
  }

  @Override
  public final void removeLifecycleListener(@NonNull LifecycleListener listener) {
    dispatcher.removeListener(listener);
  }

  @Override protected void onStart() {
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
    // The presenter is detached before listeners hear DESTROY.
    presenter.detachView();
    dispatcher.dispatchDestroyed();
  }

  /**
   * 创建关联的Presenter
   *
   * @return P
   */
  @NonNull
  protected abstract P createPresenter();

  /**
   * 初始化视图
   *
   * @param inState 恢复参数
   */
  protected abstract void initViews(@Nullable Bundle inState);

  /**
   * 初始化数据
   *
   * @param savedInstanceState 恢复参数
   */
  protected abstract void initData(@Nullable Bundle savedInstanceState);
}
