// Stand-in for the Hyphenate helpdesk SDK's com.hyphenate.helpdesk.model.QueueIdentityInfo (not served by any
// registry).
package com.hyphenate.helpdesk.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class QueueIdentityInfo extends Content {
    QueueIdentityInfo() {
    }

    QueueIdentityInfo(JSONObject content) {
        super(content);
    }

    @Override
    public String getParentName() {
        return "queue";
    }

    public QueueIdentityInfo queueName(String queueName) {
        put("queueName", queueName);
        return this;
    }

    public static final Parcelable.Creator<QueueIdentityInfo> CREATOR = new Parcelable.Creator<QueueIdentityInfo>() {
        @Override
        public QueueIdentityInfo createFromParcel(Parcel source) {
            return new QueueIdentityInfo(read(source));
        }

        @Override
        public QueueIdentityInfo[] newArray(int size) {
            return new QueueIdentityInfo[size];
        }
    };
}
