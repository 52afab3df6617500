/*
 * A headless fragment that ties a WechatSdkClient to its host's lifecycle. The retriever stores
 * the client here. A resume that follows a pause cancels the client's pending requests, and
 * detaching releases the client.
 */
package org.dalmemex.opensdk.wechat;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

public final class WeChatRequestManagerFragment extends Fragment {
    @Nullable
    private WechatSdkClient requestManager;
    /**
     * Set by onPause so that onResume can tell a return from the background apart from the first
     * resume.
     */
    private boolean paused;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    public WeChatRequestManagerFragment() {
    }

    /**
     * Null until the retriever sets a client.
     */
    public WechatSdkClient getRequestManager() {
        return requestManager;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setRequestManager(WechatSdkClient requestManager) {
        this.requestManager = requestManager;
    }

    /**
     * Returning to the foreground after a pause cancels every request still pending on the
     * client; the first resume, along with the host, does not.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (paused && requestManager != null) {
            requestManager.cancelAll();
        }
        paused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (requestManager != null) {
            // The client is released when the fragment detaches from its host.
            requestManager.release();
        }
    }
}
