/*
 * Holds a receiver's name, phone and address, with receiver_phone and receiver_address mapped onto
 * camel-case fields. All are read-only strings, null when absent.
 */
package com.obbemex.shop.repository.data;

import com.google.gson.annotations.SerializedName;

public class CompanyAddressBean {
    private String receiver;
    @SerializedName("receiver_phone")
    private String receiverPhone;
    @SerializedName("receiver_address")
    private String receiverAddress;

    public String getReceiver() {
        return receiver;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }
}
