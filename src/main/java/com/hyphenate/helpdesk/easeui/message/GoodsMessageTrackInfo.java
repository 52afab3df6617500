/*
 * Holds the details of a product shown as a visitor-track card and converts them to and from a
 * chat message. Callers fill it with the chained setters, then createMessage builds a text
 * message. That message carries a VisitorTrack with title, description, image and price, plus the
 * ext attributes goodsId and goodsType and the MSG_TRACK_GOODS tag from
 * MessageFactory.defaultMessage. init, reached through the Message constructor or setMessage,
 * reads them back. Parcelable support stores the six fields in one fixed order.
 */
package com.hyphenate.helpdesk.easeui.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.hyphenate.chat.Message;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.helpdesk.model.ContentFactory;
import com.hyphenate.helpdesk.model.MessageHelper;
import com.hyphenate.helpdesk.model.VisitorTrack;

public class GoodsMessageTrackInfo implements Parcelable, IMMessage {

    private String goodsId;
    private String goodsName;
    private String goodsRemark;
    private String goodsCover;
    private String goodsPrice;
    /**
     * Stays 0 when never set or when it cannot be read from a message.
     */
    private int goodsType;

    public GoodsMessageTrackInfo() {
    }

    @Override
    public void setMessage(Message message) {
        init(message);
    }

    public GoodsMessageTrackInfo(Message message) {
        init(message);
    }


    public GoodsMessageTrackInfo goodsId(String goodsId) {
        this.goodsId = goodsId;
        return this;
    }

    public GoodsMessageTrackInfo goodsName(String goodsName) {
        this.goodsName = goodsName;
        return this;
    }

    public GoodsMessageTrackInfo goodsRemark(String goodsRemark) {
        this.goodsRemark = goodsRemark;
        return this;
    }

    public GoodsMessageTrackInfo goodsCover(String goodsCover) {
        this.goodsCover = goodsCover;
        return this;
    }

    public GoodsMessageTrackInfo goodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
        return this;
    }

    public GoodsMessageTrackInfo goodsType(int goodsType) {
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
        VisitorTrack visitorTrack = ContentFactory.createVisitorTrack(null)
                .title(goodsName)
                .desc(goodsRemark)
                .imageUrl(goodsCover)
                .price(goodsPrice);
        message.addContent(visitorTrack);
        // Stores getType() (MSG_TRACK_GOODS, 1) under MSG_EXTRA_TYPE, so
        // MessageFactory.getMessageExtraType later returns 1 for this message.
        MessageFactory.defaultMessage(message,this);
        // These keys must match the names init reads for the values to come back from a received
        // message.
        message.ext().put("goodsId", goodsId);
        message.ext().put("goodsType", goodsType);
        return message;
    }

    private void init(Message message) {
        try {
            // Here goodsType is read before goodsId, so a failed goodsType lookup skips goodsId,
            // which stays null on a new object.
            goodsType = message.getIntAttribute("goodsType");
            goodsId = message.getStringAttribute("goodsId");
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
        // The track fields are read even when the attribute lookups above failed.
        VisitorTrack visitorTrack = MessageHelper.getVisitorTrack(message);
        goodsName = visitorTrack.getTitle();
        goodsRemark = visitorTrack.getDesc();
        goodsCover = visitorTrack.getImageUrl();
        goodsPrice = visitorTrack.getPrice();
    }

    @Override
    public int getType() {
        return MSG_TRACK_GOODS;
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

    protected GoodsMessageTrackInfo(Parcel in) {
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
    public static final Parcelable.Creator<GoodsMessageTrackInfo> CREATOR = new Parcelable.Creator<GoodsMessageTrackInfo>() {
        @Override
        public GoodsMessageTrackInfo createFromParcel(Parcel source) {
            return new GoodsMessageTrackInfo(source);
        }

        @Override
        public GoodsMessageTrackInfo[] newArray(int size) {
            return new GoodsMessageTrackInfo[size];
        }
    };
}
