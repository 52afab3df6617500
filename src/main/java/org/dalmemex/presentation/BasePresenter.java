/*
 * Base presenter that keeps the view handed to onAttach and routes string lookups and the
 * application context through it. So getString and getApplicationContext work only after onAttach.
 */
package org.dalmemex.presentation;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.StringRes;

public abstract class BasePresenter<V extends ViewBase> implements PresenterBase<V> {
    protected V mView;

    /**
     * Subclasses that override this must call super, because it is what stores the view.
     */
    @CallSuper
    @Override
    public void onAttach(V mView) {
        this.mView = mView;
    }

    protected final String getString(@StringRes int res) {
        return getApplicationContext().getString(res);
    }

    protected final String getString(@StringRes int resId,
                                     Object... formatArgs) {
        return getApplicationContext().getString(resId, formatArgs);
    }


    @Override
    public final Context getApplicationContext() {
        return mView.getApplicationContext();
    }

    @Override
    public void onDetach() {

    }
}
