/*
 * A release order that Gson parses from JSON through the SerializedName keys; it is shown as a
 * list item and passed between screens as a Parcelable. The Parcel constructor and writeToParcel
 * must read and write the seven fields in the same order.
 */
package com.zalrirex.adrama.model.order;

import android.os.Parcel;
import android.os.Parcelable;

import adapters.ListItem;

import com.google.gson.annotations.SerializedName;

/**
 * An order for a release to be added: its title, a link to it, whether a video is asked for, and
 * its status.
 */
public class Order implements ListItem, Parcelable {

    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("link")
    private String link;
    @SerializedName("video")
    private int video;
    @SerializedName("status")
    private int status;
    @SerializedName("user_name")
    private String user_name;
    @SerializedName("date")
    private String date;

    /**
     * Reads in the exact order writeToParcel writes (id, name, link, video, status, user name,
     * date), so a change to one side must also be made to the other.
     */
    public Order(Parcel in) {
        id = in.readInt();
        name = in.readString();
        link = in.readString();
        video = in.readInt();
        status = in.readInt();
        user_name = in.readString();
        date = in.readString();
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }

    public int getVideo() {
        return video;
    }

    /** The order's place in R.array.order_status. */
    public int getStatus() {
        return status;
    }

    public String getUserName() {
        return user_name;
    }

    public String getDate() {
        return date;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(link);
        dest.writeInt(video);
        dest.writeInt(status);
        dest.writeString(user_name);
        dest.writeString(date);
    }

    /**
     * Android looks up this field by name to rebuild orders from a Parcel; newArray only sizes an
     * empty array.
     */
    public static final Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel in) {
            return new Order(in);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };
}
