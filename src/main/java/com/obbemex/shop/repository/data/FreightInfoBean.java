/*
 * Carries one freight fee as the string transFee, on top of whatever ServerNullableBean provides.
 */
package com.obbemex.shop.repository.data;

import com.obbemex.shop.repository.net.ServerNullableBean;

public class FreightInfoBean extends ServerNullableBean{
    private String transFee;

    public String getTransFee() {
        return transFee;
    }

    public void setTransFee(String transFee) {
        this.transFee = transFee;
    }
}
