/*
 * Presenter contract: attach to a view, detach, and supply the application context.
 */
package org.dalmemex.presentation;

import android.content.Context;

public interface PresenterBase<V extends ViewBase> {
    void onAttach(V view);

    void onDetach();

    Context getApplicationContext();
}
