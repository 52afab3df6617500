/*
 * Registers one receiver with the local broadcast manager for all given actions and ties its
 * unregistration to the owner's lifecycle, so callers never unregister it by hand.
 */
package com.velnenia.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import org.dalmemex.presentation.Lifecycle;
import org.dalmemex.presentation.LifecycleAware;
import org.dalmemex.presentation.LifecycleListener;

/**
 * Registers a receiver for local broadcasts of the given actions, and unregisters it when the
 * owner is destroyed.
 */
public class BroadcastHelper {

    public static void register(Context context, final LifecycleAware owner,
                                final BroadcastReceiver receiver, String... actions) {
        final LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context.getApplicationContext());
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        manager.registerReceiver(receiver, filter);
        // On DESTROY the receiver is unregistered and this listener removes itself, so each
        // registration is undone exactly once; other states are ignored. With no actions the
        // filter matches nothing.
        owner.addLifecycleListener(new LifecycleListener() {
            @Override
            public void onLifecycleChanged(Lifecycle.LifecycleState lifecycleState) {
                if (lifecycleState == Lifecycle.LifecycleState.DESTROY) {
                    manager.unregisterReceiver(receiver);
                    owner.removeLifecycleListener(this);
                }
            }
        });
    }

    public static void registerReceiver(Context context, LifecycleAware owner,
                                        BroadcastReceiver receiver, String... actions) {
        register(context, owner, receiver, actions);
    }
}
