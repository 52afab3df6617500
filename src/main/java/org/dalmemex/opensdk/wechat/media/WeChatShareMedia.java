/*
 * Abstract base for content shared to WeChat: each subclass names a type and builds its
 * WXMediaMessage as an Observable, and can use the final thumbnail helpers, which pass a URL or
 * Bitmap to the image compressor of the WeChatClient singleton.
 */
package org.dalmemex.opensdk.wechat.media;

import android.graphics.Bitmap;
import android.os.SystemClock;

import io.reactivex.Observable;

import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import org.dalmemex.opensdk.wechat.WeChatClient;
import org.dalmemex.opensdk.wechat.exception.WeChatFailureException;

/*
  分享媒体
 */

public abstract class WeChatShareMedia {
  public String cacheKey;

  public abstract String getType();

  /**
   * 获取缓存Key
   * 未设置时由媒体类型与当前线程时间生成
   *
   */
  public String getCacheKey() {
    // With no key set, it appends SystemClock.currentThreadTimeMillis(), the milliseconds the
    // calling thread has run, to the type, giving for example "webPage1532"; the value is
    // recomputed on every call.
    return this.cacheKey == null ? getType() + SystemClock.currentThreadTimeMillis() : this.cacheKey;
  }

  /**
   *  创建传给微信服务的message
   *  根据不同的分享媒料类型需要重写并生成相应的Message
   */
  public abstract Observable<WXMediaMessage> buildMessage();

  /*
    根据网络图片Url 生成小图(符合要求大小)
   */
  public final Observable<byte[]> loadThumbFromUrl(String url){
    WeChatClient.ImageCompressor factory = WeChatClient.getInstance().getImageCompressor();
    // With no compressor configured, the Observable fails with code -1 instead of emitting, so any
    // message built from it fails as well.
    if(factory==null){
      return Observable.error(WeChatFailureException.create(-1,"imageFactory==null 无法解析缩略图","")) ;
    }else {
      // Asks for a 32 KB (32 * 1024 = 32768) result.
      return factory.compress(url,32 * 1024L,true);
    }
  }

  /*
   生成小图(符合要求大小)
   */
  public final Observable<byte[]> loadThumbFromBitmap(Bitmap bitmap){
    WeChatClient.ImageCompressor factory = WeChatClient.getInstance().getImageCompressor();
    if(factory==null){
      return Observable.error(WeChatFailureException.create(-1,"imageFactory==null 无法解析缩略图","")) ;
    }else {
      return factory.compress(bitmap,32 * 1024L,true);
    }
  }
}
