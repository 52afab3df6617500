// Stand-in for the Hyphenate helpdesk SDK's com.hyphenate.helpdesk.model.VisitorTrack (not served by any
// registry).
package com.hyphenate.helpdesk.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class VisitorTrack extends Content {
    VisitorTrack() {
    }

    VisitorTrack(JSONObject content) {
        super(content);
    }

    @Override
    public String getParentName() {
        return "track";
    }

    public VisitorTrack title(String title) {
        put("title", title);
        return this;
    }

    public String getTitle() {
        return get("title");
    }

    public VisitorTrack desc(String desc) {
        put("desc", desc);
        return this;
    }

    public String getDesc() {
        return get("desc");
    }

    public VisitorTrack imageUrl(String imageUrl) {
        put("img_url", imageUrl);
        return this;
    }

    public String getImageUrl() {
        return get("img_url");
    }

    public VisitorTrack price(String price) {
        put("price", price);
        return this;
    }

    public String getPrice() {
        return get("price");
    }

    public static final Parcelable.Creator<VisitorTrack> CREATOR = new Parcelable.Creator<VisitorTrack>() {
        @Override
        public VisitorTrack createFromParcel(Parcel source) {
            return new VisitorTrack(read(source));
        }

        @Override
        public VisitorTrack[] newArray(int size) {
            return new VisitorTrack[size];
        }
    };
}
