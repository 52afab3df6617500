/*
 * Holds app update details as six strings and makes them Parcelable, so Android components can
 * pass them to each other. writeToParcel writes the fields in a fixed order, and the protected
 * constructor reads them back in that same order. CREATOR calls that constructor when Android
 * rebuilds an object from a Parcel.
 */
package com.velnenia.repository.remote.data;

import android.os.Parcel;
import android.os.Parcelable;

public class UpdateAppInfo implements Parcelable {
    private String apkUrl;

    private String comment;

    private String title;

    /**
     * Kept as a String, not a boolean. The shown code does not fix which values it takes.
     */
    private String ifUpdate;

    private String versionLogo;

    private String version;

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getIfUpdate() {
        return ifUpdate;
    }

    public void setIfUpdate(String ifUpdate) {
        this.ifUpdate = ifUpdate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVersionLogo() {
        return versionLogo;
    }

    public void setVersionLogo(String versionLogo) {
        this.versionLogo = versionLogo;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written and no file descriptors are included.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order in the Parcel constructor exactly. Adding,
        // removing or reordering a field on only one side shifts every later value into the wrong
        // field.
        dest.writeString(this.apkUrl);
        dest.writeString(this.comment);
        dest.writeString(this.title);
        dest.writeString(this.ifUpdate);
        dest.writeString(this.versionLogo);
        dest.writeString(this.version);
    }

    public UpdateAppInfo() {
    }

    protected UpdateAppInfo(Parcel in) {
        this.apkUrl = in.readString();
        this.comment = in.readString();
        this.title = in.readString();
        this.ifUpdate = in.readString();
        this.versionLogo = in.readString();
        this.version = in.readString();
    }

    /**
     * Android looks up this field by name to unparcel the class, so it must stay public, static
     * and named CREATOR.
     */
    public static final Parcelable.Creator<UpdateAppInfo> CREATOR = new Parcelable.Creator<UpdateAppInfo>() {
        @Override
        public UpdateAppInfo createFromParcel(Parcel source) {
            return new UpdateAppInfo(source);
        }

        @Override
        public UpdateAppInfo[] newArray(int size) {
            return new UpdateAppInfo[size];
        }
    };
}
