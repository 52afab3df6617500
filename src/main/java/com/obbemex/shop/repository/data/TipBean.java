/*
 * Adds a message string to ServerNullableBean; the message is null when the response omits it.
 */
package com.obbemex.shop.repository.data;

import com.obbemex.shop.repository.net.ServerNullableBean;

public class TipBean extends ServerNullableBean {
    private String message;

    public String getMessage() {
        return message;
    }
}
