/*
 * Lazily creates and caches one CaseBeanFactory for the process. The context matters only on the
 * first call, and synchronization keeps concurrent first calls from building two factories.
 */
package com.obbemex.shop.domain.core;

import android.content.Context;

import com.obbemex.shop.domain.impl.CaseBeanFactoryImpl;

/**
 * Entry to the use cases: one factory per process.
 */
public class CaseFactoryClient {
    private static CaseBeanFactory caseBeanFactory;

    public static synchronized CaseBeanFactory getCaseFactory(Context context) {
        if (caseBeanFactory == null) {
            caseBeanFactory = new CaseBeanFactoryImpl(context);
        }
        return caseBeanFactory;
    }
}
