/*
 * Manages one shared Android Camera for barcode scanning. Call init once, then getInstance. The
 * expected order is openDriver, startPreview, then requestPreviewFrame or requestAutoFocus, then
 * stopPreview and closeDriver; each request does nothing unless the camera is open and previewing.
 * Each request hands a Handler and message code to the reused preview or autofocus callback, and
 * stopPreview clears both. The scan window is sized in screen pixels, scaled into preview
 * coordinates, and used to crop each preview frame into a luminance source.
 */
package com.uuzuche.lib_zxing.camera;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * 管理相机的开启,配置,释放.
 */
public final class CameraManager {

    /**
     * Static, so shared by every caller; getFramingRect reads these as the scan window size in
     * screen pixels.
     */
    public static int frameWidth = -1;
    public static int frameHeight = -1;
    /**
     * The value -1 means the window is centred vertically; any other value is used as the top edge
     * in screen pixels.
     */
    public static int frameTop = -1;

    private static final String TAG = CameraManager.class.getSimpleName();

    static final int sdkInt = Build.VERSION.SDK_INT;

    //相机的管理
    private Camera camera;
    //是否正在预览
    private boolean previewing;
    /**
     * Chooses between a callback that is registered once per frame request and a callback that
     * stays registered; stopPreview clears only the second kind.
     */
    private final boolean useOneShotPreviewCallback;

    /**
     * Preview frames are delivered here, which we pass on to the registered handler.
     * 结果方法回调
     */
    private final PreviewCallback previewCallback;
    /**
     * Autofocus callbacks arrive here, and are dispatched to the Handler which requested them.
     * 寻找对焦回调
     */
    private final AutoFocusCallback autoFocusCallback;

    /**
     * Makes initFromCameraParameters run only on the first open, while setDesiredCameraParameters
     * runs on every open.
     */
    private boolean configured;
    private final Context context;
    /**
     * 根据相机的参数调整 -- 管理相机的参数配置
     */
    private final ConfigManager configManager;

    /**
     * 单例
     */
    private static CameraManager instance;

    /**
     * 初始化
     */
    public static void init(Context context) {
        // The first call wins; contexts passed in later calls are ignored.
        if (instance == null) {
            instance = new CameraManager(context);
        }
    }

    /**
     * Returns null until init has been called.
     */
    public static CameraManager getInstance() {
        return instance;
    }

    /**
     * 构造函数
     */
    private CameraManager(Context context) {
        this.context = context;
        //相机配置参数
        this.configManager = new ConfigManager(context);
        //SDK 版本大于 3 时使用单次预览回调
        useOneShotPreviewCallback = Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.CUPCAKE;
        // Both callbacks are built once and reused; each request only swaps the handler and
        // message they deliver to.
        previewCallback = new PreviewCallback(configManager, useOneShotPreviewCallback);
        autoFocusCallback = new AutoFocusCallback();
    }

    /**
     * 打开相机驱动.
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        // Does nothing if a camera is already open, so repeated calls never reopen it.
        if (this.camera == null) {
            this.camera = Camera.open();
            if (this.camera == null) {
                // Camera.open() returns null when the device has no back-facing camera.
                throw new IOException();
            }
            //将相机连接到surface上
            this.camera.setPreviewDisplay(holder);
            // The configured flag stays set after closeDriver.
            if (!configured) { //配置相机参数
                configured = true;
                configManager.initFromCameraParameters(this.camera);
            }
            //设置参数
            configManager.setDesiredCameraParameters(this.camera);
            AmbientLightManager.start();
        }
    }

    /**
     * 关闭相机
     */
    public void closeDriver() {
        if (this.camera != null) {
            // AmbientLightManager is started in openDriver and stopped here, before the camera is
            // released.
            AmbientLightManager.stop();
            this.camera.release();
            // Clearing the reference lets a later openDriver open the camera again.
            this.camera = null;
        }
    }

    /**
     * 开启预览
     */
    public void startPreview() {
        if (this.camera != null && !this.previewing) {
            this.camera.startPreview();
            this.previewing = true;
        }
    }

    /**
     * 停止预览
     */
    public void stopPreview() {
        if (this.camera != null && this.previewing) {
            // A persistent preview callback would keep firing, so it is removed before stopping; a
            // one-shot callback has already been consumed.
            if (!useOneShotPreviewCallback) {
                this.camera.setPreviewCallback(null);
            }
            this.camera.stopPreview();
            //以下是设置hander为null,表明不接收任何消息
            this.previewCallback.setHandler(null, 0);
            this.autoFocusCallback.setHandler(null, 0);
            this.previewing = false;
        }
    }

