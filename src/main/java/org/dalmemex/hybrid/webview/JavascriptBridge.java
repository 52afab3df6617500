/*
 * A single hook, release, for an object exposed to page scripts.
 */
package org.dalmemex.hybrid.webview;

/**
 * Object added to a page as a JavaScript interface; released when it is removed.
 */
public interface JavascriptBridge {
    void release();
}
