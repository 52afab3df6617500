/*
 * Lazily builds one shared Qiniu UploadManager for the upload services in this package, and holds
 * the address prefix that is joined to each upload key to form the returned file address.
 */
package com.obbemex.shop.repository.remote.upload;

import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

public class QiNiuManager {
    static final String OUTER_LINK = "http://uploads.example/";
    private static UploadManager sUploadManager;

    static UploadManager getUploadManager() {
        if (sUploadManager == null) {
            // The system property "buy.qiniu.upload" replaces both upload hosts.
            String upload = System.getProperty("buy.qiniu.upload");
            Zone zone = new Zone(
                    new ServiceAddress(upload != null ? upload : "https://up-z2.qiniu.com"),
                    new ServiceAddress(upload != null ? upload : "https://upload-z2.qiniu.com")
            );

            // With 262144-byte chunks and a 524288-byte threshold, a 1 MiB file is sent as four
            // chunks while a 400 KiB file goes up in one request; a null recorder means chunk
            // progress is not saved.
            Configuration config = new Configuration.Builder().
                    chunkSize(256 * 1024).        //分片上传时，每片的大小
                    putThreshhold(512 * 1024).    //启用分片上传阀值
                    connectTimeout(10).            //链接超时，秒
                    responseTimeout(60).        //服务器响应超时，秒
                    recorder(null).  // recorder分片上传时，已上传片记录器
                    zone(zone).
                    build();

            sUploadManager = new UploadManager(config);
        }

        return sUploadManager;
    }
}
