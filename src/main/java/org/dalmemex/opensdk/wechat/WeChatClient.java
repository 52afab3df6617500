/*
 * Holds the process-wide WeChat configuration. init builds one instance from a Builder and stores
 * it, and getInstance hands it out or fails before init. The instance keeps the image compressor
 * and app-id source supplied by the host app, and an IWXAPI used to check whether WeChat is
 * installed. It also keeps a retriever that the static with methods use to give each activity or
 * fragment its own WechatSdkClient.
 */
package org.dalmemex.opensdk.wechat;

import android.app.Application;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import io.reactivex.Observable;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatClient {
    private static volatile boolean initialized;
    private static volatile WeChatClient instance;

    private WeChatRequestManagerRetriever requestManagerRetriever = new WeChatRequestManagerRetriever();

    /**
     * Only the first call takes effect. Later builders are ignored, even if their settings differ.
     */
    public static void init(WeChatClient.Builder builder) {
        if (!initialized) {
            instance = builder.build();
            initialized = true;
        }
    }

    /**
     * Throws IllegalStateException until init has run.
     */
    public static WeChatClient getInstance() {
        if (instance == null) {
            throw new IllegalStateException("WeChatClient is not initializing");
        }
        return instance;
    }

    private IWXAPI api;
    private ImageCompressor imageCompressor;
    private KeyFactory keyFactory;

    private WeChatClient(Application application, ImageCompressor imageCompressor, @NonNull KeyFactory keyFactory) {
        this.imageCompressor = imageCompressor;
        this.keyFactory = keyFactory;
        // Created with no app id. In this class it only serves the install check.
        this.api = WXAPIFactory.createWXAPI(application, null);
    }

    public boolean isWeChatInstalled() {
        return api.isWXAppInstalled();
    }

    @NonNull
    public static WechatSdkClient with(@NonNull FragmentActivity activity) {
        // Returns the client bound to the activity's fragment manager, creating and attaching a
        // headless fragment on first use.
        return getInstance().getRequestManagerRetriever().get(activity);
    }

    @NonNull
    public static WechatSdkClient with(@NonNull Fragment fragment) {
        // Uses the fragment's child fragment manager, so a fragment's client is separate from its
        // host activity's.
        return getInstance().getRequestManagerRetriever().get(fragment);
    }

    public ImageCompressor getImageCompressor() {
        return imageCompressor;
    }

    @NonNull
    public KeyFactory getKeyFactory() {
        return keyFactory;
    }

    private WeChatRequestManagerRetriever getRequestManagerRetriever() {
        return requestManagerRetriever;
    }

    public static class Builder {
        private Application application;
        private ImageCompressor imageCompressor;
        private KeyFactory keyFactory;

        public Builder imageCompressor(@NonNull ImageCompressor imageCompressor) {
            this.imageCompressor = imageCompressor;
            return this;
        }

        public Builder keyFactory(@NonNull KeyFactory keyFactory) {
            this.keyFactory = keyFactory;
            return this;
        }

        public Builder application(Application application) {
            this.application = application;
            return this;
        }

        /**
         * The application and key factory are required. The image compressor is optional and may
         * stay null, so getImageCompressor can return null.
         */
        public WeChatClient build() {
            if (keyFactory == null) {
                throw new IllegalStateException("keyFactory is not config");
            }
            if (application == null) {
                throw new IllegalStateException("application is not config");
            }
            return new WeChatClient(application, imageCompressor, keyFactory);
        }
    }

    /**
     * 图片处理
     */
    public interface ImageCompressor {
        /**
         * Compress  input Bitmap to target stream
         */
        Observable<byte[]> compress(Bitmap bitmap, long expectedSize, boolean isMatchMinThumbSize);

        /**
         * Compress  input File content  to target stream
         */
        Observable<byte[]> compress(String filePath, long expectedSize, boolean isMatchMinThumbSize);
    }

    /**
     * Supplies the app id asynchronously as an Observable.
     */
    public interface KeyFactory {
        Observable<String> getAppId();
    }
}
