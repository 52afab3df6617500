// Stand-in for the Hyphenate helpdesk SDK's com.hyphenate.helpdesk.model.Content (not served by
// any registry): a card or identity attached to a message, held as JSON under its parent name.
package com.hyphenate.helpdesk.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Content implements Parcelable {
    private final JSONObject content;

    Content() {
        content = new JSONObject();
    }

    Content(JSONObject content) {
        this.content = content;
    }

    public abstract String getParentName();

    public JSONObject getContent() {
        return content;
    }

    void put(String key, String value) {
        try {
            content.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    String get(String key) {
        return content.optString(key, null);
    }

    static JSONObject read(Parcel in) {
        try {
            return new JSONObject(in.readString());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content.toString());
    }
}
