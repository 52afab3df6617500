/*
 * Three calls that the host forwards from its own pause, resume and destroy.
 */
package org.dalmemex.hybrid.webview;

/**
 * The host screen hands its lifecycle to the web view through this.
 */
public interface WebViewLifeCycle {
    void onPause();

    void onResume();

    void onDestroy();
}
