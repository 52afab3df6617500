/*
 * Supplies a ShareParameter on request; getPage may return null.
 */
package com.velnenia.shop.module.webv2.bridge;

import android.support.annotation.Nullable;

import com.velnenia.shop.module.webv2.model.ShareParameter;

public interface PageProvider {
    @Nullable
    ShareParameter getPage();
}
