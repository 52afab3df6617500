/*
 * Upload answer holding only the resulting url, which is null unless filled.
 */
package com.velnenia.repository.remote.data;

/**
 * The "data" of its endpoint's envelope {respCode, message, data}.
 */
public class UploadSingleFileResult {
    private String url;

    public String getUrl() {
        return url;
    }
}
