/*
 * Supplies an Android Context and the after-sales case implementation to callers.
 */
package com.obbemex.shop.domain.core;

import android.content.Context;

import com.obbemex.shop.domain.AftermarketCase;

public interface CaseBeanFactory {
    Context context();

    AftermarketCase aftermarketCase();
}
