/*
 * Receives the address chosen in the picker, built by AddressPicker.
 */
package com.velnenia.integration.address;

public interface AddressCallback {
    void onAddressSelected(Address address);
}
