/*
 * Gson fills this from JSON, including inside Season's episodes array, or it is rebuilt from a
 * Parcel, and it can be shown as a ListItem. id, sid, title, subtitle, number, translation_type
 * and image are final. viewed, time, progress and comments_count have setters, so those four can
 * change on an existing object. writeToParcel and the Parcel constructor must agree on the order
 * and type of all eleven fields.
 */
package com.zalrirex.adrama.model.video;

import adapters.ListItem;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Dto класс серии
 */
public class Episode implements ListItem, Parcelable {
    /**
     * id is a String here, unlike the int ids of Season, Translation and Person, and it travels
     * through the Parcel as a string.
     */
    @SerializedName("id")
    private final String id;
    @SerializedName("sid")
    private final int sid;
    @SerializedName("title")
    private final String title;
    @SerializedName("subtitle")
    private final String subtitle;
    @SerializedName("number")
    private final int number;
    @SerializedName("translation_type")
    private final int translation_type;
    @SerializedName("viewed")
    private int viewed;
    /**
     * time is a long and must go through writeLong and readLong; using the int methods would
     * misread every field written after it.
     */
    @SerializedName("time")
    private long time;
    @SerializedName("progress")
    private int progress;
    @SerializedName("comments_count")
    private int comments_count;
    @SerializedName("image")
    private final String image;

    /**
     * Same sequence as writeToParcel: string, int, two strings, four ints, long, two ints, string.
     */
    public Episode(Parcel in) {
        this.id = in.readString();
        this.sid = in.readInt();
        this.title = in.readString();
        this.subtitle = in.readString();
        this.number = in.readInt();
        this.translation_type = in.readInt();
        this.viewed = in.readInt();
        this.time = in.readLong();
        this.progress = in.readInt();
        this.comments_count = in.readInt();
        this.image = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    public int getCommentsCount() {
        return comments_count;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public int getNumber() {
        return number;
    }

    public int getProgress() {
        return progress;
    }

    public int getSId() {
        return sid;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public long getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public int getTranslationType() {
        return translation_type;
    }

    public int getViewed() {
        return viewed;
    }

    /**
     * Changes only this object; whatever the setters store is carried along by writeToParcel.
     */
    public void setCommentsCount(int comments_count) {
        this.comments_count = comments_count;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setViewed(int viewed) {
        this.viewed = viewed;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(sid);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeInt(number);
        dest.writeInt(translation_type);
        dest.writeInt(viewed);
        dest.writeLong(time);
        dest.writeInt(progress);
        dest.writeInt(comments_count);
        dest.writeString(image);
    }

    /**
     * Android looks up CREATOR by name to rebuild an Episode from a Parcel, for example when an
     * Episode is passed between components.
     */
    public static final Parcelable.Creator<Episode> CREATOR = new Parcelable.Creator<Episode>() {
        public Episode createFromParcel(Parcel in) {
            return new Episode(in);
        }

        public Episode[] newArray(int size) {
            return new Episode[size];
        }
    };
}
