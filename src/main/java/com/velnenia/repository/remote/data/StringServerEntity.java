/*
 * Text envelope whose isOk tells success from failure by respCode alone.
 */
package com.velnenia.repository.remote.data;

import com.velnenia.repository.base.annotation.ApiResponseMarker;

/**
 * The whole envelope {respCode, message, data} of an endpoint whose data is a plain text.
 */
@ApiResponseMarker
public class StringServerEntity {
    private String respCode;
    private String message;
    private String data;

    public String getRespCode() {
        return respCode;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }

    public boolean isOk() {
        // Calling equals on the literal means a null respCode gives false instead of a
        // NullPointerException; only the exact text "0" passes, so "00" fails.
        return "0".equals(respCode);
    }
}
