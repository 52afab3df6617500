/*
 * Callbacks for one share attempt, each given the target platform's string name.
 */
package com.obbemex.shop.third_party.socialization.share;

public interface ShareObserver {
    void onStart(String target);
    void onSuccess(String target);
    void onError(String target, String errorMsg);
    void onCancel(String target);
}
