/*
 * Serialised by Gson, whose default naming uses each field name as the JSON key, so the fields are
 * the names sent to the server. is_default goes out as true or false.
 */
package com.obbemex.shop.repository.remote.param;

/**
 * Body of creating or updating a delivery address.
 */
public class DeliveryAddressParam {
    private String username;
    private String phone;
    private String province;
    private String city;
    private String district;
    private String detail;
    private boolean is_default;

    public DeliveryAddressParam(String username, String phone, String province, String city,
                                String district, String detail, boolean isDefault) {
        this.username = username;
        this.phone = phone;
        this.province = province;
        this.city = city;
        this.district = district;
        this.detail = detail;
        this.is_default = isDefault;
    }
}
