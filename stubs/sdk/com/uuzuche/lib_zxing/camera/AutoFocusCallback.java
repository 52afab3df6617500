// Stand-in for lib_zxing's autofocus callback (lib_zxing is not served by any registry): tells the handler that focusing ended.
package com.uuzuche.lib_zxing.camera;

import android.hardware.Camera;
import android.os.Handler;

public final class AutoFocusCallback implements Camera.AutoFocusCallback {
    private Handler autoFocusHandler;
    private int autoFocusMessage;

    void setHandler(Handler autoFocusHandler, int autoFocusMessage) {
        this.autoFocusHandler = autoFocusHandler;
        this.autoFocusMessage = autoFocusMessage;
    }

    /**
     * The message's obj is whether focusing succeeded; the handler is told once per request.
     */
    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (autoFocusHandler != null) {
            autoFocusHandler.obtainMessage(autoFocusMessage, success).sendToTarget();
            autoFocusHandler = null;
        }
    }
}
