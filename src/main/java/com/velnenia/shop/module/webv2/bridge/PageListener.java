/*
 * Callback that receives a ShareParameter when a page signals it is ready.
 */
package com.velnenia.shop.module.webv2.bridge;

import com.velnenia.shop.module.webv2.model.ShareParameter;

public interface PageListener {
    void onPageReady(ShareParameter parameter);
}
