/*
 * Turns a parameter map into a WeChat share request and sends it through IWXAPI. share stores the
 * map in mParam, which every builder reads through getParamString and getBitmap, so share must run
 * before any of them. The shareType value picks one of six message builders, while the scene,
 * transaction and thumbnail handling are shared. An unsupported type is not sent and is reported
 * to the WeChatApiImpl result receiver when one is set.
 */
package org.dalmemex.opensdkhelper.wechat;

import android.graphics.Bitmap;
import android.os.SystemClock;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;
import java.util.Map;

class ShareApi {
    private IWXAPI api;
    private WeChatApiImpl weChatApi;
    /**
     * Parameters of the current share call; each share call replaces them, and all helper methods
     * read them.
     */
    private Map<String,Object> mParam;

    ShareApi(IWXAPI api ,WeChatApiImpl weixinManager) {
        this.api = api;
        this.weChatApi = weixinManager;
    }

    /**
     * Keys read from the map are shareType, transaction, scene, text, description, title, img,
     * thumb, musicUrl, videoUrl, webpageUrl, version_type, userName and path.
     */
    public void share(Map<String,Object> param){
        mParam = param;
        String shareType = getParamString("shareType");
        // isSupportShare accepts exactly the six types dispatched below, so a new type must be
        // added in both places. For any other type, the else branch reports failure code -1 only
        // when a result receiver is set; otherwise the call does nothing.
        if(isSupportShare(shareType)){
            WXMediaMessage msg = null;
            if("text".equals(shareType)){
                msg = shareText();
            }else if("image".equals(shareType)){
                msg = shareImage();
            }else if("music".equals(shareType)){
                msg = shareMusic();
            }else if("video".equals(shareType)){
                msg = shareVideo();
            }else if ("webPage".equals(shareType)){
                msg = shareWebPage();
            }else if("miniProgram".equals(shareType)){
                msg = shareMiniProgram();
            }
            // The request combines the built message with a transaction id and a scene, both
            // computed from the same map.
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.message = msg;
            req.transaction = buildTransaction();
            req.scene = getScene();
            api.sendReq(req);
        }else{
            if(weChatApi.resultReceiver != null){
                weChatApi.resultReceiver.weChatCallBack.onFailure(new WeChatResult(-1,"不支持的分享类型"));
            }
        }
    }


    private String buildTransaction() {
        String type = getParamString("transaction");
        // getParamString gives an empty string for a missing key. A caller-supplied transaction is
        // therefore used as given; otherwise one is built from the share type plus the current
        // thread's running time in milliseconds, so shareType image at 842 ms gives image842.
        return (type == null || type.isEmpty()) ? getParamString("shareType") + SystemClock.currentThreadTimeMillis() : type;
    }

    /**
     * Unknown or missing scene values give WXSceneSession, the SDK's default scene.
     */
    private int getScene(){
        // Matching is case-sensitive, so a value of Timeline also ends in the session scene.
        String val = getParamString("scene");
        if("session".equals(val)){
            return SendMessageToWX.Req.WXSceneSession;
        }
        if("timeline".equals(val)){
            return SendMessageToWX.Req.WXSceneTimeline;
        }
        if("favorite".equals(val)){
            return SendMessageToWX.Req.WXSceneFavorite;
        }
        return SendMessageToWX.Req.WXSceneSession;
    }

    private boolean isSupportShare(String type){
        return "text".equals(type) || "image".equals(type) || "music".equals(type)|| "video".equals(type) || "webPage".equals(type) || "miniProgram".equals(type);
    }

    private WXMediaMessage shareText(){
        WXTextObject textObj = new WXTextObject();
        // Missing text or description values become empty strings, not null.
        textObj.text = getParamString("text");
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = getParamString("description");
        return msg;
    }

