/*
 * Collects string pairs and file parts for request builders, which read them back through the live
 * getters. getUrlWithQueryString uses only the string pairs.
 */
package com.briraria.android.framework.httprequest;

import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求参数：普通的键值参数和要上传的文件参数
 */
public class UrlParams {

    /**
     * LinkedHashMap keeps insertion order, so pairs appear in the order they were put. Putting a
     * key again replaces its value but keeps its first position.
     */
    private final Map<String, String> mUrlParamMap = new LinkedHashMap<>();
    private final List<FileParam> mFileParamList = new ArrayList<>();

    public UrlParams put(String key, String value) {
        // Null keys or values are skipped, so an optional value can be passed without a check.
        if (key != null && value != null) {
            mUrlParamMap.put(key, value);
        }
        return this;
    }

    public UrlParams put(String key, File file) {
        // File parts form a list, so unlike string pairs the same key may be added several times.
        if (key != null && file != null) {
            mFileParamList.add(new FileParam(key, file));
        }
        return this;
    }

    public Map<String, String> getUrlParamMap() {
        return mUrlParamMap;
    }

    public List<FileParam> getFileParamList() {
        return mFileParamList;
    }

    /**
     * 把参数编码后拼在 url 后面，例如 ("http://h/a", {page=1}) 得到 "http://h/a?page=1"
     */
    public static String getUrlWithQueryString(String url, UrlParams params) {
        if (url == null || params == null || params.mUrlParamMap.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        sb.append(url.contains("?") ? "&" : "?");
        boolean first = true;
        for (Map.Entry<String, String> entry : params.mUrlParamMap.entrySet()) {
            if (!first) {
                sb.append('&');
            }
            first = false;
            // Uri.encode escapes keys and values, so "a b" becomes "a%20b".
            sb.append(Uri.encode(entry.getKey())).append('=').append(Uri.encode(entry.getValue()));
        }
        return sb.toString();
    }

    /**
     * 文件参数
     */
    public static class FileParam {
        public final String key;
        public final File file;

        public FileParam(String key, File file) {
            this.key = key;
            this.file = file;
        }
    }
}
