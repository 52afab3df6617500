// Stand-in for the Hyphenate helpdesk SDK's com.hyphenate.helpdesk.model.AgentIdentityInfo (not served by any
// registry).
package com.hyphenate.helpdesk.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class AgentIdentityInfo extends Content {
    AgentIdentityInfo() {
    }

    AgentIdentityInfo(JSONObject content) {
        super(content);
    }

    @Override
    public String getParentName() {
        return "agent";
    }

    public AgentIdentityInfo agentName(String agentName) {
        put("agentName", agentName);
        return this;
    }

    public static final Parcelable.Creator<AgentIdentityInfo> CREATOR = new Parcelable.Creator<AgentIdentityInfo>() {
        @Override
        public AgentIdentityInfo createFromParcel(Parcel source) {
            return new AgentIdentityInfo(read(source));
        }

        @Override
        public AgentIdentityInfo[] newArray(int size) {
            return new AgentIdentityInfo[size];
        }
    };
}
