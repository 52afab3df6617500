/*
 * Carries a flag saying a server object is null; a Gson that honours @Expose never reads or writes
 * this flag.
 */
package com.briraria.buy.v2.net;

import com.google.gson.annotations.Expose;

public class ServerNullableBean {

    @Expose(deserialize = false, serialize = false)
    private boolean isNull;

    public boolean isNull() {
        return isNull;
    }

    public void setNull(boolean aNull) {
        isNull = aNull;
    }
}
