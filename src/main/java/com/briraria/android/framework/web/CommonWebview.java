/*
 * WebView with JavaScript and DOM storage on that keeps link navigation inside itself and answers
 * file inputs through an activity started by the host Fragment. init must be called before use,
 * because the chooser path needs mFragment. The host must forward its onActivityResult here. The
 * pending ValueCallback is held between the two calls and cleared after one delivery.
 */
package com.briraria.android.framework.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 通用 WebView：页面内跳转留在本控件中，网页选文件时由宿主 Fragment 打开系统选择器，结果经
 * {@link #onActivityResult} 交回网页
 */
public class CommonWebview extends WebView implements ActivityResultTransferable {
    /**
     * Request code the forwarded result is matched against; results with other codes are ignored.
     */
    public static final int REQUEST_FILE_CHOOSER = 0x3A1;

    private Fragment mFragment;
    private ValueCallback<Uri[]> mFilePathCallback;

    public CommonWebview(Context context) {
        super(context);
    }

    public CommonWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void init(Fragment fragment) {
        mFragment = fragment;
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL in this view and returning true keeps navigation out of an
                // external browser.
                view.loadUrl(url);
                return true;
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // Returning true below promises the page that this callback will be called; the
                // page waits until onActivityResult delivers.
                mFilePathCallback = filePathCallback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                mFragment.startActivityForResult(intent, REQUEST_FILE_CHOOSER);
                return true;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_FILE_CHOOSER || mFilePathCallback == null) {
            return;
        }
        // Cancel, a failed result or a missing Intent all become null, which tells the page that
        // no file was picked. Only data.getData() is read, so at most one file is returned.
        Uri uri = (resultCode == Activity.RESULT_OK && data != null) ? data.getData() : null;
        mFilePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
        // Cleared so a repeated or late result cannot call the same callback twice, and the next
        // chooser starts fresh.
        mFilePathCallback = null;
    }
}
