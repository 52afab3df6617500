/*
 * A single lifecycle hook, onDestroy, for an object exposed to page scripts.
 */
package org.dalmemex.hybrid.webview;

/**
 * Object handed to a page as a JavaScript interface; released with its screen.
 */
public interface JSObject {
    void onDestroy();
}
