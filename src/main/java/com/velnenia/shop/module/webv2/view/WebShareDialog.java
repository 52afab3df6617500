/*
 * Share dialog for a web page that turns a ShareParameter into a WeChat web-page message. onAttach
 * picks the host, an Activity or the parent Fragment, from the controller type argument. It takes
 * the share data from the arguments or, failing that, from the host's bridge page. The message is
 * built lazily on first demand, and a successful share is reported back to the host.
 */
package com.velnenia.shop.module.webv2.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.velnenia.integration.share.AbstractShareDialog;
import com.velnenia.shop.R;
import com.velnenia.shop.module.webv2.WebViewContract;
import com.velnenia.shop.module.webv2.bridge.PageListener;
import com.velnenia.shop.module.webv2.bridge.PageProvider;
import com.velnenia.shop.module.webv2.model.ShareParameter;
import org.dalmemex.opensdk.wechat.media.WeChatShareMedia;
import org.dalmemex.opensdk.wechat.media.WebPageMedia;

public class WebShareDialog extends AbstractShareDialog {
    private PageProvider shareDataSource;
    private PageListener shareCallback;
    private WebPageMedia shareMessage;
    private ShareParameter shareParameter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle params = getArguments();
        if (params != null) {
            String controllerType = params.getString("requestControllerType","");
            if(TextUtils.equals(controllerType,"Activity")){
                // The cast assumes the hosting Activity implements WebViewContract;
                // WebShareLauncher checks this before showing the dialog.
                WebViewContract activity = (WebViewContract) context;
                shareDataSource = activity.getBridge();
                shareCallback = activity;
            }else if(TextUtils.equals(controllerType,"Fragment")){
                if(getParentFragment() != null){
                    WebViewContract parentFragment = (WebViewContract) getParentFragment();
                    shareDataSource = parentFragment.getBridge();
                    shareCallback = parentFragment;
                }
            }
            
            // When the argument is absent this is null, so createShareMessage returns null here
            // and the message is built later from the bridge's page.
            shareParameter = (ShareParameter) params.getSerializable("shareParameter");
            shareMessage = createShareMessage(shareParameter);
        }

        if (shareParameter == null) {
            shareParameter = shareDataSource.getPage();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // No host was resolved, for example an unknown controller type or a Fragment request
        // without a parent, so the dialog closes itself.
        if (shareDataSource == null) {
            this.dismissAllowingStateLoss();
        }
    }

    @Override
    protected WeChatShareMedia createShareContent() {
        if (shareMessage == null) {
            shareMessage = createShareMessage(shareParameter);
        }
        return shareMessage;
    }

    private WebPageMedia createShareMessage(ShareParameter parameter) {
        if (parameter != null) {
            WebPageMedia shareMessage = new WebPageMedia();
            shareMessage.description = parameter.getDesc();
            // Without an image URL a bundled default bitmap is used, but only when the default
            // drawable resolves; otherwise the thumbnail stays unset.
            if (TextUtils.isEmpty(parameter.getImgUrl())) {
                if (ContextCompat.getDrawable(getContext(), R.drawable.ic_share_default) != null) {
                    shareMessage.thumbBitmap = this.getDefaultBitmap();
                }
            } else {
                shareMessage.thumbUrl = parameter.getImgUrl();
            }
            shareMessage.title = parameter.getTitle();
            shareMessage.url = parameter.getLink();
            return shareMessage;
        }
        return null;
    }

    @Override
    protected void onShareSuccess(int type) {
        if (shareCallback != null) {
           // Hands the shared parameter back to the host's onPageReady.
           shareCallback.onPageReady(shareParameter);
        }
    }

    @Override
    protected void onShareFailure(int code, String msg) {

    }
}
