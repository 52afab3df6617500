/*
 * Only data is declared, so the envelope's respCode and message are dropped, and the list is null
 * unless filled.
 */
package com.velnenia.repository.remote.data;

import java.util.List;

/**
 * The whole envelope {respCode, message, data} of an endpoint whose data is a list.
 */
public class SearchKeyListEntity {
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
