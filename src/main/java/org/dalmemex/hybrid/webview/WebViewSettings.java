/*
 * Settings a host may change, currently only whether JavaScript runs.
 */
package org.dalmemex.hybrid.webview;

/**
 * The settings of a hybrid web view that its host may change.
 */
public interface WebViewSettings {
    void setJavaScriptEnabled(boolean enabled);
}
