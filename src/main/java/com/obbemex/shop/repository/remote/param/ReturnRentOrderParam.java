/*
 * Holds the order id, logistics number and remark for returning a rented order, filled either
 * through the three-argument constructor or by building it empty and calling the setters.
 */
package com.obbemex.shop.repository.remote.param;

@Deprecated
public class ReturnRentOrderParam {

    private String orderId;
    private String logisticsNo;
    private String remark;

    public ReturnRentOrderParam() {
    }

    public ReturnRentOrderParam(String orderId, String logisticsNo, String remark) {
        this.orderId = orderId;
        this.logisticsNo = logisticsNo;
        this.remark = remark;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setLogisticsNo(String logisticsNo) {
        this.logisticsNo = logisticsNo;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
