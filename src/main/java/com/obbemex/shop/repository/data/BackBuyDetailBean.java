/*
 * Holds the detail of one buy-back order as read-only fields. Money values are kept as strings
 * without parsing, and status and quantity default to 0 when missing.
 */
package com.obbemex.shop.repository.data;

public class BackBuyDetailBean {
    private String order_no;
    private String create_time;
    private int status;
    private String univalent;
    private int quantity;
    private String discount;
    private String max_price;
    private String real_price;
    /**
     * logistics_number and remark are null when the server leaves them out, so callers need a
     * check before showing them.
     */
    private String logistics_number;
    private String remark;

    public String getOrder_no() {
        return order_no;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getStatus() {
        return status;
    }

    public String getUnivalent() {
        return univalent;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getDiscount() {
        return discount;
    }

    public String getMax_price() {
        return max_price;
    }

    public String getReal_price() {
        return real_price;
    }

    public String getLogistics_number() {
        return logistics_number;
    }

    public String getRemark() {
        return remark;
    }
}