    private WXMediaMessage shareImage(){
        // Only a Bitmap stored under img is used; any other value makes this builder return null.
        Bitmap image = getBitmap("img");
        if(image != null){
            WXImageObject imgObject = new WXImageObject(image);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObject;
            //设置略缩图
            Bitmap thumbBmp = Bitmap.createScaledBitmap(image, 150, 150, true);
            // The caller's bitmap is recycled once the image object and the 150x150 thumbnail have
            // been made from it, so it must not be reused. The thumbnail itself is recycled inside
            // bmpToByteArray.
            image.recycle();
            msg.thumbData = bmpToByteArray(thumbBmp, true);
            return msg;
        }
        return null;
    }

    private WXMediaMessage shareMusic(){
        //初始化一个WXMusicObject，填写url
        WXMusicObject music = new WXMusicObject();
        music.musicUrl = getParamString("musicUrl");
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = music;
        msg.title = getParamString("title");
        msg.description = getParamString("description");
        // The thumb bitmap is optional. When present, it is PNG-encoded and recycled, so the
        // caller cannot use it after the share; the builders below treat thumb the same way.
        Bitmap thumb = getBitmap("thumb");
        if(thumb != null){
            msg.thumbData = bmpToByteArray(thumb,true);//设置略缩图
        }
        return msg;
    }

    private WXMediaMessage shareVideo(){
        WXVideoObject video = new WXVideoObject();
        video.videoUrl = getParamString("videoUrl");
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = video;
        msg.title = getParamString("title");
        msg.description = getParamString("description");
        Bitmap thumb = getBitmap("thumb");
        if(thumb != null){
            msg.thumbData = bmpToByteArray(thumb,true);
        }
        return msg;
    }

    private WXMediaMessage shareWebPage(){
        WXWebpageObject pageObject = new WXWebpageObject();
        pageObject.webpageUrl = getParamString("webpageUrl");
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = pageObject;
        msg.title = getParamString("title");
        msg.description = getParamString("description");
        Bitmap thumb = getBitmap("thumb");
        if(thumb != null){
            msg.thumbData = bmpToByteArray(thumb,true);
        }
        return msg;
    }

    private WXMediaMessage shareMiniProgram(){
        WXMiniProgramObject pageObject = new WXMiniProgramObject();
        pageObject.webpageUrl = getParamString("webpageUrl");
        // Matching is case-sensitive, and a missing or unrecognized version_type falls back to the
        // release type.
        String versionType = getParamString("version_type");
        if("release".equals(versionType)){
            pageObject.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
        }else if("test".equals(versionType)){
            pageObject.miniprogramType = WXMiniProgramObject.MINIPROGRAM_TYPE_TEST;
        }else if("preview".equals(versionType)){
            pageObject.miniprogramType = WXMiniProgramObject.MINIPROGRAM_TYPE_PREVIEW;
        }else {
            pageObject.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        }
        pageObject.userName = getParamString("userName");//小程序的原始ID
        pageObject.path = getParamString("path");
        // Unlike the other builders, this one passes the media object to the WXMediaMessage
        // constructor instead of assigning mediaObject afterward.
        WXMediaMessage msg = new WXMediaMessage(pageObject);
        msg.title = getParamString("title");
        msg.description = getParamString("description");
        Bitmap thumb = getBitmap("thumb");
        if(thumb != null){
            msg.thumbData = bmpToByteArray(thumb,true);
        }
        return msg;
    }

    private String getParamString(String key){
        Object val = mParam.get(key);
        // Non-String values such as numbers count as missing. The result is never null, so unset
        // fields become empty strings.
        if(val != null && val instanceof String){
            return (String)val;
        }
        return "";
    }

    private Bitmap getBitmap(String key){
        Object val = mParam.get(key);
        // Returns null both for a missing key and for a value of any other type, and the builders
        // treat null as no image.
        if(val != null && val instanceof Bitmap){
            return (Bitmap)val;
        }
        return null;
    }


    /**
     * 将bmp转化为ByteArray
     */
    private static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        // PNG is lossless, so the quality argument of 100 has no effect on the encoded bytes.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        // The bytes are copied out before closing. Closing a ByteArrayOutputStream has no effect,
        // so the catch only satisfies the declared exception.
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

}
