/*
 * Serves selected WebView script and stylesheet requests from a disk cache, downloading and
 * storing them on a miss. intercept wraps the request in ResourceRequest, handleRequest decides
 * which URLs qualify, and loadCachedResource either streams a cached file or fetches the URL
 * through OkHttp. After a fetch it writes the body into the cache and streams the written file. A
 * null return leaves the WebView to load the resource itself. pendingCalls tracks downloads by
 * URL, so a repeat download of one URL cancels the earlier call.
 */
package com.velnenia.shop.module.webv2.bridge;

import android.app.Application;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.util.LruCache;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.velnenia.core.cache.DiskLruCache;
import com.velnenia.shop.module.webv2.bridge.ResourceRequest.ParsedUrl;

import org.utils.base.AppUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class WebResourceCache {
    /**
     * volatile is needed for the double-checked locking in getInstance to publish a fully built
     * instance.
     */
    private volatile static WebResourceCache instance;
    private ResourceCache cache;
    private Application application;
    /**
     * Keyed by the full URL string. It is a concurrent map because intercept is meant for worker
     * threads and several calls can run at once.
     */
    private Map<String, Call> pendingCalls = new ConcurrentHashMap<>();
    private OkHttpClient client;

    private WebResourceCache(Application application) {
        this.application = application;
        // If the disk cache cannot be opened, NullCache misses every lookup and stores nothing.
        // Qualifying requests are then still downloaded but end in a null response.
        try{
            this.cache = new DiskCache(application);
        }catch (IOException exception){
            this.cache = new NullCache();
        }

        this.client = new OkHttpClient.Builder()
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    public static WebResourceCache getInstance(Context context){
        if (instance == null) {
            synchronized (WebResourceCache.class) {
                if (instance == null) {
                    // Only the application context is kept, so an Activity passed in is not
                    // retained.
                    instance = new WebResourceCache((Application) context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Nullable
    @WorkerThread
    public WebResourceResponse intercept(WebResourceRequest request){
        return handleRequest(new ResourceRequest(request));
    }

    @Nullable
    @WorkerThread
    public WebResourceResponse intercept(String url){
        return handleRequest(new ResourceRequest(url));
    }

    @Nullable
    @WorkerThread
    private WebResourceResponse handleRequest(ResourceRequest request){
        ParsedUrl url = request.getUrl();
        if(url == null){
            return null;
        }

        // Images are never intercepted, whatever their path.
        if(request.isImage()){
            return null;
        }

        // isCss and isJs imply a non-empty path, which is only set together with pathWithQuery, so
        // the startsWith calls below never see null.
        if(request.isCss()){
            String path = url.getPathWithQuery();
            // The prefix is matched against the path plus query, so "/static/css/app.9c1e.css"
            // qualifies while "/static/css/theme.css" returns null.
            if(path.startsWith("/static/css/app.")){
                return loadCachedResource(request);
            }
        }else if(request.isJs()){
            String path = url.getPathWithQuery();
            if(path.startsWith("/static/js/app.")
                    || path.startsWith("/static/js/vendor.")){
                return loadCachedResource(request);
            }
        }

        return null;
    }

    /**
     * The cache key is the full URL, so the same file under a different query string is stored
     * separately. The mime type comes from resolveExtension and the encoding is always utf-8.
     */
    private WebResourceResponse loadCachedResource(ResourceRequest request){
        ParsedUrl url = request.getUrl();
        if(url != null){
            File file = cache.getFile(url.getUrl());
            if(file != null){
                try {
                    return new WebResourceResponse(request.getMimeType(), "utf-8", new FileInputStream(file));
                } catch (FileNotFoundException e) {
                    return null;
                }
            }else {
                try {
                    String u = url.getUrl();
                    // putFile consumes the network stream before the response is built, so the
                    // response reads from the written file, not the network.
                    InputStream inputStream = downloadStream(u);
                    if(inputStream != null){
                        File outputFile = cache.putFile(u, inputStream);
                        if(outputFile != null){
                            try{
                                inputStream.close();
                                pendingCalls.remove(u);
                            }catch (Exception exception){
                                // no handle
                            }
                            return new WebResourceResponse(request.getMimeType(), "utf-8", new FileInputStream(outputFile));
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }
        }
        return null;
    }

    /**
     * Cancels any call already recorded for this URL, then runs a synchronous request. A non-2xx
     * response has its body closed and yields null. A successful one is recorded in pendingCalls
     * and its byte stream is handed to the caller, which must close it.
     */
    private InputStream downloadStream(String url){
        Call call = pendingCalls.get(url);
        if(call != null){
            if(!call.isCanceled()){
                call.cancel();
            }
            pendingCalls.remove(url);
        }
        try {
            Call newCall = client.newCall(new Request.Builder().url(url).build());
            Response response =  newCall.execute();
            ResponseBody body = response.body();
            if(!response.isSuccessful()){
                if(body != null){
                    body.close();
                }
                return null;
            }
            pendingCalls.put(url, newCall);
            if(body != null){
                return body.byteStream();
            }
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static class DiskCache implements ResourceCache{
        /**
         * Weighed by file length, so it holds up to 10 MiB of files; getFile checks it before the
         * disk cache.
         */
        private LruCache<String, File> memoryCache = new LruCache<String, File>(10 * 1024 * 1024) {
            @Override
            protected int sizeOf(String key, File value) {
                return entrySize(key, value);
            }

            protected int entrySize(String key, File value){
                return (int) value.length();
            }
        };
        private DiskLruCache diskCache;

        private DiskCache(Application context) throws IOException {
            File fileCache = new File(context.getCacheDir(), "WebCache");
            // Opens the cache with one value per entry and a 100 MiB limit, passing the app's
            // version code as the cache version.
            this.diskCache = DiskLruCache.open(fileCache, AppUtils.getVersionCode(context), 1, 100 * 1024 * 1024);
        }

        @Override
        public synchronized File getFile(String url) {
            // Entries are looked up by the MD5 hex of the URL, the same key putFile writes under.
            url = hashKey(url);
            File file = memoryCache.get(url);
            if(file != null && file.exists()){
                return file;
            }
            try{
                DiskLruCache.Snapshot snapshot = diskCache.get(url);
                if(snapshot != null){
                    return snapshot.getFile(0);
                }
                return null;
            }catch (Exception exception){
                // no handle
            }
            return null;
        }

        @Override
        public synchronized File putFile(String url, InputStream inputStream) throws IOException {
            OutputStream outputStream = null;
            try {
                url = hashKey(url);
                DiskLruCache.Editor editor = diskCache.edit(url);
                // A null editor makes putFile return null, which loadCachedResource treats as a
                // failed store.
                if(editor != null){
                    File file = editor.getFile(0);
                    if(file.exists() || file.createNewFile()){
                        outputStream = new BufferedOutputStream(new FileOutputStream(file));
                        int read = -1;
                        // Copies one byte per read; the BufferedOutputStream batches the writes.
                        while (((read = inputStream.read()) != -1)){
                            outputStream.write(read);
                        }
                        try {
                            editor.commit();
                        }finally {
                            // Runs even when commit throws, so the entry is aborted unless the
                            // commit went through.
                            editor.abortUnlessCommitted();
                        }
                        return file;
                    }
                }
            } finally {
                if(outputStream != null){
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        // Ignore
                    }
                }
            }
            return null;
        }

        /**
         * Produces the MD5 hex digest of the URL bytes, falling back to the decimal
         * String.hashCode if MD5 is unavailable.
         */
        private String hashKey(String key){
            String cacheKey;
            try {
                final MessageDigest mDigest = MessageDigest.getInstance("MD5");
                mDigest.update(key.getBytes());
                cacheKey = toHex(mDigest.digest());
            } catch (NoSuchAlgorithmException e) {
                cacheKey = String.valueOf(key.hashCode());
            }
            return cacheKey;
        }

        /**
         * Each byte is masked to 0-255 and written as two hex digits: 0x0A gives "0a" and -1 gives
         * "ff", so an MD5 digest becomes 32 characters.
         */
        private String toHex(byte[] bytes){
            StringBuilder builder = new StringBuilder();
            for (byte aByte : bytes) {
                String hex = Integer.toHexString(0xFF & aByte);
                if (hex.length() == 1) {
                    builder.append('0');
                }
                builder.append(hex);
            }
            return builder.toString();
        }
    }

    /**
     * Fallback for when the disk cache cannot be opened. It reports a miss on every lookup and
     * stores nothing.
     */
    private static class NullCache implements ResourceCache{

        @Override
        public File getFile(String key) {
            return null;
        }

        @Override
        public File putFile(String url, InputStream inputStream) {
            return null;
        }
    }

    public interface ResourceCache{
        @Nullable
        File getFile(String key);
        @Nullable
        File putFile(String key, InputStream inputStream) throws IOException;
    }
}
