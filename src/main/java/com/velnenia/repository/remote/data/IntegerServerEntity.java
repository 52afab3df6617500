/*
 * Numeric envelope read only through getValue, which supplies a caller-chosen default when the
 * number is missing.
 */
package com.velnenia.repository.remote.data;

import com.velnenia.repository.base.annotation.ApiResponseMarker;

/**
 * The whole envelope {respCode, message, data} of an endpoint whose data is a number.
 */
@ApiResponseMarker
public class IntegerServerEntity {
    private String respCode;
    private String message;
    private Integer data;

    /**
     * The number, or defaultValue when the server sent none.
     */
    public int getValue(int defaultValue) {
        // Example: a null data with default 5 gives 5, while a sent 0 stays 0.
        return data == null ? defaultValue : data;
    }
}
