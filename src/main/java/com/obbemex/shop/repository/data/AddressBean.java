/*
 * Models one delivery address as parsed by Gson, and it is Serializable so it can be put into a
 * Bundle. The name and location fields have setters for editing, while id and the default flag are
 * only read.
 */
package com.obbemex.shop.repository.data;

import com.google.gson.annotations.SerializedName;
import com.obbemex.shop.repository.net.ServerNullableBean;
import java.io.Serializable;

public class AddressBean extends ServerNullableBean implements Serializable {
    /**
     * id has no setter, so an address keeps the id it was parsed with even after its other fields
     * are edited.
     */
    private String id;
    private String username;
    private String phone;
    private String province;
    private String city;
    private String district;
    private String detail;
    /**
     * is_default in the JSON maps to isDefault, since without the annotation Gson would look for a
     * key named isDefault. A missing key leaves the flag false.
     */
    @SerializedName("is_default")
    private boolean isDefault;

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public boolean isDefault() {
        return isDefault;
    }
}
