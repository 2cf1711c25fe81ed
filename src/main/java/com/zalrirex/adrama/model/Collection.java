/*
 * Holds five string fields of one collection entry, filled by Gson through the SerializedName keys
 * and moved between Android components as a Parcel. The Parcel constructor and writeToParcel must
 * handle the five strings in the same order (id, title, ttitle, stitle, image), or values land in
 * the wrong fields when an instance is rebuilt. CREATOR is the hook the framework calls to rebuild
 * single instances and typed arrays.
 */
package com.zalrirex.adrama.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import adapters.ListItem;

/**
 * A collection as it arrives keyed by name, and passed between screens as a Parcelable.
 */
public class Collection implements ListItem, Parcelable {

    @SerializedName("id")
    private String id;
    @SerializedName("title")
    private String title;
    @SerializedName("ttitle")
    private String ttitle;
    @SerializedName("stitle")
    private String stitle;
    @SerializedName("image")
    private String image;

    // Placeholder values: each field holds its own key name
    public Collection() {
        this.id = "id";
        this.title = "title";
        this.ttitle = "ttitle";
        this.stitle = "stitle";
        this.image = "image";
    }

    /**
     * Rebuilds an instance from a Parcel. It reads strings in exactly the order writeToParcel
     * wrote them, so both lists must change together.
     */
    public Collection(Parcel in) {
        id = in.readString();
        title = in.readString();
        ttitle = in.readString();
        stitle = in.readString();
        image = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTtitle() {
        return ttitle;
    }

    public String getStitle() {
        return stitle;
    }

    public String getImage() {
        return image;
    }

    @Override
    public int describeContents() {
        // Zero means the Parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order here fixes the read order in the Parcel constructor.
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(ttitle);
        dest.writeString(stitle);
        dest.writeString(image);
    }

    /**
     * Android looks up this static field by name to recreate Collection objects from a Parcel.
     */
    public static final Creator<Collection> CREATOR = new Creator<Collection>() {
        @Override
        public Collection createFromParcel(Parcel in) {
            return new Collection(in);
        }

        @Override
        public Collection[] newArray(int size) {
            return new Collection[size];
        }
    };
}
