/*
 * Carries a goods summary across Android Parcel boundaries: writeToParcel writes all fifteen
 * fields, the protected Parcel constructor reads them back, and CREATOR is the entry point Android
 * calls. The two must stay in lockstep, since a Parcel stores values without names and they are
 * read back purely by position.
 */
package com.obbemex.shop.repository.data;

import android.os.Parcel;
import android.os.Parcelable;

public class SimpleGoodsDetail implements Parcelable {

    /**
     * id is an int here, unlike the String ids of the other goods classes, so it cannot hold
     * values beyond the int range.
     */
    private int id;
    private int freight_template_id;
    private String goods_name;
    private String category_id;
    private String second_category_id;
    private String goods_images;
    private String goods_cover;
    private int goods_type;
    private boolean state;
    /**
     * price is a float and keeps only about seven significant digits, so a value like 1234567.89
     * comes back as 1234567.875.
     */
    private float price;
    private int stock;
    private int sales;
    private int min_rent_day;
    /**
     * deposit is an int, so only whole values are kept.
     */
    private int deposit;
    private String detail;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFreight_template_id() {
        return freight_template_id;
    }

    public void setFreight_template_id(int freight_template_id) {
        this.freight_template_id = freight_template_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getSecond_category_id() {
        return second_category_id;
    }

    public void setSecond_category_id(String second_category_id) {
        this.second_category_id = second_category_id;
    }

    public String getGoods_images() {
        return goods_images;
    }

    public void setGoods_images(String goods_images) {
        this.goods_images = goods_images;
    }

    public String getGoods_cover() {
        return goods_cover;
    }

    public void setGoods_cover(String goods_cover) {
        this.goods_cover = goods_cover;
    }

    public int getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(int goods_type) {
        this.goods_type = goods_type;
    }

    public boolean getState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public int getSales() {
        return sales;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }

    public int getMin_rent_day() {
        return min_rent_day;
    }

    public void setMin_rent_day(int min_rent_day) {
        this.min_rent_day = min_rent_day;
    }

    public int getDeposit() {
        return deposit;
    }

    public void setDeposit(int deposit) {
        this.deposit = deposit;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.freight_template_id);
        dest.writeString(this.goods_name);
        dest.writeString(this.category_id);
        dest.writeString(this.second_category_id);
        dest.writeString(this.goods_images);
        dest.writeString(this.goods_cover);
        dest.writeInt(this.goods_type);
        // The boolean state is written as a single byte, 1 for true and 0 for false, and the
        // reader treats any non-zero byte as true.
        dest.writeByte(this.state ? (byte) 1 : (byte) 0);
        dest.writeFloat(this.price);
        dest.writeInt(this.stock);
        dest.writeInt(this.sales);
        dest.writeInt(this.min_rent_day);
        dest.writeInt(this.deposit);
        dest.writeString(this.detail);
    }

    /**
     * Plain no-arg constructor leaving every field at its default of 0, false or null.
     */
    public SimpleGoodsDetail() {
    }

    protected SimpleGoodsDetail(Parcel in) {
        this.id = in.readInt();
        this.freight_template_id = in.readInt();
        this.goods_name = in.readString();
        this.category_id = in.readString();
        this.second_category_id = in.readString();
        this.goods_images = in.readString();
        this.goods_cover = in.readString();
        this.goods_type = in.readInt();
        // Reads the state byte; it must stay at this position, between goods_type and price, to
        // match the write.
        this.state = in.readByte() != 0;
        this.price = in.readFloat();
        this.stock = in.readInt();
        this.sales = in.readInt();
        this.min_rent_day = in.readInt();
        this.deposit = in.readInt();
        // This last read matches the last write; a field added to writeToParcel must also be read
        // here at the same position.
        this.detail = in.readString();
    }

    /**
     * Android calls createFromParcel for each unparceled instance and newArray for typed arrays;
     * newArray only allocates, leaving every slot null.
     */
    public static final Creator<SimpleGoodsDetail> CREATOR = new Creator<SimpleGoodsDetail>() {
        @Override
        public SimpleGoodsDetail createFromParcel(Parcel source) {
            return new SimpleGoodsDetail(source);
        }

        @Override
        public SimpleGoodsDetail[] newArray(int size) {
            return new SimpleGoodsDetail[size];
        }
    };
}
