/*
 * Callback for page-load progress values; the bar treats 100 as finished.
 */
package com.velnenia.shop.module.webv2.view;

/**
 * 加载进度监听器
 */
public interface ProgressListener {
    void onProgressChanged(int progress);
}
