/*
 * Response base type whose isNull flag the response converter sets to mark an empty reply.
 */
package com.obbemex.shop.repository.net;

import com.google.gson.annotations.Expose;

public class ServerNullableBean {
    @Expose(deserialize = false,serialize = false)
    private boolean isNull;

    public boolean isNull() {
        return isNull;
    }

    public void setNull(boolean aNull) {
        isNull = aNull;
    }
}
