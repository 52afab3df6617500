package com.briraria.buy.old.common;

/**
 * Callback for a new search keyword.
 */
public interface OnSearchKeyChangedListener {

    void onSearchKeyChanged(String key);
}
