/*
 * Copies title, image URL, link and description from a page's ShareInfo into a fresh
 * ShareDialogBuilder and shows the dialog at once.
 */
package com.velnenia.shop.module.web.share;

import android.content.Context;
import android.webkit.WebView;

import com.velnenia.integration.share.ShareDialogBuilder;
import com.velnenia.shop.module.web.ShareInfo;

/**
 * Shares a web page through the app's share sheet.
 */
public class ShareHandler {
    private final Context context;

    /**
     * webView is the page being shared; the share sheet needs only the data it reported.
     */
    public ShareHandler(Context context, WebView webView) {
        this.context = context;
    }

    /**
     * Each call builds a new dialog from context; shareInfo must not be null, and nothing is kept
     * between shares.
     */
    public void share(ShareInfo shareInfo) {
        new ShareDialogBuilder(context)
                .setTitle(shareInfo.getTitle())
                .setImgUrl(shareInfo.getImgUrl())
                .setLink(shareInfo.getLink())
                .setDesc(shareInfo.getDesc())
                .show();
    }
}
