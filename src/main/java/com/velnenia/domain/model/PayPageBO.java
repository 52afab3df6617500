/*
 * Maps four sources into one parcelable object the pay page reads: a freshly committed order, an
 * order detail, an order list row and the VIP purchase. The order factories copy the same fields.
 * They decide needPay either from the remaining amount, parsed as a decimal, or from the list
 * status. Each pay way is enabled only by the exact text "1". The object crosses screens through
 * writeToParcel and CREATOR, which share one field order.
 */
package com.velnenia.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import android.text.TextUtils;

import com.velnenia.repository.remote.data.SaleOrderDetailEntity;
import com.velnenia.repository.remote.data.SaleOrderListEntity;
import com.velnenia.repository.remote.data.SaleOrderPayPageEntity;

import java.math.BigDecimal;

/**
 * What the pay page needs of an order: its number, the money still to pay and the pay ways the
 * server allows ("1" enabled).
 */
public class PayPageBO implements Parcelable {
    private String orderNo;
    private String saleOrderId;
    private String needPayMoney;
    private String payType;
    private boolean alipayEnabled;
    private boolean wechatPayEnabled;
    private boolean needPay;

    /**
     * The order created by commit; it needs paying when money is left after bananas.
     */
    public static PayPageBO from(SaleOrderPayPageEntity entity) {
        PayPageBO bo = new PayPageBO();
        bo.orderNo = entity.getOrderNo();
        bo.saleOrderId = entity.getId();
        bo.needPayMoney = entity.getActuallyPayAmount();
        // String.valueOf turns the pay way into text and never returns null, so payType is set for
        // every order source.
        bo.payType = String.valueOf(entity.getPayWay());
        // TextUtils.equals accepts null, so a missing flag simply leaves that pay way disabled.
        bo.alipayEnabled = TextUtils.equals(entity.getAliPay(), "1");
        bo.wechatPayEnabled = TextUtils.equals(entity.getWxPay(), "1");
        // needPay follows the amount: "12.50" gives true, while "0", "0.00", empty or unparseable
        // text gives false.
        bo.needPay = isPositive(bo.needPayMoney);
        return bo;
    }

    /**
     * The same mapping for an order opened from its detail, with needPay again decided by the
     * amount left.
     */
    public static PayPageBO from(SaleOrderDetailEntity entity) {
        PayPageBO bo = new PayPageBO();
        bo.orderNo = entity.getOrderNo();
        bo.saleOrderId = entity.getId();
        bo.needPayMoney = entity.getActuallyPayAmount();
        bo.payType = String.valueOf(entity.getPayWay());
        bo.alipayEnabled = TextUtils.equals(entity.getAliPay(), "1");
        bo.wechatPayEnabled = TextUtils.equals(entity.getWxPay(), "1");
        bo.needPay = isPositive(bo.needPayMoney);
        return bo;
    }

    /**
     * The VIP purchase: no order, the yearly cost paid by WeChat.
     */
    public static PayPageBO from(VipExpenses vipExpenses) {
        // Only the money and the WeChat flag are set; orderNo, saleOrderId and payType stay null
        // and Alipay stays disabled.
        PayPageBO bo = new PayPageBO();
        bo.needPayMoney = vipExpenses.getCost();
        bo.wechatPayEnabled = true;
        bo.needPay = true;
        return bo;
    }

    /**
     * An order of the order list; only an order waiting for payment (status 0) needs paying.
     */
    public static PayPageBO fromOrder(SaleOrderListEntity.ResultsBean entity, int status) {
        PayPageBO bo = new PayPageBO();
        bo.orderNo = entity.getOrderNo();
        bo.saleOrderId = entity.getId();
        bo.needPayMoney = entity.getActuallyPayAmount();
        bo.payType = String.valueOf(entity.getPayWay());
        bo.alipayEnabled = TextUtils.equals(entity.getAliPay(), "1");
        bo.wechatPayEnabled = TextUtils.equals(entity.getWxPay(), "1");
        // The amount is not consulted here: status 0 alone decides, even when the amount is zero.
        bo.needPay = status == 0;
        return bo;
    }

    /**
     * The empty check runs first so BigDecimal never sees empty text. Null, empty or unparseable
     * text counts as not positive instead of throwing.
     */
    private static boolean isPositive(String money) {
        try {
            return !TextUtils.isEmpty(money) && new BigDecimal(money).signum() > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getSaleOrderId() {
        return saleOrderId;
    }

    public String getNeedPayMoney() {
        return needPayMoney;
    }

    public String getPayType() {
        return payType;
    }

    public boolean isAlipayEnabled() {
        return alipayEnabled;
    }

    public boolean isWechatPayEnabled() {
        return wechatPayEnabled;
    }

    public boolean isNeedPay() {
        return needPay;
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
        // Same order as createFromParcel reads; the three booleans travel as 1 or 0.
        dest.writeString(orderNo);
        dest.writeString(saleOrderId);
        dest.writeString(needPayMoney);
        dest.writeString(payType);
        dest.writeInt(alipayEnabled ? 1 : 0);
        dest.writeInt(wechatPayEnabled ? 1 : 0);
        dest.writeInt(needPay ? 1 : 0);
    }

    public static final Creator<PayPageBO> CREATOR = new Creator<PayPageBO>() {
        @Override
        public PayPageBO createFromParcel(Parcel in) {
            PayPageBO bo = new PayPageBO();
            bo.orderNo = in.readString();
            bo.saleOrderId = in.readString();
            bo.needPayMoney = in.readString();
            bo.payType = in.readString();
            bo.alipayEnabled = in.readInt() == 1;
            bo.wechatPayEnabled = in.readInt() == 1;
            bo.needPay = in.readInt() == 1;
            return bo;
        }

        @Override
        public PayPageBO[] newArray(int size) {
            return new PayPageBO[size];
        }
    };
}
