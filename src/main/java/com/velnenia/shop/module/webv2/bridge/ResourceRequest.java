/*
 * Wraps a WebView resource request or a raw URL string, parses it with the nested ParsedUrl, and
 * classifies the resource by the extension at the end of its path. Both constructors swallow any
 * parse failure and leave the URL null, so callers must check getUrl first. resolveExtension runs
 * only after a successful parse and sets extension and mimeType together. When no known extension
 * matches, both stay null and isImage, isCss and isJs all return false.
 */
package com.velnenia.shop.module.webv2.bridge;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;

import java.net.MalformedURLException;

public class ResourceRequest {
    private ParsedUrl url;
    private String extension;
    private String mimeType;
    public ResourceRequest(WebResourceRequest request) {
        try{
           Uri uri =  request.getUrl();
           if(uri != null){
               url = new ParsedUrl(uri.toString());
               resolveExtension();
           }else {
               url = null;
           }
        }catch (Exception exception){
            url = null;
        }
    }

    public ResourceRequest(String url) {
        try{
            this.url = new ParsedUrl(url);
            resolveExtension();
        }catch (Exception exception){
            this.url = null;
        }
    }

    @Nullable
    public ParsedUrl getUrl() {
        return url;
    }

    public String getMimeType() {
        return mimeType;
    }

    /**
     * Only png, jpg and jpeg count, so a .gif or .webp path yields false.
     */
    public boolean isImage(){
        if(TextUtils.isEmpty(extension)){
            return false;
        }
        return extension.equals(".png")||
                extension.equals(".jpg")||
                extension.equals(".jpeg");
    }

    public boolean isCss(){
        if(TextUtils.isEmpty(extension)){
            return false;
        }
        return extension.equals(".css");
    }

    public boolean isJs(){
        if(TextUtils.isEmpty(extension)){
            return false;
        }
        return extension.equals(".js");
    }

    /**
     * Matching uses the lowercased path, without query or fragment, so "/img/A.PNG?x=1" gives
     * ".png" and "image/png". The jpg check cannot catch jpeg paths, because ".jpeg" does not end
     * with ".jpg".
     */
    private void resolveExtension(){
        if(this.url != null){
            String path = this.url.getPath();
            if(!TextUtils.isEmpty(path)){
                path = path.toLowerCase();
                if(path.endsWith(".png")){
                    extension = ".png";
                    mimeType = "image/png";
                }else if(path.endsWith(".jpg")) {
                    extension = ".jpg";
                    mimeType = "image/jpg";
                }else if(path.endsWith(".jpeg")) {
                    extension = ".jpeg";
                    mimeType = "image/jpeg";
                }else if(path.endsWith(".js")) {
                    extension = ".js";
                    mimeType = "application/javascript";
                }else if(path.endsWith(".css")) {
                    extension = ".css";
                    mimeType = "text/css";
                }
            }
        }
    }
    public static class ParsedUrl{

        private String scheme;
        private String host;
        private int port = -1;
        private String authority;
        private String url;
        private String pathWithQuery;
        private String query;
        private String path;

        public ParsedUrl(String url) {
            this.url = url;
            try {
                if (url == null || url.length() == 0)
                    throw new MalformedURLException("Empty URL :" + url);

                int index = url.indexOf("://");
                if (index == -1) {
                    throw new MalformedURLException("no protocol :" + this.url);
                }

                this.scheme = url.substring(0, index);
                String spec = url.substring(index + "://".length(), url.length());
                if (spec.length() == 0) {
                    throw new MalformedURLException("no authority :" + this.url);
                }

                //解析host
                index = spec.indexOf('/');
                if(index == -1){
                    this.host = spec;
                    this.authority = spec;
                    return;
                }else {
                    this.host = spec.substring(0, index);
                    this.authority = spec.substring(0, index);
                    this.pathWithQuery = spec.substring(index, spec.length());
                }
                //解析query
                if(this.pathWithQuery.indexOf('?') == -1){
                    // Without a query, the fragment is cut at the last '#', so "/a/b.css#c" gives
                    // path "/a/b.css".
                    index = this.pathWithQuery.lastIndexOf('#');
                    if(index == -1){
                        this.path = pathWithQuery;
                    }else {
                        this.path = pathWithQuery.substring(0, index);
                    }
                }else {
                    String[] pathParts = this.pathWithQuery.split("[?]");
                    // Exactly one '?' is accepted: "/p?a?b" splits into three parts and is
                    // rejected.
                    if(pathParts.length == 2){
                        this.path = pathParts[0];
                        index = pathParts[1].lastIndexOf('#');
                        if(index == -1){
                            this.query = pathParts[1];
                        }else {
                            this.query = pathParts[1].substring(0, index);
                        }
                    }else {
                        throw new MalformedURLException("Query :" + pathParts[1] + " url: " + this.url);
                    }
                }
            }catch (MalformedURLException exception){
                throw sneakyThrow(exception);
            }catch (Exception exception){
                // Any other failure is rewrapped as MalformedURLException with the original as its
                // cause, so callers see one exception type.
                MalformedURLException exception2 = new MalformedURLException(exception.getMessage());
                exception2.initCause(exception);
                throw sneakyThrow(exception2);
            }
        }

        public String getUrl() {
            return url;
        }

        public String getPathWithQuery() {
            return pathWithQuery;
        }

        public String getPath() {
            return path;
        }

        @Override
        public String toString() {
            return url;
        }

        // 不声明受检异常而直接抛出
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The unchecked cast lets a checked Throwable pass as T. Callers write throw
            // sneakyThrow(...) so the compiler knows the statement never completes normally.
            throw (T) thrown;
        }
    }
}
