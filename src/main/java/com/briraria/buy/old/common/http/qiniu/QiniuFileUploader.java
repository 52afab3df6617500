/*
 * Uploads a local file to Qiniu storage in two asynchronous steps: it fetches an upload token from
 * UrlCenter.QINIU_TOKEN through MyHttpRequest, then hands the file to a shared UploadManager. The
 * caller's DataRequestListener receives every outcome. On success it gets a CDN URL string built
 * from the object key. On failure it gets ERR_INVALIDE_TOKEN for a missing or unparsable token,
 * ERR_FAILURE for an upload the server rejects, or the HTTP error passed through unchanged. The
 * UploadManager is built on first use and reused afterwards.
 */
package com.briraria.buy.old.common.http.qiniu;

import android.content.Context;
import android.text.TextUtils;

import com.briraria.android.framework.httprequest.IHttpRequest;
import com.briraria.android.framework.httprequest.responsecallbacks.DataRequestListener;
import com.briraria.android.frameworkbase.utils.SLog;
import com.briraria.buy.app.UrlCenter;
import com.briraria.buy.old.common.http.MyHttpRequest;
import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装上传文件到七牛
 */
public class QiniuFileUploader {


    private static UploadManager sUploadManager;

    public static final int ERR_INVALIDE_TOKEN = 17;
    public static final int ERR_FAILURE = 18;

    /**
     * 先获取七牛token再上传文件，结果通过listener回调
     */
    public static final void uploadFile(Context context, final String srcFilePath, final DataRequestListener listener) {
        IHttpRequest request = new MyHttpRequest(context);
        request.get(UrlCenter.QINIU_TOKEN, null, new DataRequestListener<String>(String.class) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);

                try {
                    // optString returns "" when "value" is missing, so such a response reaches the
                    // empty-token check in the private uploadFile instead of throwing.
                    String qiniuToken = new JSONObject(response).optString("value");
                    uploadFile(qiniuToken, srcFilePath, listener);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Only a response that is not valid JSON lands here.
                    listener.onFailure(e, ERR_INVALIDE_TOKEN, "token 失效");
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                listener.onFailure(t, errorNo, strMsg);
            }
        });


    }

    /**
     * srcFilePath must not be null, because startsWith below would throw.
     */
    private static void uploadFile(final String qiniuToken, final String srcFilePath, final DataRequestListener listener) {
        if (TextUtils.isEmpty(qiniuToken)) {
            listener.onFailure(new UnknownError(), ERR_INVALIDE_TOKEN, "token 失效");
            return;
        }


        String filePath;
        if (srcFilePath.startsWith("file://")) {
            filePath = srcFilePath.substring("file://".length());
        } else {
            filePath = srcFilePath;
        }
        UploadManager manager = getUploadManager();

        // The object key is the current time in milliseconds as a decimal string, so two uploads
        // started in the same millisecond get the same key.
        String key = "" + System.currentTimeMillis();
        // 上传文件
        manager.put(filePath, key, qiniuToken,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        SLog.e("uploader", key + ",\r\n " + info + ",\r\n " + res);
                        if (info.isOK()) {
                            // Uses the key returned by the completion callback, which becomes the
                            // last path segment of the public URL.
                            String iconUrl = "http://files.cdn.example/" + key;
                            listener.onSuccess(iconUrl);
                        } else {
                            listener.onFailure(new UnknownError(), ERR_FAILURE, "图片上传失败！");
                        }
                    }
                }, null);
    }


    public static UploadManager getUploadManager() {
        if (sUploadManager == null) {
            Zone myZone = new Zone(
                    new ServiceAddress("http://up-z2.qiniu.com"),
                    new ServiceAddress("http://upload-z2.qiniu.com")
            );
            // Files larger than 512 KB (524288 bytes) are sent in 256 KB (262144 byte) chunks, and
            // smaller files go up in a single request. The zone fixes the upload hosts to the two
            // addresses above.
            Configuration myConfig = new Configuration.Builder()
                    .chunkSize(256 * 1024)  //分片上传时，每片的大小
                    .putThreshhold(512 * 1024)  // 启用分片上传阀值。
                    .connectTimeout(10) // 链接超时
                    .responseTimeout(60) // 服务器响应超时
                    .recorder(null)  // 分片上传时，已上传片记录器
                    .zone(myZone)
                    .build();
            sUploadManager = new UploadManager(myConfig);
        }
        return sUploadManager;
    }

    /**
     * Runs the full token-then-upload flow with an empty path and a listener that only defers to
     * its base class.
     */
    public static final void test(Context context) {
        uploadFile(context, "", new DataRequestListener(Object.class) {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }
}
