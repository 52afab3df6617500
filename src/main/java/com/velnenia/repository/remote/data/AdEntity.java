/*
 * Getter-only holder for a list of items, each pairing an image string with a jump URL.
 */
package com.velnenia.repository.remote.data;

import java.util.List;

/**
 * The whole envelope {respCode, message, data} of an endpoint whose data is a list.
 */
public class AdEntity {
    private List<ItemEntity> data;

    /**
     * Null, not an empty list, when the list was never filled in.
     */
    public List<ItemEntity> getData() {
        return data;
    }

    public static class ItemEntity {
        private String img;
        private String jumpUrl;

        public String getImg() {
            return img;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }
    }
}
