/*
 * Turns a Bitmap or an image URL into JPEG thumbnail bytes for WeChatClient, aiming to stay within
 * a byte limit. The URL path loads the image with Glide on the io scheduler and copies it onto an
 * opaque white RGB_565 bitmap. It then hands that bitmap to the Bitmap path through flatMap. The
 * Bitmap path runs compressToLimit, which scales to 80 by 80, tries quality 100 and then searches
 * lower qualities.
 */
package com.velnenia.third_party;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.annotation.WorkerThread;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.TimeUnit;

import org.dalmemex.opensdk.wechat.WeChatClient;

public class WeChatThumbnailProvider implements WeChatClient.ImageCompressor {
    /**
     * Holds the application context, so this instance does not keep the Context passed in alive.
     */
    private Context context;

    public WeChatThumbnailProvider(Context context){
        this.context = context.getApplicationContext();
    }

    @Override
    public Observable<byte[]> compress(Bitmap bitmap, final long limit, final boolean recycle) {
        // compressToLimit runs at once on the calling thread when this method is called, not on
        // subscription; the Observable only emits the finished bytes.
        return Observable.just(compressToLimit(bitmap , limit , recycle));
    }

    @Override
    public Observable<byte[]> compress(final String url, final long maxBytes, final boolean recycle) {
        return Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(final ObservableEmitter<Bitmap> emitter) {
                try {
                    final FutureTarget<Bitmap> future = Glide
                            .with(context)
                            .asBitmap()
                            .load(url)
                            .submit();
                    // isDisposed reports the Glide future's cancelled state. dispose is empty, so
                    // disposing does not cancel the load.
                    emitter.setDisposable(new Disposable() {
                        @Override
                        public boolean isDisposed() {
                            return future.isCancelled();
                        }

                        @Override
                        public void dispose() {
                        }
                    });
                    // Waits up to 500 ms; a timeout or any load failure lands in the catch, which
                    // completes without an item, so the chain emits no bytes.
                    Bitmap src = future.get(500, TimeUnit.MILLISECONDS);
                    // Draws the source onto a white RGB_565 bitmap of the same size; RGB_565 has
                    // no alpha, so transparent areas come out white.
                    Bitmap result = Bitmap.createBitmap(src.getWidth() , src.getHeight() , Bitmap.Config.RGB_565);
                    Canvas canvas = new Canvas(result);
                    canvas.drawColor(Color.WHITE);
                    Paint paint = new Paint();
                    paint.setShader(new BitmapShader(src, Shader.TileMode.CLAMP , Shader.TileMode.CLAMP));
                    canvas.drawBitmap(src , 0 , 0 , paint);
                    emitter.onNext(result);
                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.onComplete();
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<Bitmap, ObservableSource<byte[]>>() {
                    @Override
                    public ObservableSource<byte[]> apply(Bitmap bitmap) {
                        // Runs on the io thread where the bitmap was emitted, so the compression
                        // work for URLs happens there too.
                        return compress(bitmap, maxBytes , recycle);
                    }
                });
    }

    /**
     * Scales both sides to 80 px: a 400x200 bitmap gets factors 0.2 and 0.4, giving 80x80. It
     * encodes JPEG at quality 100 and, if that exceeds limit, searches for a lower quality.
     */
    @WorkerThread
    private byte[] compressToLimit(Bitmap bitmap , long limit , boolean recycle){
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        int thumbWidth = 80;
        int thumbHeight = 80;

        float scaledWidth = ((float) thumbWidth / bitmapWidth);
        float scaledHeight = ((float) thumbWidth / bitmapHeight);

        Matrix matrix = new Matrix();
        matrix.postScale(scaledWidth, scaledHeight);

        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
        bitmap.setHeight(thumbWidth);
        bitmap.setWidth(thumbHeight);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);

        if(outputStream.size() > limit){
            int minQuality = 0;
            int maxQuality = 100;
            int compressedSize = 0;
            // Halving search over quality 0..100 that stops at the first quality whose size is
            // below limit, while an over-limit size lowers maxQuality to mid-1. Example with limit
            // 5000: quality 50 gives 6000, so max becomes 49; quality 24 then gives 4000 and
            // breaks.
            while(minQuality < maxQuality){
                compressedSize = (minQuality + maxQuality) / 2;
                outputStream.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, compressedSize , outputStream);
                long newSize = outputStream.size();
                if(newSize < limit){
                    break;
                } else if(newSize > limit){
                    maxQuality = compressedSize - 1;
                } else {
                    minQuality = compressedSize + 1;
                }
            }
            // True only when the last pass lowered maxQuality, that is, the loop ended on an
            // over-limit result rather than the break, so the buffer is re-encoded at minQuality.
            if(maxQuality == compressedSize - 1){
                outputStream.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG , minQuality , outputStream);
            }
            // Last resort at quality 0; the output can still exceed limit after this.
            if(outputStream.size() > limit){
                outputStream.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG , 0 , outputStream);
            }
        }
        byte[] bytes = outputStream.toByteArray();
        // Recycles the scaled bitmap that bitmap now refers to, after its bytes have been copied
        // out.
        if(recycle && !bitmap.isRecycled()){
            bitmap.recycle();
        }
        return bytes;
    }
}
