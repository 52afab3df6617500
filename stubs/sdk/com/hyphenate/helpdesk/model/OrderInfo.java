// Stand-in for the Hyphenate helpdesk SDK's com.hyphenate.helpdesk.model.OrderInfo (not served by any
// registry).
package com.hyphenate.helpdesk.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class OrderInfo extends Content {
    OrderInfo() {
    }

    OrderInfo(JSONObject content) {
        super(content);
    }

    @Override
    public String getParentName() {
        return "order";
    }

    public OrderInfo title(String title) {
        put("title", title);
        return this;
    }

    public String getTitle() {
        return get("title");
    }

    public OrderInfo desc(String desc) {
        put("desc", desc);
        return this;
    }

    public String getDesc() {
        return get("desc");
    }

    public OrderInfo imageUrl(String imageUrl) {
        put("img_url", imageUrl);
        return this;
    }

    public String getImageUrl() {
        return get("img_url");
    }

    public OrderInfo price(String price) {
        put("price", price);
        return this;
    }

    public String getPrice() {
        return get("price");
    }

    public static final Parcelable.Creator<OrderInfo> CREATOR = new Parcelable.Creator<OrderInfo>() {
        @Override
        public OrderInfo createFromParcel(Parcel source) {
            return new OrderInfo(read(source));
        }

        @Override
        public OrderInfo[] newArray(int size) {
            return new OrderInfo[size];
        }
    };
}
