/*
 * Carries one goods item to be evaluated (goods and SKU ids, SKU name, order number, id, image and
 * name) as Strings that can be passed between Android components through a Parcel. writeToParcel
 * writes the seven fields in a fixed order, and the Parcel constructor reads them back in that
 * same order. CREATOR is the entry point the platform calls to rebuild single instances and arrays
 * from a Parcel.
 */
package com.velnenia.repository.remote.data;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderEvaluateEntity implements Parcelable {

    private String goodsId;

    private String goodsSkuInfoId;

    private String skuInfoName;

    private String orderNo;

    private String id;


    private String goodsImg;

    private String goodsName;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsSkuInfoId() {
        return goodsSkuInfoId;
    }

    public void setGoodsSkuInfoId(String goodsSkuInfoId) {
        this.goodsSkuInfoId = goodsSkuInfoId;
    }

    public String getSkuInfoName() {
        return skuInfoName;
    }

    public void setSkuInfoName(String skuInfoName) {
        this.skuInfoName = skuInfoName;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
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
        // The write order here must match the reads in the Parcel constructor exactly; because
        // every field is a String, swapping two writes would silently swap their values on the
        // receiving side. A null field is written as null and read back as null.
        dest.writeString(this.goodsId);
        dest.writeString(this.goodsSkuInfoId);
        dest.writeString(this.skuInfoName);
        dest.writeString(this.orderNo);
        dest.writeString(this.id);
        dest.writeString(this.goodsImg);
        dest.writeString(this.goodsName);
    }

    /**
     * No-argument constructor for building an instance and filling it through the setters.
     */
    public OrderEvaluateEntity() {
    }

    protected OrderEvaluateEntity(Parcel in) {
        this.goodsId = in.readString();
        this.goodsSkuInfoId = in.readString();
        this.skuInfoName = in.readString();
        this.orderNo = in.readString();
        this.id = in.readString();
        this.goodsImg = in.readString();
        this.goodsName = in.readString();
    }

    /**
     * Parcelable needs this public static CREATOR field; without it the platform cannot unmarshal
     * instances.
     */
    public static final Creator<OrderEvaluateEntity> CREATOR = new Creator<OrderEvaluateEntity>() {
        @Override
        public OrderEvaluateEntity createFromParcel(Parcel source) {
            return new OrderEvaluateEntity(source);
        }

        @Override
        public OrderEvaluateEntity[] newArray(int size) {
            return new OrderEvaluateEntity[size];
        }
    };
}
