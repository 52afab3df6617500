/*
 * Holds the details of one rental order (item, quantity, rental days, period, address, fees and
 * goods display data) and lets Android pass it between components as a Parcelable. The Parcel
 * constructor and writeToParcel read and write the same fifteen fields in the same order, so a
 * round trip through a Parcel rebuilds an equal object. The remaining methods are plain getters
 * and setters.
 */
package com.briraria.buy.shop.module;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 租赁订单数据
 */

public class RentData implements Parcelable {
    /**
     * These first eight fields have package-level access, so classes in the same package can read
     * and set them directly as well as through the accessors.
     */
    int number_in_cart;
    int rentDay;
    int goodsItemId;
    double totalFee;
    String beginTime;
    String endTime;
    long addressId;
    int goodsId;
    private double deposit;
    private double price;
    private String goods_attr;
    private String goods_images;
    private String goods_name;
    private double position_ratio;
    private int selectedGoodNum;

    public int getSelectedGoodNum() {
        return selectedGoodNum;
    }

    public void setSelectedGoodNum(int selectedGoodNum) {
        this.selectedGoodNum = selectedGoodNum;
    }

    /**
     * The no-argument constructor leaves the numbers at zero and the strings null until the
     * setters fill them.
     */
    public RentData() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Parcel values carry no
     * names, so adding, removing or reordering a field in one method but not the other shifts
     * every later value into the wrong field.
     */
    protected RentData(Parcel in) {
        number_in_cart = in.readInt();
        rentDay = in.readInt();
        goodsItemId = in.readInt();
        totalFee = in.readDouble();
        beginTime = in.readString();
        endTime = in.readString();
        addressId = in.readLong();
        goodsId = in.readInt();
        deposit = in.readDouble();
        price = in.readDouble();
        goods_attr = in.readString();
        goods_images = in.readString();
        goods_name = in.readString();
        position_ratio = in.readDouble();
        selectedGoodNum = in.readInt();
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them back, so any new field must
     * be added at the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(number_in_cart);
        dest.writeInt(rentDay);
        dest.writeInt(goodsItemId);
        dest.writeDouble(totalFee);
        dest.writeString(beginTime);
        dest.writeString(endTime);
        dest.writeLong(addressId);
        dest.writeInt(goodsId);
        dest.writeDouble(deposit);
        dest.writeDouble(price);
        dest.writeString(goods_attr);
        dest.writeString(goods_images);
        dest.writeString(goods_name);
        dest.writeDouble(position_ratio);
        dest.writeInt(selectedGoodNum);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android requires this factory on every Parcelable to rebuild instances, for example when a
     * RentData is read back from an Intent extra. newArray supports typed arrays of the class.
     */
    public static final Creator<RentData> CREATOR = new Creator<RentData>() {
        @Override
        public RentData createFromParcel(Parcel in) {
            return new RentData(in);
        }

        @Override
        public RentData[] newArray(int size) {
            return new RentData[size];
        }
    };

    public double getDeposit() {
        return deposit;
    }

    public void setDeposit(double deposit) {
        this.deposit = deposit;
    }

    public int getNumber_in_cart() {
        return number_in_cart;
    }

    public void setNumber_in_cart(int number_in_cart) {
        this.number_in_cart = number_in_cart;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getRentDay() {
        return rentDay;
    }

    public void setRentDay(int rentDay) {
        this.rentDay = rentDay;
    }

    public int getGoodsItemId() {
        return goodsItemId;
    }

    public void setGoodsItemId(int goodsItemId) {
        this.goodsItemId = goodsItemId;
    }

    public double getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(double totalFee) {
        this.totalFee = totalFee;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public long getAddressId() {
        return addressId;
    }

    public void setAddressId(long addressId) {
        this.addressId = addressId;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoods_attr() {
        return goods_attr;
    }

    public void setGoods_attr(String goods_attr) {
        this.goods_attr = goods_attr;
    }

    public String getGoods_images() {
        return goods_images;
    }

    public void setGoods_images(String goods_images) {
        this.goods_images = goods_images;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public double getPosition_ratio() {
        return position_ratio;
    }

    public void setPosition_ratio(double position_ratio) {
        this.position_ratio = position_ratio;
    }
}
