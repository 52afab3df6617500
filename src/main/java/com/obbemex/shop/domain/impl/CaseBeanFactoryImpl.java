/*
 * Supplies use-case objects bound to the application context, which it keeps in place of the
 * passed context, so the cached factory holds no shorter-lived context.
 */
package com.obbemex.shop.domain.impl;

import android.content.Context;

import com.obbemex.shop.domain.AftermarketCase;
import com.obbemex.shop.domain.core.CaseBeanFactory;

/**
 * Hands out the use cases, on the application context.
 */
public class CaseBeanFactoryImpl implements CaseBeanFactory {
    private Context context;

    public CaseBeanFactoryImpl(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public Context context() {
        return context;
    }

    @Override
    public AftermarketCase aftermarketCase() {
        // Each call builds a new AftermarketCaseImpl, and nothing is cached.
        return new AftermarketCaseImpl(context);
    }
}
