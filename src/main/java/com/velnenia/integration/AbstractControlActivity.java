/*
 * Base activity that fixes the setup order of its subclasses and forwards each lifecycle step to
 * registered LifecycleListener objects. onCreate is final: it builds the LifecycleDispatcher, runs
 * the platform onCreate, then the subclass hooks initView and initData, and only then reports
 * creation, so listeners see a set-up screen. Every later callback lets the platform run first and
 * dispatches afterwards.
 */
package com.velnenia.integration;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.velnenia.uicore.design.FontScaleLocker;

import org.dalmemex.presentation.LifecycleAware;
import org.dalmemex.presentation.LifecycleDispatcher;
import org.dalmemex.presentation.LifecycleListener;

public abstract class AbstractControlActivity extends AppCompatActivity implements LifecycleAware {
    private LifecycleDispatcher dispatcher;

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {

        // Built before super.onCreate so listeners can already be added from anything the platform
        // callback triggers.
        dispatcher = new LifecycleDispatcher();
        super.onCreate(savedInstanceState);
        initView(savedInstanceState);
        initData(savedInstanceState);
        dispatcher.dispatchCreated();
    }

    protected abstract void initView(@Nullable Bundle savedInstanceState);

    protected abstract void initData(@Nullable Bundle savedInstanceState);

    @Override
    public final void addLifecycleListener(LifecycleListener listener) {
        dispatcher.addListener(listener);
    }

    @Override
    public final void removeLifecycleListener(LifecycleListener listener) {
        dispatcher.removeListener(listener);
    }

    @Override
    protected void onStart() {
        super.onStart();
        dispatcher.dispatchStarted();
    }

    @Override
    protected void onResume() {
        super.onResume();
        dispatcher.dispatchResumed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        dispatcher.dispatchPaused();
    }

    @Override
    protected void onStop() {
        super.onStop();
        dispatcher.dispatchStopped();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dispatcher.dispatchDestroyed();
    }

    @Override
    public Resources getResources() {
        // Every Resources lookup on this activity is routed through
        // FontScaleLocker.ignoreFontScale.
        return FontScaleLocker.ignoreFontScale(super.getResources());
    }
}
