/*
 * Getter-only holder for the list of category tabs, each a parcelable header carrying a name and
 * an id.
 */
package com.velnenia.repository.remote.data;

import java.util.List;

/**
 * The whole envelope {respCode, message, data} of an endpoint whose data is a list.
 */
public class BananaExchangeEntity {
    private List<BananaExchangeHeaderEntity> data;

    public List<BananaExchangeHeaderEntity> getData() {
        return data;
    }
}
