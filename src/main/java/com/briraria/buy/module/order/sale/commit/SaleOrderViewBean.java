/*
 * Mutable holder for what the commit-order screen shows: cart items, coupon count and chosen
 * coupon, delivery address, freight, a type value and price strings. HeaderCell reads the coupon,
 * address and price fields, and getGoodsSize derives the item count from the cart list. Amounts
 * are kept as strings and handed to the money formatting unchanged.
 */
package com.briraria.buy.module.order.sale.commit;

import com.obbemex.shop.repository.data.AddressBean;
import com.obbemex.shop.repository.data.CouponItemBean;
import com.obbemex.shop.repository.data.ShopCartDetail;

import java.util.List;

public class SaleOrderViewBean {

    private List<ShopCartDetail> shopCartDetailList;
    /**
     * Boxed so that null is distinct from 0: in HeaderCell, null hides the coupon row, while 0
     * shows the no-coupon tip.
     */
    private Integer couponNumber;
    private AddressBean addressBean;
    /**
     * When set, HeaderCell shows this coupon's name instead of the available count.
     */
    private CouponItemBean couponItemBean;
    /**
     * Stored as text and formatted only for display.
     */
    private String freight;
    private int type;
    /**
     * totalPriceNoFreight and preferentialPrice appear in the header; payPrice is only stored and
     * returned here.
     */
    private String totalPriceNoFreight,payPrice,preferentialPrice;

    public List<ShopCartDetail> getShopCartDetailList() {
        return shopCartDetailList;
    }

    public void setShopCartDetailList(List<ShopCartDetail> shopCartDetailList) {
        this.shopCartDetailList = shopCartDetailList;
    }

    public Integer getCouponNumber() {
        return couponNumber;
    }

    public void setCouponNumber(Integer couponNumber) {
        this.couponNumber = couponNumber;
    }

    public AddressBean getAddressBean() {
        return addressBean;
    }

    public void setAddressBean(AddressBean addressBean) {
        this.addressBean = addressBean;
    }

    public CouponItemBean getCouponItemBean() {
        return couponItemBean;
    }

    public void setCouponItemBean(CouponItemBean couponItemBean) {
        this.couponItemBean = couponItemBean;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    /**
     * Requires the cart list to be set first; with no list, size() is called on null and throws a
     * NullPointerException.
     */
    public int getGoodsSize() {
        return shopCartDetailList.size();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTotalPriceNoFreight() {
        return totalPriceNoFreight;
    }

    public void setTotalPriceNoFreight(String totalPriceNoFreight) {
        this.totalPriceNoFreight = totalPriceNoFreight;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(String payPrice) {
        this.payPrice = payPrice;
    }

    public String getPreferentialPrice() {
        return preferentialPrice;
    }

    public void setPreferentialPrice(String preferentialPrice) {
        this.preferentialPrice = preferentialPrice;
    }
}
