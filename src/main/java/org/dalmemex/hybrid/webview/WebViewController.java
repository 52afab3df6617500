/*
 * Commands for history, cache and loading that hosts and callbacks issue against one web view.
 * Checking canGoBack or canGoForward comes before goBack or goForward.
 */
package org.dalmemex.hybrid.webview;

/**
 * Navigation of a hybrid web view; each call acts on the platform WebView directly.
 */
public interface WebViewController {
    boolean canGoBack();

    boolean canGoForward();

    void clearCache(boolean includeDiskFiles);

    void clearFormData();

    void clearHistory();

    void goBack();

    void goBackOrForward(int steps);

    void goForward();

    void reload();

    void stopLoading();

    void loadUrl(String url);

    void loadData(String data, String mimeType, String encoding);
}
