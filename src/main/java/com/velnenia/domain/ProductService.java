/*
 * Declares the delivery address calls: writes answer with a String, and reads return a
 * DeliveryAddress, a list or the DefaultAddress.
 */
package com.velnenia.domain;

import io.reactivex.Observable;
import com.velnenia.domain.model.DefaultAddress;
import com.velnenia.domain.model.DeliveryAddress;
import java.util.List;

/**
 * Delivery addresses: list, get, add, edit, delete, and the default one.
 */
public interface ProductService {

    /**
     * Five of the seven arguments are Strings in an ungrouped order, so swapped Strings still
     * compile; updateAddress adds the id in front of the same arguments.
     */
    Observable<String> createAddress(String mobile, String fullAddress, String province, boolean isDefault, String username, String city, String district);

    Observable<String> updateAddress(String id, String mobile, String fullAddress, String province, boolean isDefault, String username, String city, String district);

    Observable<String> deleteAddress(String id);

    Observable<DeliveryAddress> getAddress(String id);

    Observable<List<DeliveryAddress>> listAddresses(int page, int size);

    Observable<DefaultAddress> getDefaultAddress();
}
