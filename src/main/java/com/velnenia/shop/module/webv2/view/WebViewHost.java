/*
 * Adds blank and failure overlay toggles to progress reporting for hosts.
 */
package com.velnenia.shop.module.webv2.view;

public interface WebViewHost extends ProgressListener {
    void setShowBlankView(boolean show);
    void setShowFailurePageView(boolean show);
}
