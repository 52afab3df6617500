/*
 * Returns a fresh builder on each call, set to write null fields out instead of dropping them.
 */
package com.velnenia.repository.base.gson;

import com.google.gson.GsonBuilder;

/**
 * The Gson set-up of app B's API client.
 */
public class GsonProvider {

    public static GsonBuilder getBuilder() {
        return new GsonBuilder().serializeNulls();
    }
}
