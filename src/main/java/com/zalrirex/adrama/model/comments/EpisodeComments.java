/*
 * Summarizes the comments for one episode (a string id, title, subtitle, number and comment
 * count), parsed from JSON and passable as a Parcelable. Only comments_count can change after
 * loading, through setCommentsCount, and the parcel carries its current value.
 */
package com.zalrirex.adrama.model.comments;

import adapters.ListItem;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class EpisodeComments implements ListItem, Parcelable {
    @SerializedName("id")
    private final String id;

    @SerializedName("title")
    private final String title;

    @SerializedName("subtitle")
    private final String subtitle;

    @SerializedName("number")
    private final int number;

    @SerializedName("comments_count")
    private int comments_count;

    public int getCommentsCount() {
        return comments_count;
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

    /**
     * Updates the count locally; nothing here recomputes it from the actual comments.
     */
    public void setCommentsCount(int commentsCount) {
        this.comments_count = commentsCount;
    }

    /**
     * Reads three strings and then two ints, in the order writeToParcel writes them. The id is a
     * String here, unlike the int ids used by Comment.
     */
    public EpisodeComments(Parcel in){
        id = in.readString();
        title = in.readString();
        subtitle = in.readString();
        number = in.readInt();
        comments_count = in.readInt();
    }

    public static final Parcelable.Creator<EpisodeComments> CREATOR = new Parcelable.Creator<EpisodeComments>() {
        @Override
        public EpisodeComments createFromParcel(Parcel in) {
            return new EpisodeComments(in);
        }
        @Override
        public EpisodeComments[] newArray(int size) {
            return new EpisodeComments[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * Field order must match the Parcel constructor, with number written before comments_count.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeInt(number);
        dest.writeInt(comments_count);
    }
}
