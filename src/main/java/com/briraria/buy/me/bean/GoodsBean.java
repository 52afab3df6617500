/*
 * Holds one goods line of an order (ids, name, chosen properties, prices, quantity, rent period,
 * pictures, deposit, status and refund flag) and reports each change to data-binding listeners.
 * Every setter stores its value and then calls notifyChange with its own integer property id; no
 * two setters share an id. notifyChange hands this bean and that id to all callbacks added through
 * addOnPropertyChangedCallback. One callback registry serves every property. It is created on
 * demand because it is transient, so it is null after the bean comes back from Java serialization.
 */
package com.briraria.buy.me.bean;

import android.databinding.Bindable;
import android.databinding.Observable;
import android.databinding.PropertyChangeRegistry;

import java.io.Serializable;

public class GoodsBean implements Serializable,Observable{
    private long id;   //  商品id
    private String goods_name;  // 商品名称及属性值
    private String goods_propertys; // 选中的属性
    private double univalent;   //  单价
    private int buy_quantity;   //  购买数量
    private String price_unit;
    private double price;
    private int rent_day;       //   租赁月份
    private int rent_order_id;  //   租赁id
    private String goods_pic;   //  返回图片

    /**
     * Boxed Double, so this returns null until setDeposit is called, and a caller that unboxes it
     * into a double then gets a NullPointerException.
     */
    @Bindable
    public Double getDeposit() {
        return deposit;
    }

    public void setDeposit(Double deposit) {
        // Assigning before notifying means a callback that reads getDeposit sees the new value. No
        // equality check is made, so setting the same value again still fires the callback; the
        // same holds for every setter here.
        this.deposit = deposit;
        notifyChange(4);
    }

    private Double deposit;

    @Bindable
    public int getTrans_fee() {
        return trans_fee;
    }

    public void setTrans_fee(int trans_fee) {
        this.trans_fee = trans_fee;
        notifyChange(21);
    }

    private int trans_fee;

    @Bindable
    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
        notifyChange(6);
    }

    private  int goods_id;

    @Bindable
    public int getIs_refund() {
        return is_refund;
    }

    public void setIs_refund(int is_refund) {
        this.is_refund = is_refund;
        notifyChange(12);
    }

    private int is_refund;

    @Bindable
    public int getGoods_item_id() {
        return goods_item_id;
    }

    public void setGoods_item_id(int goods_item_id) {
        this.goods_item_id = goods_item_id;
        notifyChange(7);
    }

    private int goods_item_id;

    /**
     * Transient, so it is not written during serialization and is null on a deserialized bean,
     * because the field initializer does not run again. notifyChange and
     * addOnPropertyChangedCallback recreate it for that reason.
     */
    private transient PropertyChangeRegistry propertyChangeRegistry = new PropertyChangeRegistry();

    @Bindable
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
        notifyChange(11);
    }
    @Bindable
    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
        notifyChange(8);
    }

    @Bindable
    public String getGoods_propertys() {
        return goods_propertys;
    }

    public void setGoods_propertys(String goods_propertys) {
        this.goods_propertys = goods_propertys;
        notifyChange(10);
    }

    @Bindable
    public double getUnivalent() {
        return univalent;
    }

    public void setUnivalent(double univalent) {
        this.univalent = univalent;
        notifyChange(22);
    }

    @Bindable
    public String getPrice_unit() {
        return price_unit;
    }

    public void setPrice_unit(String price_unit) {
        this.price_unit = price_unit;
        notifyChange(15);
    }

    @Bindable
    public int getBuy_quantity() {
        return buy_quantity;
    }

    public void setBuy_quantity(int buy_quantity) {
        this.buy_quantity = buy_quantity;
        notifyChange(3);
    }

    @Bindable
    public int getRent_day() {
        return rent_day;
    }

    public void setRent_day(int rent_day) {
        this.rent_day = rent_day;
        notifyChange(17);
    }


    @Bindable
    public int getRent_order_id() {
        return rent_order_id;
    }

    public void setRent_order_id(int rent_order_id) {
        this.rent_order_id = rent_order_id;
        notifyChange(18);
    }

    @Bindable
    public String getGoods_pic() {
        return goods_pic;
    }

    public void setGoods_pic(String goods_pic) {
        this.goods_pic = goods_pic;
        notifyChange(9);
    }

    /**
     * Sends propertyId, with this bean as sender, to every registered callback. Because each
     * setter passes a distinct id, a listener can tell which property changed by comparing the id
     * it receives.
     */
    private void notifyChange(int propertyId) {
        if (propertyChangeRegistry == null) {
            propertyChangeRegistry = new PropertyChangeRegistry();
        }
        propertyChangeRegistry.notifyChange(this, propertyId);
    }

    public GoodsBean() {
    }
    @Override
    public void addOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        if (propertyChangeRegistry == null) {
            propertyChangeRegistry = new PropertyChangeRegistry();
        }
        propertyChangeRegistry.add(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        // A null registry means no callback has been added since construction or deserialization,
        // so there is nothing to remove and the call returns quietly.
        if (propertyChangeRegistry != null) {
            propertyChangeRegistry.remove(callback);
        }
    }

    @Bindable
    public String getGoods_cover() {
        return goods_cover;
    }

    public void setGoods_cover(String goods_cover) {
        this.goods_cover = goods_cover;
        notifyChange(5);
    }

    private String goods_cover;

    @Bindable
    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
        notifyChange(14);
    }

    @Bindable
    public String getStatus_str() {
        return status_str;
    }

    public void setStatus_str(String status_str) {
        this.status_str = status_str;
        notifyChange(20);
    }

    @Bindable
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
        notifyChange(19);
    }

    /**
     * status, status_str and package_order_goods_id are package-private, so other classes in this
     * package can write them directly; such writes skip notifyChange and bound views are not told
     * of the change.
     */
    int status;
    String status_str;

    @Bindable
    public int getPackage_order_goods_id() {
        return package_order_goods_id;
    }

    public void setPackage_order_goods_id(int package_order_goods_id) {
        this.package_order_goods_id = package_order_goods_id;
        notifyChange(13);
    }

    int package_order_goods_id;
}
