package org.dalmemex.opensdk.wechat.media;

import android.graphics.Bitmap;

import b.a.d.b_2;
import b.a.d.e;
import b.a.f_2;
import b.a.i;

import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

/**
 * 网页类型的分享媒体
 * 可以分享网页链接到微信上，分享时，可以携带缩率图
 */
public class WebPageMedia extends WeChatShareMedia{
  /**
   * Web page share; title, description and url are copied into the message when it is built.
   */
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
  public f_2<WXMediaMessage> buildMessage() {
    WXWebpageObject webpageObject = new WXWebpageObject();
    webpageObject.webpageUrl = url;
    WXMediaMessage message = new WXMediaMessage();
    message.mediaObject = webpageObject;
    message.title = title;
    message.description = description;
    // The thumbnail is loaded after the message is created and then joined with it, so a failed
    // thumbnail load fails the whole message.
    return f_2.a(message).a(new e<WXMediaMessage, i<WXMediaMessage>>() {
      @Override
      public i<WXMediaMessage> a(WXMediaMessage wxMediaMessage) {
        // A set bitmap takes priority; thumbUrl is used only when thumbBitmap is null.
        if(thumbBitmap!=null){
          return f_2.a(f_2.a(wxMediaMessage),loadThumbFromBitmap(thumbBitmap), new b_2<WXMediaMessage, byte[], WXMediaMessage>() {
            @Override
            public WXMediaMessage a(WXMediaMessage message, byte[] bytes) {
              message.thumbData = bytes;
              return message;
            }
          });
        }else {
          return f_2.a(f_2.a(wxMediaMessage),loadThumbFromUrl(thumbUrl), new b_2<WXMediaMessage, byte[], WXMediaMessage>() {
            @Override
            public WXMediaMessage a(WXMediaMessage message, byte[] bytes) {
              message.thumbData = bytes;
              return message;
            }
          });
        }
      }
    });
  }
}
