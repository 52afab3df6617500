/*
 * Pairs a rent order's detail with the company address so the two results of the rent-completion
 * screen's combined requests travel as one value.
 */
package com.briraria.buy.v2.module.order.rent.complete;

import com.obbemex.shop.repository.data.RentOrderDetailBean;
import com.obbemex.shop.repository.data.CompanyAddressBean;

final class CombineData {

    public RentOrderDetailBean rentOrderDetailBean;

    public CompanyAddressBean rentOrderMallAddressBean;

    public CombineData(RentOrderDetailBean rentOrderDetailBean, CompanyAddressBean rentOrderMallAddressBean) {
        this.rentOrderDetailBean = rentOrderDetailBean;
        this.rentOrderMallAddressBean = rentOrderMallAddressBean;
    }
}
