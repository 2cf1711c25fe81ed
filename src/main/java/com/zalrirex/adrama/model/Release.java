/*
 * Gson-mapped release record. It holds ids, names, production, category, year, genre, a
 * restriction value, the poster, update info, status flags, similar-vote data, a filmography role
 * name, and the user's watch-list and favourite values. It moves between components as a
 * Parcelable and appears in lists as a ListItem. Only the similar-vote pair has setters. Gson sets
 * the final fields by reflection, and the Parcel constructor sets them for a parcelled copy.
 */
package com.zalrirex.adrama.model;

import adapters.ListItem;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Release implements ListItem,Parcelable {

    @SerializedName("id")
    private final int id;

    @SerializedName("name")
    private final String name;

    @SerializedName("ename")
    private final String ename;

    @SerializedName("production")
    private final String production;

    @SerializedName("category")
    private final String category;

    @SerializedName("time")
    private final String time;

    @SerializedName("episodes")
    private final String episodes;

    @SerializedName("year")
    private final int year;

    @SerializedName("genre")
    private final String genre;

    @SerializedName("restrict")
    private final int restrict;

    @SerializedName("poster")
    private final String poster;

    @SerializedName("updated_at")
    private final String updated_at;

    @SerializedName("updated_msg")
    private final String updated_msg;

    @SerializedName("status")
    private final int status;

    @SerializedName("translate_status")
    private final int translate_status;

    @SerializedName("translate_completed")
    private final int translate_completed;

    /**
     * Not final, so setSimilarVoteCount and setSimilarVoted can change these two. Both are
     * parcelled, so a change carries into any copy made afterwards.
     */
    @SerializedName("similar_vote_count")
    private int similar_vote_count;

    @SerializedName("similar_voted")
    private int similar_voted;

    @SerializedName("filmography_role_name")
    private final String filmography_role_name;

    /** The signed-in user's watch list (0 none) and favourite mark; sent by the server, not parcelled. */
    @SerializedName("watch_list")
    private int watch_list;

    @SerializedName("is_favorite")
    private int is_favorite;

    /**
     * Reads nineteen values in writeToParcel's order. watch_list and is_favorite are not among
     * them, so an instance rebuilt from a Parcel reports 0 for both.
     */
    public Release(Parcel parcel){
        id = parcel.readInt();
        name = parcel.readString();
        ename = parcel.readString();
        production = parcel.readString();
        category = parcel.readString();
        time = parcel.readString();
        episodes = parcel.readString();
        year = parcel.readInt();
        genre = parcel.readString();
        restrict = parcel.readInt();
        poster = parcel.readString();
        updated_at = parcel.readString();
        updated_msg = parcel.readString();
        status = parcel.readInt();
        translate_status = parcel.readInt();
        translate_completed = parcel.readInt();
        similar_vote_count = parcel.readInt();
        similar_voted = parcel.readInt();
        filmography_role_name = parcel.readString();
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes, in order: int id, six Strings, int year, String genre, int restrict, three Strings,
     * five ints, and the role name String. A new field must go in at the same position here and in
     * the Parcel constructor.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(ename);
        dest.writeString(production);
        dest.writeString(category);
        dest.writeString(time);
        dest.writeString(episodes);
        dest.writeInt(year);
        dest.writeString(genre);
        dest.writeInt(restrict);
        dest.writeString(poster);
        dest.writeString(updated_at);
        dest.writeString(updated_msg);
        dest.writeInt(status);
        dest.writeInt(translate_status);
        dest.writeInt(translate_completed);
        dest.writeInt(similar_vote_count);
        dest.writeInt(similar_voted);
        dest.writeString(filmography_role_name);
    }

    /**
     * Android uses this field, found by the name CREATOR, to rebuild Release objects from a
     * Parcel.
     */
    public static final Creator<Release> CREATOR = new Creator<>() {
        @Override
        public Release createFromParcel(Parcel in) {
            return new Release(in);
        }

        @Override
        public Release[] newArray(int size) {
            return new Release[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEname() {
        return ename;
    }

    public String getProduction() {
        return production;
    }

    public String getCategory() {
        return category;
    }

    public String getTime() {
        return time;
    }

    public String getEpisodes() {
        return episodes;
    }

    public int getYear() {
        return year;
    }

    public String getGenre() {
        return genre;
    }

    public int getRestrict() {
        return restrict;
    }

    public String getPoster() {
        return poster;
    }

    public String getUpdatedAt() {
        return updated_at;
    }

    public String getUpdatedMsg() {
        return updated_msg;
    }

    public int getStatus() {
        return status;
    }

    public int getTranslateStatus(){
        return translate_status;
    }

    public int getTranslateCompleted() {
        return translate_completed;
    }

    public int getSimilarVoteCount() {
        return similar_vote_count;
    }

    public int getSimilarVoted() {
        return similar_voted;
    }

    public String getFilmographyRoleName(){
        return filmography_role_name;
    }

    /**
     * Replaces the count outright; the caller must work out the new value.
     */
    public void setSimilarVoteCount(int vote_count) {
        similar_vote_count = vote_count;
    }

    public void setSimilarVoted(int voted) {
        similar_voted = voted;
    }

    public int getWatchList() {
        return watch_list;
    }

    /**
     * Returns the raw int read from is_favorite, which is 0 when the key was absent.
     */
    public int isFavorite() {
        return is_favorite;
    }
}
