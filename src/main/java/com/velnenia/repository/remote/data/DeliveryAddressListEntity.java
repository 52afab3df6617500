/*
 * Getter-only holder for a list of addresses that reuses DeliveryAddressEntity as its item type.
 */
package com.velnenia.repository.remote.data;

import java.util.List;

/**
 * The "data" of its endpoint's envelope {respCode, message, data}.
 */
public class DeliveryAddressListEntity {
    private List<DeliveryAddressEntity> results;

    public List<DeliveryAddressEntity> getResults() {
        return results;
    }
}
