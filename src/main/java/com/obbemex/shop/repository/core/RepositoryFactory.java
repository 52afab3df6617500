/*
 * Base contract for repository factories, exposing the Android Context they use.
 */
package com.obbemex.shop.repository.core;

import android.content.Context;

public interface RepositoryFactory {
    /**
     * @return context object.
     */
    Context context();
}
