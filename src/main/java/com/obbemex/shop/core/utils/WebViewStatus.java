/*
 * Classifies a WebViewClient error code as a connectivity failure or not, and any code outside the
 * four listed, such as a bad URL or a missing file, gives false.
 */
package com.obbemex.shop.core.utils;

import android.webkit.WebViewClient;

/**
 * Sorts the WebView load error codes.
 */
public class WebViewStatus {

    /**
     * True for the errors that mean the network could not be reached (host lookup, connect,
     * timeout, I/O), for which the offline page is shown.
     */
    public static boolean isNetworkFailure(int errorCode) {
        return errorCode == WebViewClient.ERROR_HOST_LOOKUP
                || errorCode == WebViewClient.ERROR_CONNECT
                || errorCode == WebViewClient.ERROR_TIMEOUT
                || errorCode == WebViewClient.ERROR_IO;
    }
}
