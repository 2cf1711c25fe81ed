/*
 * Wraps one info string as a ListItem that can be parcelled. It is built either from a string in
 * code or from a Parcel, and its Parcel form is just that single string.
 */
package com.zalrirex.adrama.model.together;

import adapters.ListItem;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RoomTotal implements ListItem, Parcelable {
    @SerializedName("info")
    private final String info;

    /**
     * Creates the item directly from a string, bypassing both Gson and the Parcel constructor.
     */
    public RoomTotal(String info) {
        this.info = info;
    }

    public RoomTotal(Parcel in) {
        this.info = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getInfo() {
        return info;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(info);
    }

    public static final Parcelable.Creator<RoomTotal> CREATOR = new Parcelable.Creator<RoomTotal>() {
        public RoomTotal createFromParcel(Parcel in) {
            return new RoomTotal(in);
        }

        public RoomTotal[] newArray(int size) {
            return new RoomTotal[size];
        }
    };
}
