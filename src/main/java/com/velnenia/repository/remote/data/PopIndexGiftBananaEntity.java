/*
 * Two read-only strings, img and url; nothing here checks them or gives a default, so either may
 * be null.
 */
package com.velnenia.repository.remote.data;

/**
 * The "data" of its endpoint's envelope {respCode, message, data}.
 */
public class PopIndexGiftBananaEntity {
    private String img;
    private String url;

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
