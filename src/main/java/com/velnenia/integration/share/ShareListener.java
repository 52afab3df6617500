/*
 * Callbacks a ShareDialog host receives after a share succeeds or fails.
 */
package com.velnenia.integration.share;

public interface ShareListener {

    void onShareSuccess();

    void onShareFailure();
}
