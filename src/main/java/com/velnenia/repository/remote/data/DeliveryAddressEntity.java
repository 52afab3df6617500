/*
 * Getter-only holder for one address: province, city and county, a street line, a contact name and
 * phone, an id and a default flag.
 */
package com.velnenia.repository.remote.data;

/**
 * The "data" of its endpoint's envelope {respCode, message, data}.
 */
public class DeliveryAddressEntity {
    private String address;
    private String city;
    private String county;
    private String id;
    /**
     * Primitive boolean: a missing flag reads as false, so no address counts as default unless the
     * field was set.
     */
    private boolean isDefault;
    private String linkMan;
    private String linkPhone;
    private String province;

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getCounty() {
        return county;
    }

    public String getId() {
        return id;
    }

    public boolean getIsDefault() {
        return isDefault;
    }

    public String getLinkMan() {
        return linkMan;
    }

    public String getLinkPhone() {
        return linkPhone;
    }

    public String getProvince() {
        return province;
    }
}
