/*
 * Short form of a custom list, filled by Gson from keys like is_private and is_checked and passed
 * on as a Parcel. The two flags are kept as ints as received and exposed as booleans. The Parcel
 * constructor and writeToParcel must keep the same field order, which is int, string, int, int.
 */
package com.zalrirex.adrama.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import adapters.ListItem;

public class CustomListShort implements ListItem, Parcelable {

    @SerializedName("id")
    private final int id;

    @SerializedName("title")
    private final String title;

    @SerializedName("is_private")
    private final int isPrivate;

    @SerializedName("is_checked")
    private final int isChecked;

    /**
     * Reads fields in the order writeToParcel wrote them; a change to one order must be mirrored
     * in the other.
     */
    public CustomListShort(Parcel in) {
        id = in.readInt();
        title = in.readString();
        isPrivate = in.readInt();
        isChecked = in.readInt();
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Only the value 1 counts as true; 0, 2 or any other number gives false.
     */
    public boolean isPrivate() {
        return isPrivate == 1;
    }

    public boolean isChecked() {
        return isChecked == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Three ints and one string, in this order, must match the reads in the Parcel
        // constructor.
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeInt(isPrivate);
        dest.writeInt(isChecked);
    }

    public static final Creator<CustomListShort> CREATOR = new Creator<CustomListShort>() {
        @Override
        public CustomListShort createFromParcel(Parcel in) {
            return new CustomListShort(in);
        }

        @Override
        public CustomListShort[] newArray(int size) {
            return new CustomListShort[size];
        }
    };
}
