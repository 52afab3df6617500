/*
 * View contract that supplies a context and accepts lifecycle observers.
 */
package org.dalmemex.presentation;

import android.content.Context;

public interface ViewBase<P extends PresenterBase> extends ViewLifecycleOwner {

    Context getApplicationContext();
}
