/*
 * Base fragment that relays lifecycle callbacks to LifecycleListeners; creation and destruction
 * follow the fragment's view, with CREATED sent after initViews in onViewCreated and the destroy
 * event sent from onDestroyView.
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
 * 控制器Fragment
 * 如果有控制展示型的Fragment 可以继承此类
 */

public abstract class ControlFragment extends Fragment implements LifecycleAware {

  private LifecycleDispatcher dispatcher;

  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // A new dispatcher is made on each attach, so listeners added before a detach and reattach are
    // lost; adding a listener before onAttach meets a null dispatcher.
    dispatcher = new LifecycleDispatcher();
  }

  @CallSuper
  @Override
  public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    // onViewCreated is final, so subclasses set up views through initViews, which does nothing by
    // default.
    initViews(view, savedInstanceState);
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
    // Sent when the view is torn down rather than the fragment, so a fragment whose view is
    // recreated reports CREATED again.
    dispatcher.dispatchDestroyed();
  }

  @Override
  public final void addLifecycleListener(@NonNull LifecycleListener listener) {
    dispatcher.addListener(listener);
  }

  @Override
  public final void removeLifecycleListener(@NonNull LifecycleListener listener) {
    dispatcher.removeListener(listener);
  }


  /**
   * 初始化视图
   *
   * @param inState 恢复参数
   */
  public void initViews(@NonNull View itemView, @Nullable Bundle inState) {

  }

}
