/*
 * Holds one delivery address: the receiver's name and phone, plus province, city and district.
 */
package com.briraria.buy.me.bean;

import java.io.Serializable;

/**
 * A delivery address as the course order screen reads it; the id is numeric, 0 when unknown.
 */
public class AddressBean implements Serializable {
    /**
     * No field is assigned in this class, so values come only from deserialization. Missing
     * strings stay null.
     */
    private long id;
    private String username;
    private String phone;
    private String province;
    private String city;
    private String district;

    public long getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
