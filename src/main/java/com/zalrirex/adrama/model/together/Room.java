/*
 * Describes one room of a room listing. Gson fills it from JSON, or it is rebuilt from a Parcel,
 * and it can be shown as a ListItem. No method changes a field once the object exists. The Parcel
 * layout is id and watchers as ints, then four strings, video_progress as an int, two more
 * strings, and is_private as an int, in the same order on both sides.
 */
package com.zalrirex.adrama.model.together;

import adapters.ListItem;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Room implements ListItem, Parcelable {
    @SerializedName("id")
    private final int id;
    @SerializedName("watchers")
    private final int watchers;
    @SerializedName("name")
    private final String name;
    @SerializedName("poster")
    private final String poster;
    @SerializedName("episode_title")
    private final String episode_title;
    @SerializedName("translation_title")
    private final String translation_title;
    @SerializedName("video_progress")
    private final int video_progress;
    @SerializedName("username")
    private final String username;
    @SerializedName("avatar")
    private final String avatar;
    /**
     * Kept as an int, not a boolean, so isPrivate returns the raw JSON number and callers compare
     * it themselves.
     */
    @SerializedName("is_private")
    private final int is_private;

    /**
     * Mirrors writeToParcel step for step. For example, swapping the video_progress read with the
     * translation_title read would make readInt consume string data, and every value after it
     * would be misassigned.
     */
    public Room(Parcel in) {
        this.id = in.readInt();
        this.watchers = in.readInt();
        this.name = in.readString();
        this.poster = in.readString();
        this.episode_title = in.readString();
        this.translation_title = in.readString();
        this.video_progress = in.readInt();
        this.username = in.readString();
        this.avatar = in.readString();
        this.is_private = in.readInt();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getEpisodeTitle() {
        return episode_title;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPoster() {
        return poster;
    }

    public String getTranslationTitle() {
        return translation_title;
    }

    public String getUsername() {
        return username;
    }

    public int getVideoProgress() {
        return video_progress;
    }

    public int getWatchers() {
        return watchers;
    }

    public int isPrivate() {
        return is_private;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(watchers);
        dest.writeString(name);
        dest.writeString(poster);
        dest.writeString(episode_title);
        dest.writeString(translation_title);
        dest.writeInt(video_progress);
        dest.writeString(username);
        dest.writeString(avatar);
        dest.writeInt(is_private);
    }

    /**
     * Android finds this CREATOR by name when it unparcels a Room, so it must stay public, static
     * and final.
     */
    public static final Parcelable.Creator<Room> CREATOR = new Parcelable.Creator<Room>() {
        public Room createFromParcel(Parcel in) {
            return new Room(in);
        }

        public Room[] newArray(int size) {
            return new Room[size];
        }
    };
}
