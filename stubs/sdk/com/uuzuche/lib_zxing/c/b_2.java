// Stand-in for lib_zxing's image code reader (not served by any registry; named as the code names it): reads the QR code of an image URL with ZXing core.
package com.uuzuche.lib_zxing.c;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each image URL is read once; the result (null when the image holds no code) is kept for later
 * asks. Callbacks are kept per owner key until the owner releases them.
 */
public final class b_2 {
    private static b_2 instance;
    private final Map<String, a_2> results = Collections.synchronizedMap(new HashMap<String, a_2>());
    private final Map<String, List<c>> owners = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized b_2 a(Context context) {
        if (instance == null) {
            instance = new b_2();
        }
        return instance;
    }

    /** Whether the image at url has been read. */
    public boolean a(String url) {
        return results.containsKey(url);
    }

    @Nullable
    public a_2 b(String url) {
        return results.get(url);
    }

    /**
     * Reads the image at url off the main thread; callback hears a() now and a(result) on the main
     * thread, unless key was released by then.
     */
    public void a(final String key, final String url, final c callback) {
        List<c> callbacks = owners.get(key);
        if (callbacks == null) {
            callbacks = new ArrayList<>();
            owners.put(key, callbacks);
        }
        callbacks.add(callback);
        callback.a();
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                final a_2 result = read(url);
                results.put(url, result);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        List<c> pending = owners.get(key);
                        if (pending != null && pending.remove(callback)) {
                            callback.a(result);
                        }
                    }
                });
            }
        });
        reader.setDaemon(true);
        reader.start();
    }

    /** Releases the callbacks of key. */
    public void c(String key) {
        owners.remove(key);
    }

    @Nullable
    private static a_2 read(String url) {
        try (InputStream in = new URL(url).openStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                return null;
            }
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int[] pixels = new int[w * h];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(w, h, pixels)))).getText();
            // market://details?id=<package> opens a market; any other text is a route path
            if (text.startsWith("market://")) {
                return new a_2(1, null, new com.uuzuche.lib_zxing.c.a_2(
                        Uri.parse(text).getQueryParameter("id"), null, null));
            }
            return new a_2(0, text, null);
        } catch (Exception e) {
            return null;
        }
    }

    /** What a code holds: type 0 a route path (b()), type 1 market link data (c()). */
    public static final class a_2 {
        private final int type;
        private final String path;
        private final Object data;

        a_2(int type, String path, Object data) {
            this.type = type;
            this.path = path;
            this.data = data;
        }

        public int a() {
            return type;
        }

        public String b() {
            return path;
        }

        public Object c() {
            return data;
        }
    }

    public interface c {
        /** Reading started. */
        void a();

        void a(@Nullable a_2 result);
    }
}
