/*
 * Holds the details of a product shown as an order card and converts them to and from a chat
 * message. Callers fill it with the chained setters, then createMessage builds a text message.
 * That message carries an OrderInfo with title, description, image and price, plus the ext
 * attributes goodsId and goodsType and the type tag from MessageFactory.defaultMessage. The
 * Message constructor and setMessage read the same data back through init. Parcelable support
 * writes and reads the six fields in one fixed order.
 */
package com.hyphenate.helpdesk.easeui.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.hyphenate.chat.Message;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.helpdesk.model.ContentFactory;
import com.hyphenate.helpdesk.model.MessageHelper;
import com.hyphenate.helpdesk.model.OrderInfo;

public class GoodsMessageInfo implements Parcelable,IMMessage {

    private String goodsId;
    private String goodsName;
    private String goodsRemark;
    private String goodsCover;
    private String goodsPrice;
    /**
     * Stays 0 when never set or when it cannot be read from a message.
     */
    private int goodsType;

    public GoodsMessageInfo() {
    }

    @Override
    public void setMessage(Message message) {
        init(message);
    }

    public GoodsMessageInfo(Message message) {
        init(message);
    }


    public GoodsMessageInfo goodsId(String goodsId) {
        this.goodsId = goodsId;
        return this;
    }

    public GoodsMessageInfo goodsName(String goodsName) {
        this.goodsName = goodsName;
        return this;
    }

    public GoodsMessageInfo goodsRemark(String goodsRemark) {
        this.goodsRemark = goodsRemark;
        return this;
    }

    public GoodsMessageInfo goodsCover(String goodsCover) {
        this.goodsCover = goodsCover;
        return this;
    }

    public GoodsMessageInfo goodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
        return this;
    }

    public GoodsMessageInfo goodsType(int goodsType) {
        this.goodsType = goodsType;
        return this;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsRemark() {
        return goodsRemark;
    }

    public String getGoodsCover() {
        return goodsCover;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public int getGoodsType() {
        return goodsType;
    }

    @Override
    public Message createMessage() {
        // The product name becomes the text body; the second argument is the receiving service id.
        Message message = Message.createTxtSendMessage(goodsName, "YOUR_IM_SERVICE_ID");
        OrderInfo orderInfo = ContentFactory.createOrderInfo(null)
                .title(goodsName)
                .desc(goodsRemark)
                .imageUrl(goodsCover)
                .price(goodsPrice);
        message.addContent(orderInfo);
        // Stores getType() (MSG_ORDER_GOODS, 0) under MSG_EXTRA_TYPE, so
        // MessageFactory.getMessageExtraType later returns 0 for this message.
        MessageFactory.defaultMessage(message,this);
        // These ext keys must match the names init reads, or goodsId and goodsType are lost on the
        // way back.
        message.ext().put("goodsId", goodsId);
        message.ext().put("goodsType", goodsType);
        return message;
    }

    private void init(Message message) {
        try {
            goodsId = message.getStringAttribute("goodsId");
            // goodsId is read first, so if that lookup throws, goodsType is not read and keeps its
            // old value (0 on a new object).
            goodsType = message.getIntAttribute("goodsType");
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
        // The order fields are read even when the attribute lookups above failed.
        OrderInfo orderInfo = MessageHelper.getOrderInfo(message);
        goodsName = orderInfo.getTitle();
        goodsRemark = orderInfo.getDesc();
        goodsCover = orderInfo.getImageUrl();
        goodsPrice = orderInfo.getPrice();
    }

    @Override
    public int getType() {
        return MSG_ORDER_GOODS;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor, or fields are
        // swapped on restore.
        dest.writeString(this.goodsId);
        dest.writeString(this.goodsName);
        dest.writeString(this.goodsRemark);
        dest.writeString(this.goodsCover);
        dest.writeString(this.goodsPrice);
        dest.writeInt(this.goodsType);
    }

    protected GoodsMessageInfo(Parcel in) {
        this.goodsId = in.readString();
        this.goodsName = in.readString();
        this.goodsRemark = in.readString();
        this.goodsCover = in.readString();
        this.goodsPrice = in.readString();
        this.goodsType = in.readInt();
    }

    /**
     * Android builds instances from a Parcel through this CREATOR, which calls the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<GoodsMessageInfo> CREATOR = new Parcelable.Creator<GoodsMessageInfo>() {
        @Override
        public GoodsMessageInfo createFromParcel(Parcel source) {
            return new GoodsMessageInfo(source);
        }

        @Override
        public GoodsMessageInfo[] newArray(int size) {
            return new GoodsMessageInfo[size];
        }
    };
}
