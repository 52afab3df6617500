// Stand-in for Tencent MTA's com.tencent.stat.MtaSDkException (MTA is not served by any registry).
package com.tencent.stat;

public class MtaSDkException extends Exception {
    public MtaSDkException(String message) {
        super(message);
    }
}
