/*
 * Holds id, title, subtitle and number, filled by Gson or rebuilt from a Parcel, and usable as a
 * ListItem. All four fields are final and no method changes them. The Parcel layout is three
 * strings then one int, in the same order on both sides.
 */
package com.zalrirex.adrama.model.video;

import adapters.ListItem;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Данные серии для совместного просмотра
 */
public class TogetherEpisode implements ListItem, Parcelable {
    @SerializedName("id")
    private final String id;
    @SerializedName("title")
    private final String title;
    @SerializedName("subtitle")
    private final String subtitle;
    @SerializedName("number")
    private final int number;

    /**
     * Order must match writeToParcel: id, title, subtitle as strings, then number as an int.
     */
    public TogetherEpisode(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.subtitle = in.readString();
        this.number = in.readInt();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    public String getId() {
        return id;
    }

    public int getNumber() {
        return number;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeInt(number);
    }

    /**
     * Creator here is the same nested Parcelable type that other classes write out as
     * Parcelable.Creator; Android finds it by the name CREATOR.
     */
    public static final Creator<TogetherEpisode> CREATOR = new Creator<TogetherEpisode>() {
        public TogetherEpisode createFromParcel(Parcel in) {
            return new TogetherEpisode(in);
        }

        public TogetherEpisode[] newArray(int size) {
            return new TogetherEpisode[size];
        }
    };
}
