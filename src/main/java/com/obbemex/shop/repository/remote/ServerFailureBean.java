/*
 * Gson fills code and message by reflection from the error body. There are no setters, and a key
 * missing from the body leaves its field null.
 */
package com.obbemex.shop.repository.remote;

/**
 * The body of a server error answer (HTTP 4xx/5xx): {"code": "...", "message": "..."}.
 */
public class ServerFailureBean {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getServerMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "ServerFailureBean{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
