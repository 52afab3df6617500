/*
 * Carries one category tab's name and id and makes it Parcelable so it can travel inside an
 * Android Bundle. writeToParcel and the protected constructor mirror each other, and CREATOR
 * rebuilds instances from a Parcel.
 */
package com.velnenia.repository.remote.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One category tab of the banana exchange page; handed to the tab's fragment in its arguments.
 */
public class BananaExchangeHeaderEntity implements Parcelable {
    private String category_name;
    private String id;

    public String getCategory_name() {
        return category_name;
    }

    public String getId() {
        return id;
    }

    /**
     * Reads in the same order that writeToParcel writes. Swapping either pair would put the name
     * into id and the id into the name.
     */
    protected BananaExchangeHeaderEntity(Parcel in) {
        category_name = in.readString();
        id = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(category_name);
        dest.writeString(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BananaExchangeHeaderEntity> CREATOR = new Creator<BananaExchangeHeaderEntity>() {
        @Override
        public BananaExchangeHeaderEntity createFromParcel(Parcel in) {
            return new BananaExchangeHeaderEntity(in);
        }

        @Override
        public BananaExchangeHeaderEntity[] newArray(int size) {
            return new BananaExchangeHeaderEntity[size];
        }
    };
}
