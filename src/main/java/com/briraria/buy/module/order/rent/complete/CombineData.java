/*
 * Pairs a rent order detail with a company address in one value, so a stream step that combines
 * two results can pass both on together.
 */
package com.briraria.buy.module.order.rent.complete;

import com.obbemex.shop.repository.data.CompanyAddressBean;
import com.obbemex.shop.repository.data.RentOrderDetailBean;

final class CombineData {
    public RentOrderDetailBean rentOrderDetailBean;
    public CompanyAddressBean companyAddressBean;

    public CombineData(RentOrderDetailBean rentOrderDetailBean, CompanyAddressBean companyAddressBean) {
        this.rentOrderDetailBean = rentOrderDetailBean;
        this.companyAddressBean = companyAddressBean;
    }
}
