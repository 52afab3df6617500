/*
 * Getter-only holder that wraps one address object, whose fields cover region parts, a street
 * line, a contact and a default flag.
 */
package com.velnenia.repository.remote.data;

/**
 * The "data" of its endpoint's envelope {respCode, message, data}.
 */
public class DefaultDeliveryAddressEntity {
    /**
     * Null when the address block is missing, so check it before calling any getter on the result.
     */
    private AddressBean address;

    public AddressBean getAddress() {
        return address;
    }

    public static class AddressBean {
        private String address;
        private String city;
        private String county;
        private String id;
        /**
         * A String here, while DeliveryAddressEntity holds the same flag as a boolean, so it
         * cannot be copied across directly.
         */
        private String isDefault;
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

        public String getIsDefault() {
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
}
