/*
 * Record of viewing one episode of a release: a release id, an episode id, a time value and a
 * progress value. Only time and progress can change after construction. The record is passed
 * between Android components as a Parcelable.
 */
package com.zalrirex.adrama.model;

import android.os.Parcel;
import android.os.Parcelable;

public class EpisodeViewed implements Parcelable {

    private final int releaseID;
    private final String episodeID;
    private long time;
    /**
     * Both constructors assign progress, so this initial 0 is always overwritten.
     */
    private int progress = 0;

    public EpisodeViewed(int releaseID, String episodeID, long time, int progress){
        this.releaseID = releaseID;
        this.episodeID = episodeID;
        this.time = time;
        this.progress = progress;
    }

    /**
     * Reads int, String, long, int in the same order writeToParcel writes them. Changing one order
     * without the other puts the wrong bytes into every field after the change.
     */
    public EpisodeViewed(Parcel parcel){
        this.releaseID = parcel.readInt();
        this.episodeID = parcel.readString();
        this.time = parcel.readLong();
        this.progress = parcel.readInt();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(releaseID);
        dest.writeString(episodeID);
        dest.writeLong(time);
        dest.writeInt(progress);
    }

    /**
     * Android finds this by the name CREATOR to rebuild instances from a Parcel, so it must stay
     * public static final.
     */
    public static final Creator<EpisodeViewed> CREATOR = new Creator<>() {
        @Override
        public EpisodeViewed createFromParcel(Parcel in) {
            return new EpisodeViewed(in);
        }

        @Override
        public EpisodeViewed[] newArray(int size) {
            return new EpisodeViewed[size];
        }
    };

    public int getReleaseID() {
        return releaseID;
    }

    public String getEpisodeID() {
        return episodeID;
    }

    public long getTime() {
        return time;
    }

    public int getProgress() {
        return progress;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
