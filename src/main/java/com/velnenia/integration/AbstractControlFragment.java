/*
 * Base fragment that forwards its lifecycle to LifecycleListener objects through a
 * LifecycleDispatcher. The dispatcher is created in onAttach, so adding or removing listeners
 * works only once the fragment is attached, and each attach makes a fresh dispatcher that drops
 * listeners from any earlier attachment. Creation is reported after initView, and destruction when
 * the view is destroyed rather than the fragment.
 */
package com.velnenia.integration;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import org.dalmemex.presentation.LifecycleAware;
import org.dalmemex.presentation.LifecycleDispatcher;
import org.dalmemex.presentation.LifecycleListener;

public class AbstractControlFragment extends Fragment implements LifecycleAware {
    private LifecycleDispatcher dispatcher;


    @Override
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);
        dispatcher = new LifecycleDispatcher();
    }

    /**
     * Empty hook for subclasses, called from onViewCreated with the created view before listeners
     * hear of creation.
     */
    public void initView(@NonNull View view, @Nullable Bundle savedInstanceState) {

    }

    @Override
    @CallSuper
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initView(view, savedInstanceState);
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
        // Fired from onDestroyView, so listeners follow the view's lifetime, which can end and
        // start again while the fragment lives.
        dispatcher.dispatchDestroyed();
    }

    @Override
    public final void addLifecycleListener(LifecycleListener listener) {
        dispatcher.addListener(listener);
    }

    @Override
    public final void removeLifecycleListener(LifecycleListener listener) {
        dispatcher.removeListener(listener);
    }

    public final Context getAppContext() {
        // Returns null while detached, when getContext gives no context.
        Context context = getContext();
        if (context != null) {
            return context.getApplicationContext();
        } else {
            return null;
        }
    }
}
