/*
 * Base fragment that serves as the view for a Presenter: the presenter is created on attach, bound
 * to the fragment after initViews and unbound when the view is destroyed, while lifecycle changes
 * are relayed to LifecycleListeners.
 */
package org.dalmemex.presentation;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * 视图Fragment
 * 需要展示及交互的Fragment 可以继承此类
 */

public abstract class ViewFragment<P extends Presenter> extends Fragment
    implements PresentableView,LifecycleAware{
  protected P presenter;
  private LifecycleDispatcher dispatcher;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    dispatcher = new LifecycleDispatcher();
    // Both the dispatcher and the presenter are replaced on every attach, so earlier listeners are
    // lost, and createPresenter must return a non-null presenter.
    presenter = createPresenter();
  }

  @Override
  public final void addLifecycleListener(@NonNull LifecycleListener listener) {
    dispatcher.addListener(listener);
  }

  @Override
  public final void removeLifecycleListener(@NonNull LifecycleListener listener) {
    dispatcher.removeListener(listener);
  }

  @CallSuper
  @Override public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    initViews(view,savedInstanceState);
    // Attached only after initViews, so the presenter can reach views as soon as attachView runs;
    // CREATED follows.
    presenter.attachView(this);
    dispatcher.dispatchCreated();
  }

  @Override
  public void onStart() {
    super.onStart();
    dispatcher.dispatchStarted();
  }

  @Override
  public void onResume() {
    super.onResume();
    dispatcher.dispatchResumed();
  }

  @Override
  public void onPause() {
    super.onPause();
    dispatcher.dispatchPaused();
  }

  @Override
  public void onStop() {
    super.onStop();
    dispatcher.dispatchStopped();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    dispatcher.dispatchDestroyed();
    // Listeners get DESTROY while the presenter is still attached; detachView runs last.
    presenter.detachView();
  }

  /**
   * 创建关联的Presenter
   * @return P
   */
  @NonNull
  protected abstract P createPresenter();

  /**
   * 初始化视图
   * @param inState 恢复参数
   */
  public void initViews(@NonNull View itemView,@Nullable Bundle inState){

  }

}
