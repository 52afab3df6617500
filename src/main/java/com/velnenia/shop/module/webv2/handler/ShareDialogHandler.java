/*
 * Bridge handler "showShareDialog": parses the page's parameters into a ShareParameter and, if it
 * is marked shareable, asks the subclass to show the share dialog.
 */
package com.velnenia.shop.module.webv2.handler;

import android.content.Context;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.velnenia.shop.module.webv2.bridge.WebBridge;
import com.velnenia.shop.module.webv2.bridge.WebBridge.BridgeHandler;
import com.velnenia.shop.module.webv2.model.BridgeResponses;
import com.velnenia.shop.module.webv2.model.ShareParameter;

public abstract class ShareDialogHandler implements BridgeHandler {
    private Context context;

    public ShareDialogHandler(Context context) {
        this.context = context;
    }

    @MainThread
    @Override
    public void handle(@NonNull WebBridge webBridge, @Nullable String params, @Nullable String callbackId) {
        // Empty params, parse failures and non-shareable parameters each answer with a parameter
        // error; the last one includes the parameter's source text.
        if (!TextUtils.isEmpty(params)) {
            try {
                ShareParameter shareParameter = new ShareParameter(params);
                if (shareParameter.isShare()) {
                    // No callback is sent when the dialog is shown.
                    showShareDialog(shareParameter);
                } else {
                    webBridge.callback(callbackId, BridgeResponses.paramError("error Parameter: " + shareParameter.getSource())
                            , null);
                }
            } catch (Exception e) {
                webBridge.callback(callbackId, BridgeResponses.paramError("解析异常"), null);
            }
        } else {
            webBridge.callback(callbackId, BridgeResponses.paramError("参数不能为空"), null);
        }
    }

    /**
     * Called on the main thread only with a parameter whose isShare is true.
     */
    protected abstract void showShareDialog(@NonNull ShareParameter shareParameter);

    @Override
    public void onDestroy() {

    }

    @Override
    public String getName() {
        return "showShareDialog";
    }
}