    /**
     * 请求二维码的图片，并封装成的PreviewCallback
     */
    public void requestPreviewFrame(Handler handler, int message) {
        // In one-shot mode only one frame is delivered per call, so the caller must call again for
        // each further frame.
        if (this.camera != null && this.previewing) {
            //设置hander
            this.previewCallback.setHandler(handler, message);
            //发送二维码解析
            if (useOneShotPreviewCallback) {
                this.camera.setOneShotPreviewCallback(this.previewCallback);
            } else {
                this.camera.setPreviewCallback(this.previewCallback);
            }
        }
    }

    /**
     * Asks the camera hardware to perform an autofocus.
     * 对焦
     *
     * @param handler The Handler to notify when the autofocus completes.
     * @param message The message to deliver.
     */
    public void requestAutoFocus(Handler handler, int message) {
        if (this.camera != null && this.previewing) {
            this.autoFocusCallback.setHandler(handler, message);
            // The result goes to autoFocusCallback, which forwards it to the handler set just
            // above.
            this.camera.autoFocus(this.autoFocusCallback);
        }
    }

    /**
     * 获取扫描的范围
     */
    private Rect framingRect;

    /**
     * Recomputed on every call and returns null while no camera is open. The window is centred
     * horizontally. Example: screen 1080x1920, frame 600x600, frameTop -1 gives left 240 and top
     * 660, so the rect is (240,660,840,1260).
     */
    public Rect getFramingRect() {
        Point screenResolution = this.configManager.getScreenResolution();
        if (this.camera == null) {
            return null;
        }
        int width = frameWidth;
        int height = frameHeight;
        int leftOffset = (screenResolution.x - width) / 2;
        int topOffset = 0;
        if (frameTop != -1) {
            topOffset = frameTop;
        } else {
            topOffset = (screenResolution.y - height) / 2;
        }
        this.framingRect = new Rect(leftOffset, topOffset, leftOffset + width, topOffset + height);
        return this.framingRect;
    }

    /**
     * 当前预览的大小
     */

    private Rect framingRectInPreview;

    /**
     * Cached after the first call, so later changes to frameWidth, frameHeight or frameTop are not
     * picked up here.
     */
    public Rect getFramingRectInPreview() {
        if (this.framingRectInPreview == null) {
            Rect framingRect = new Rect(getFramingRect());
            Point cameraResolution = this.configManager.getCameraResolution();
            Point screenResolution = this.configManager.getScreenResolution();
            // Screen x is scaled by the camera's y size and screen y by its x size, because the
            // axes are swapped. Multiplying before dividing keeps integer truncation to one step.
            // Example: camera 1280x720, screen 1080x1920, left 240 becomes 240*720/1080=160, and
            // top 660 becomes 660*1280/1920=440.
            framingRect.left = framingRect.left * cameraResolution.y / screenResolution.x;
            framingRect.right = framingRect.right * cameraResolution.y / screenResolution.x;
            framingRect.top = framingRect.top * cameraResolution.x / screenResolution.y;
            framingRect.bottom = framingRect.bottom * cameraResolution.x / screenResolution.y;
            this.framingRectInPreview = framingRect;
        }
        return this.framingRectInPreview;
    }

    /**
     * A factory method to build the appropriate LuminanceSource object based on the format of the preview buffers, as
     * described by Camera.Parameters.
     *
     * @param data  A preview frame.
     * @param width The width of the image.
     * @param height The height of the image.
     * @return A PlanarYUVLuminanceSource instance.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        // Each frame is cropped to the scan window in preview coordinates.
        Rect rect = getFramingRectInPreview();
        int previewFormat = this.configManager.getPreviewFormat();
        String previewFormatString = this.configManager.getPreviewFormatString();
        // The two semi-planar YCbCr formats store the luminance plane first, so they can be read
        // directly. Any other format is accepted only when its reported string is "yuv420p". The
        // final argument false means the image is not flipped horizontally.
        switch (previewFormat) {
            case PixelFormat.YCbCr_420_SP:
            case PixelFormat.YCbCr_422_SP:
                return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height(), false);
            default:
                // Other formats are accepted only when reported as "yuv420p".
                if ("yuv420p".equals(previewFormatString)) {
                    return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height(), false);
                }
        }
        // Reached for every other format.
        throw new IllegalArgumentException("Unsupported picture format: " + previewFormat + '/' + previewFormatString);
    }

    public Camera getCamera() {
        return camera;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public boolean isUseOneShotPreviewCallback() {
        return this.useOneShotPreviewCallback;
    }

    public PreviewCallback getPreviewCallback() {
        return this.previewCallback;
    }

    public AutoFocusCallback getAutoFocusCallback() {
        return this.autoFocusCallback;
    }

    /**
     * Changes only the flag and does not start or stop the camera.
     */
    public void setPreviewing(boolean previewing) {
        this.previewing = previewing;
    }
}
