/*
 * Java object exposed to page JavaScript; each method marked @JavascriptInterface can be called
 * from script, and @Keep stops code shrinking from removing or renaming them. Methods that need
 * Android context go through mFragment.getActivity(), which is null while the fragment is
 * detached. For the standard Android WebView these calls run on a background thread rather than
 * the UI thread. onActivityResult is part of ActivityResultTransferable, so the hosting fragment
 * forwards activity results here.
 */
package com.briraria.buy.common.web;

import android.content.Intent;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.cncn.youmengsharelib.ShareData;
import com.briraria.android.baseuicomponent.fragment.BaseFragment;
import com.briraria.android.frameworkbase.utils.AppUtil;
import com.briraria.android.frameworkbase.utils.NetUtil;

public class MobileFunImpl implements MobileImpable {

    /**
     * The fragment that registered this object; used only to reach its activity.
     */
    private BaseFragment mFragment;

    public MobileFunImpl(BaseFragment fragment) {
        mFragment = fragment;
    }

    @JavascriptInterface
    @Keep
    @Override
    public String getTokenInfo() {
        // The page receives null from this call.
        return null;
    }

    @JavascriptInterface
    @Keep
    @Override
    public void login() {
        Log.d("webcall", "web use login");
    }


    @JavascriptInterface
    @Override
    @Keep
    public void uploadImage(String tag) {
        Log.d("webcall", "web use uploadimage");
    }

    @JavascriptInterface
    @Override
    @Keep
    public void showToast(String msg) {
    }

    @JavascriptInterface
    @Override
    @Keep
    public void share(String title, String content, String imgUrl, String targetUrl) {
        Log.d("webcall", "web use share");
        // ShareData takes the image URL first, unlike this method's parameter order, so the
        // arguments are reordered here.
        ShareData shareInfo = new ShareData(
                imgUrl,
                title,
                content,
                targetUrl);
        // An empty image URL is replaced by a fixed default.
        if (TextUtils.isEmpty(shareInfo.getImageUrl())) {
            shareInfo.setImageUrl("http://baidu.com");
        }
    }

    @JavascriptInterface
    @Override
    @Keep
    public void back() {
        // Closes the whole hosting activity, not just the page; requires the fragment to be
        // attached.
        mFragment.getActivity().finish();
    }


    @JavascriptInterface
    @Override
    @Keep
    public void showTabBar() {
    }


    @JavascriptInterface
    @Override
    @Keep
    public void hideTabBar() {
    }

    @Override
    @JavascriptInterface
    @Keep
    public boolean netIsAvalible() {
        // Reports network availability for the hosting activity's context.
        return NetUtil.isAvalible(mFragment.getActivity());
    }

    @Override
    @JavascriptInterface
    @Keep
    public int getVersionCode() {
        // Returns the app's version code, read through the hosting activity.
        return AppUtil.getVersionCode(mFragment.getActivity());
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
