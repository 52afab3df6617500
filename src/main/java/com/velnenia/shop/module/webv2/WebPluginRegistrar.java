/*
 * Registers on a JsBridge the native handlers a web page can call, and routes the QR scan activity
 * result back to its handler. Subclasses supply onPageInfoChanged, which receives the share data
 * the page posts. installPlugins must run before handleActivityResult can claim request code 1.
 */
package com.velnenia.shop.module.webv2;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.velnenia.shop.module.webv2.handler.CallPhoneHandler;
import com.velnenia.shop.module.webv2.handler.CustomerServiceHandler;
import com.velnenia.shop.module.webv2.handler.GoHomeHandler;
import com.velnenia.shop.module.webv2.handler.LogoutHandler;
import com.velnenia.shop.module.webv2.handler.LoginByInvalidHandler;
import com.velnenia.shop.module.webv2.handler.LoginHandler;
import com.velnenia.shop.module.webv2.handler.NativePageHandler;
import com.velnenia.shop.module.webv2.handler.PageShareHandler;
import com.velnenia.shop.module.webv2.handler.QRScanHandler;
import com.velnenia.shop.module.webv2.handler.ShareDialogHandler;
import com.velnenia.shop.module.webv2.handler.WeChatPayHandler;
import com.velnenia.shop.module.webv2.model.ShareParameter;
import com.velnenia.shop.module.webv2.view.WebShareLauncher;

abstract class WebPluginRegistrar {
    private JsBridge bridge;
    /**
     * Kept because activity results for request code 1 are delivered to it.
     */
    private QRScanHandler appPlugin;

    WebPluginRegistrar(JsBridge bridge) {
        this.bridge = bridge;
    }


    /**
     * Each handler is added under its own name, so calling this twice on the same bridge throws
     * IllegalStateException from putHandler.
     */
    public void installPlugins(final FragmentActivity activity) {
        bridge.registerHandler(new PageShareHandler() {
            @Override
            public void onShareParameter(ShareParameter info) {
                onPageInfoChanged(info);
            }
        });
        bridge.registerHandler(new CustomerServiceHandler(activity));
        bridge.registerHandler(new GoHomeHandler());
        bridge.registerHandler(new LogoutHandler(activity));
        bridge.registerHandler(new NativePageHandler(activity));
        appPlugin = new QRScanHandler(activity);
        bridge.registerHandler(appPlugin);
        // The share dialog handler is added only for activities implementing WebViewContract. For
        // other activities, page calls to that name are answered with versionUnsupported.
        if (activity instanceof WebViewContract) {
            bridge.registerHandler(new ShareDialogHandler(activity) {
                @Override
                protected void showShareDialog(@NonNull ShareParameter parameter) {
                    WebShareLauncher.showShareDialog(activity, parameter);
                }
            });
        }
        bridge.registerHandler(new LoginByInvalidHandler(activity));
        bridge.registerHandler(new LoginHandler(activity));
        bridge.registerHandler(new WeChatPayHandler(activity));
        bridge.registerHandler(new CallPhoneHandler(activity));
    }

    protected abstract void onPageInfoChanged(ShareParameter info);

    /**
     * Returns true only for code 1 after installPlugins has set appPlugin. Otherwise it returns
     * false, so the caller can pass the result on.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // request code 1 belongs to appPlugin
        switch (requestCode) {
            case 1:
                if (appPlugin != null) {
                    appPlugin.onScanResult(resultCode, data);
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * Reports code 1 as a plugin code even before installPlugins, so true here does not guarantee
     * handleActivityResult will consume it.
     */
    public boolean isPluginRequestCode(int requestCode) {
        switch (requestCode) {
            case 1:
                return true;
            default:
                return false;
        }
    }
}
