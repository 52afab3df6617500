/*
 * Holds one update offer as text fields and two flags, and passes it between components as a
 * Parcelable; writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.velnenia.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A new app version offered by the server.
 */
public class AppUpdateInfo implements Parcelable {
    private String versionName;
    private String description;
    private String downloadUrl;
    /**
     * Both flags start false, so a new instance reports no update until a setter runs.
     */
    private boolean updateAvailable;
    private boolean forceUpdate;

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public boolean hasUpdate() {
        return updateAvailable;
    }

    public void setUpdateAvailable(boolean updateAvailable) {
        this.updateAvailable = updateAvailable;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public AppUpdateInfo() {
    }

    /**
     * Reads in write order: three strings, then the two flags as bytes. A new field must go at the
     * same place in both methods, or every later value shifts.
     */
    protected AppUpdateInfo(Parcel in) {
        versionName = in.readString();
        description = in.readString();
        downloadUrl = in.readString();
        // Any nonzero byte counts as true; writeToParcel writes only 1 or 0.
        updateAvailable = in.readByte() != 0;
        forceUpdate = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(versionName);
        dest.writeString(description);
        dest.writeString(downloadUrl);
        dest.writeByte((byte) (updateAvailable ? 1 : 0));
        dest.writeByte((byte) (forceUpdate ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no content flags are set.
        return 0;
    }

    /**
     * Parcelable requires a public static field named CREATOR to rebuild instances; this one
     * delegates to the Parcel constructor.
     */
    public static final Creator<AppUpdateInfo> CREATOR = new Creator<AppUpdateInfo>() {
        @Override
        public AppUpdateInfo createFromParcel(Parcel in) {
            return new AppUpdateInfo(in);
        }

        @Override
        public AppUpdateInfo[] newArray(int size) {
            return new AppUpdateInfo[size];
        }
    };
}
