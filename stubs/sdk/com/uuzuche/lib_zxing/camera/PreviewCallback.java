// Stand-in for lib_zxing's preview callback (lib_zxing is not served by any registry): hands one preview frame to the handler.
package com.uuzuche.lib_zxing.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;

public final class PreviewCallback implements Camera.PreviewCallback {
    private final ConfigManager configManager;
    private final boolean useOneShotPreviewCallback;
    private Handler previewHandler;
    private int previewMessage;

    PreviewCallback(ConfigManager configManager, boolean useOneShotPreviewCallback) {
        this.configManager = configManager;
        this.useOneShotPreviewCallback = useOneShotPreviewCallback;
    }

    void setHandler(Handler previewHandler, int previewMessage) {
        this.previewHandler = previewHandler;
        this.previewMessage = previewMessage;
    }

    /**
     * Sends the frame as the message's obj, with the preview width and height as arg1 and arg2;
     * the handler must ask again for the next frame.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Point resolution = configManager.getCameraResolution();
        if (!useOneShotPreviewCallback) {
            camera.setPreviewCallback(null);
        }
        if (previewHandler != null) {
            previewHandler.obtainMessage(previewMessage, resolution.x, resolution.y, data).sendToTarget();
            previewHandler = null;
        }
    }
}
