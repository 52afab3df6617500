// Stand-in for the Hyphenate helpdesk SDK's com.hyphenate.helpdesk.model.VisitorInfo (not served by any
// registry).
package com.hyphenate.helpdesk.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class VisitorInfo extends Content {
    VisitorInfo() {
    }

    VisitorInfo(JSONObject content) {
        super(content);
    }

    @Override
    public String getParentName() {
        return "visitor";
    }

    public VisitorInfo nickName(String nickName) {
        put("nickName", nickName);
        return this;
    }

    public VisitorInfo phone(String phone) {
        put("phone", phone);
        return this;
    }

    public static final Parcelable.Creator<VisitorInfo> CREATOR = new Parcelable.Creator<VisitorInfo>() {
        @Override
        public VisitorInfo createFromParcel(Parcel source) {
            return new VisitorInfo(read(source));
        }

        @Override
        public VisitorInfo[] newArray(int size) {
            return new VisitorInfo[size];
        }
    };
}
