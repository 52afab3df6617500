/*
 * Turns three server coupon shapes into one parcelable object, so the coupon screens read a single
 * type: the user's list item, the goods page item and the order page coupon. Each factory copies
 * the shared fields the same way. They differ only in where status and showButton come from: the
 * list type, the server's own status, or the unavailable flag. The validity text is always built
 * by limitTime from begin and end. Instances travel between screens through writeToParcel and
 * CREATOR, which must keep one field order.
 */
package com.velnenia.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.velnenia.repository.remote.data.CouponListByGoodsEntity;
import com.velnenia.repository.remote.data.CouponListEntity;
import com.velnenia.repository.remote.data.CreateSaleOrderPageV2Entity;

/**
 * A coupon as the coupon screens show it. Status: 0 usable, 1 used, 2 expired or not usable for
 * the order, 3 receivable, 4 received, 5 none left. Use type (the coupon scope): 1 all goods,
 * 2 some goods, 3 one goods.
 */
public class CouponBO implements Parcelable {
    private String id;
    private String couponId;
    private String goodsId;
    private String name;
    private String couponPrice;
    private String limitValue;
    private String limitTime;
    private String useDescription;
    private String iconUrl;
    private int useType;
    private int status;
    private boolean showButton;
    private String buttonText;

    /**
     * A coupon of the user's list; the list type is the coupon state, and only a usable coupon
     * shows its button.
     */
    public static CouponBO fromListItem(CouponListEntity.ItemEntity item, int status) {
        CouponBO bo = new CouponBO();
        bo.id = item.getId();
        bo.couponId = item.getCouponId();
        // Only this factory sets goodsId; the goods page and order page factories leave it null.
        bo.goodsId = item.getGoodsId();
        bo.name = item.getCouponName();
        bo.couponPrice = item.getCouponAmount();
        bo.limitValue = item.getCouponLimitPrice();
        bo.limitTime = limitTime(item.getBeginTime(), item.getEndTime());
        bo.useDescription = item.getUseDesc();
        bo.iconUrl = item.getCouponImg();
        bo.useType = item.getCouponScope();
        bo.status = status;
        // Status 0 is the usable list, so the used and expired lists always hide the button.
        bo.showButton = status == 0;
        return bo;
    }

    /**
     * A coupon offered on a goods page; its state (3, 4 or 5) comes from the server.
     */
    public static CouponBO fromGoodsItem(CouponListByGoodsEntity.ItemEntity item) {
        CouponBO bo = new CouponBO();
        bo.id = item.getId();
        bo.couponId = item.getCouponId();
        bo.name = item.getCouponName();
        bo.couponPrice = item.getCouponAmount();
        bo.limitValue = item.getCouponLimitPrice();
        bo.limitTime = limitTime(item.getBeginTime(), item.getEndTime());
        bo.useDescription = item.getUseDesc();
        bo.iconUrl = item.getCouponImg();
        bo.useType = item.getCouponScope();
        bo.status = item.getStatus();
        // The button is shown whatever state the server sent, so 3, 4 and 5 all keep it and only
        // status tells them apart.
        bo.showButton = true;
        return bo;
    }

    /**
     * A coupon of the order page: a usable one is picked with its button.
     */
    public static CouponBO fromOrderCoupon(CreateSaleOrderPageV2Entity.CouponItem item, boolean unavailable) {
        CouponBO bo = new CouponBO();
        bo.id = item.getId();
        bo.couponId = item.getCouponId();
        bo.name = item.getCouponName();
        bo.couponPrice = item.getCouponAmount();
        bo.limitValue = item.getCouponLimitPrice();
        bo.limitTime = limitTime(item.getBeginTime(), item.getEndTime());
        bo.useDescription = item.getUseDesc();
        bo.iconUrl = item.getCouponImg();
        bo.useType = item.getCouponScope();
        // unavailable gives status 2 with no button; otherwise the coupon is usable (0) and shows
        // its pick button.
        bo.status = unavailable ? 2 : 0;
        bo.showButton = !unavailable;
        return bo;
    }

    /**
     * Joins begin and end with a dash, turning each null side into empty text, so the result is
     * never null: ("a", null) gives "a-" and (null, null) gives "-".
     */
    private static String limitTime(String begin, String end) {
        return (begin == null ? "" : begin) + "-" + (end == null ? "" : end);
    }

    public String getId() {
        return id;
    }

    public String getCouponId() {
        return couponId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getName() {
        return name;
    }

    public String getCouponPrice() {
        return couponPrice;
    }

    public String getLimitValue() {
        return limitValue;
    }

    public String getLimitTime() {
        return limitTime;
    }

    public String getUseDescription() {
        return useDescription;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getUseType() {
        return useType;
    }

    public int getStatus() {
        return status;
    }

    /**
     * The only field that can change after construction; showButton is not recomputed here, so it
     * keeps the value the factory chose.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isShowButton() {
        return showButton;
    }

    public String getButtonText() {
        return buttonText;
    }

    /**
     * Parcelable, so screens can hand it on as an intent extra.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the fields in a fixed order that createFromParcel reads back one for one. Adding
        // or reordering a field must change both, or every later value lands in the wrong field.
        dest.writeString(id);
        dest.writeString(couponId);
        dest.writeString(goodsId);
        dest.writeString(name);
        dest.writeString(couponPrice);
        dest.writeString(limitValue);
        dest.writeString(limitTime);
        dest.writeString(useDescription);
        dest.writeString(iconUrl);
        dest.writeInt(useType);
        dest.writeInt(status);
        // The boolean travels as an int, 1 or 0, and is read back with == 1.
        dest.writeInt(showButton ? 1 : 0);
        dest.writeString(buttonText);
    }

    public static final Creator<CouponBO> CREATOR = new Creator<CouponBO>() {
        @Override
        public CouponBO createFromParcel(Parcel in) {
            // Reads in exactly the order writeToParcel wrote; readString gives back null where
            // null was written.
            CouponBO bo = new CouponBO();
            bo.id = in.readString();
            bo.couponId = in.readString();
            bo.goodsId = in.readString();
            bo.name = in.readString();
            bo.couponPrice = in.readString();
            bo.limitValue = in.readString();
            bo.limitTime = in.readString();
            bo.useDescription = in.readString();
            bo.iconUrl = in.readString();
            bo.useType = in.readInt();
            bo.status = in.readInt();
            bo.showButton = in.readInt() == 1;
            bo.buttonText = in.readString();
            return bo;
        }

        @Override
        public CouponBO[] newArray(int size) {
            return new CouponBO[size];
        }
    };
}
