/*
 * Builds a WeChat web-page share message: the URL, title and description go into a WXMediaMessage,
 * then a thumbnail from thumbBitmap, or from thumbUrl when no bitmap is set, is compressed and
 * stored in thumbData before the message is emitted.
 */
package org.dalmemex.opensdk.wechat.media;

import android.graphics.Bitmap;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

/**
 * 网页类型的分享媒体
 * 可以分享网页链接到微信上，分享时，可以携带缩率图
 */
public class WebPageMedia extends WeChatShareMedia{
  public String title;
  public String description;
  public String url;
  public String thumbUrl;
  public Bitmap thumbBitmap;

  @Override
  public String getType() {
    return "webPage";
  }

  @Override
  public Observable<WXMediaMessage> buildMessage() {
    WXWebpageObject webpageObject = new WXWebpageObject();
    webpageObject.webpageUrl = url;
    WXMediaMessage message = new WXMediaMessage();
    message.mediaObject = webpageObject;
    message.title = title;
    message.description = description;
    // flatMap delays the thumbnail step until the message is emitted; zip pairs that single
    // message with the first thumbnail bytes, so a thumbnail error fails the whole result instead
    // of emitting a message without thumbData.
    return Observable.just(message).flatMap(new Function<WXMediaMessage, ObservableSource<WXMediaMessage>>() {
      @Override
      public ObservableSource<WXMediaMessage> apply(WXMediaMessage wxMediaMessage) {
        // thumbBitmap wins when both are set; thumbUrl is used only when thumbBitmap is null.
        if(thumbBitmap!=null){
          return Observable.zip(Observable.just(wxMediaMessage),loadThumbFromBitmap(thumbBitmap), new BiFunction<WXMediaMessage, byte[], WXMediaMessage>() {
            @Override
            public WXMediaMessage apply(WXMediaMessage message, byte[] bytes) {
              message.thumbData = bytes;
              return message;
            }
          });
        }else {
          return Observable.zip(Observable.just(wxMediaMessage),loadThumbFromUrl(thumbUrl), new BiFunction<WXMediaMessage, byte[], WXMediaMessage>() {
            @Override
            public WXMediaMessage apply(WXMediaMessage message, byte[] bytes) {
              message.thumbData = bytes;
              return message;
            }
          });
        }
      }
    });
  }
}
