/*
 * Uploads a local image to Qiniu storage in two steps: it fetches an upload token from the app
 * server, then hands the file and token to a shared UploadManager. The public uploadFile does the
 * token request and the private overload does the upload; the caller's listener receives either a
 * URL string or a failure with an error code. The upload manager is built on first use and reused
 * for every later upload.
 */
package com.briraria.buy.common.http.qiniu;

import android.content.Context;
import android.text.TextUtils;

import com.briraria.android.framework.httprequest.IHttpRequest;
import com.briraria.android.framework.httprequest.responsecallbacks.DataRequestListener;
import com.briraria.android.frameworkbase.utils.SLog;
import com.briraria.buy.app.UrlCenter;
import com.briraria.buy.common.http.MyHttpRequest;
import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import org.json.JSONException;
import org.json.JSONObject;

public class QiniuFileUploader {
    /**
     * Codes this class passes as errCode: 17 for a missing or unreadable token, 18 for a failed
     * upload.
     */
    public static final  int ERR_INVALIDE_TOKEN = 17;
    public static final int ERR_FAILURE = 18;



    /**
     * The listener is raw-typed; on success it receives the uploaded file's URL as a String.
     */
    @SuppressWarnings("rawtypes")
    public static final void uploadFile(final Context context, final String srcFilePath, final DataRequestListener listener) {
        final IHttpRequest request = new MyHttpRequest(context);
        request.get(UrlCenter.QINIU_TOKEN, null, new DataRequestListener<String>(String.class) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject object = new JSONObject(result);
                    // The token response must be a JSON object with a "value" field; optString
                    // yields an empty string when the field is absent, which the upload step
                    // treats as an invalid token.
                    String qiniuToken = object.optString("value") ;
                    uploadFile(qiniuToken, srcFilePath, listener);
                } catch (JSONException e) {
                    // A malformed token response is logged and reported as ERR_INVALIDE_TOKEN.
                    e.printStackTrace();
                    listener.onFailure(e, ERR_INVALIDE_TOKEN, "token 失效");
                }
            }

            @Override
            public void onFailure(Throwable exception, int errCode, String msg) {
                super.onFailure(exception, errCode, msg);
                // Token request failures reach the caller with the HTTP layer's code and message
                // unchanged.
                listener.onFailure(exception, errCode, msg);
            }

        });

    }


    @SuppressWarnings("rawtypes")
    private static void uploadFile(String qiniuToken, final String srcFilePath, final DataRequestListener listener)
    {
        // An empty or null token fails at once with ERR_INVALIDE_TOKEN and no upload is attempted.
        if (TextUtils.isEmpty(qiniuToken)) {
            listener.onFailure(new UnknownError(), ERR_INVALIDE_TOKEN, "token 失效");
            return;
        }else  {
            String filePath ;
            if (srcFilePath.startsWith("file://")) {
                filePath = srcFilePath.substring("file://".length());
            } else {
                filePath = srcFilePath ;
            }
            UploadManager manager = getUploadManager();
            // The storage key is the current time in milliseconds as a decimal string, so two
            // uploads in the same millisecond share a key.
            final String key = ""+System.currentTimeMillis();

            manager.put(filePath, key, qiniuToken,
                    new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject res) {
                            //res包含hash、key等信息，具体字段取决于上传策略的设置
                            SLog.e("debuglog", key+",\r\n "+info+",\r\n "+res);
                            // On success the public URL is the key appended to a fixed prefix.
                            if (info.isOK()) {
                                String iconUrl = "http://cdn.example/"+key ;
                                listener.onSuccess(iconUrl);
                            } else {
                                // The SDK's ResponseInfo is only logged; the caller gets a generic
                                // ERR_FAILURE.
                                listener.onFailure(new UnknownError(), ERR_FAILURE,"图片上传失败！");
                            }
                        }
                    }, null);
        }
    }

    /**
     * Created on first call to getUploadManager and kept for the life of the process.
     */
    private static UploadManager sUploadManager;

    public static UploadManager getUploadManager() {
        if (sUploadManager == null) {
            Zone myZone = new Zone(
                    new ServiceAddress("http://up-z2.qiniu.com"),
                    new ServiceAddress("http://upload-z2.qiniu.com")
            );

            // With these sizes a 300 KiB file goes up in one request, while a 1 MiB file, above
            // the 512 KiB threshold, is sent as four 256 KiB chunks.
            Configuration config = new Configuration.Builder()
                    .chunkSize(256 * 1024)        //分片上传时，每片的大小
                    .putThreshhold(512 * 1024)      //启用分片上传阀值
                    .connectTimeout(10)           //链接超时（秒）
                    .responseTimeout(60)          //服务器响应超时（秒）
                    .recorder(null)        //不记录上传断点信息
                    .zone(myZone)                 //设置区域，指定上传域名和备用域名
                    .build();
            sUploadManager = new UploadManager(config);
        }
        return sUploadManager;
    }

    /**
     * Starts the token fetch and upload with an empty source path and a listener that only
     * delegates to its base class.
     */
    public static final void test (final Context context) {
        uploadFile(context, "", new DataRequestListener(Object.class) {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
            }

            @Override
            public void onFailure(Throwable exception, int errCode, String msg) {
                super.onFailure(exception, errCode, msg);
            }
        });
    }

}
