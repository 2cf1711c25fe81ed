/*
 * Holds the detailed info for one release, parsed from JSON, and lets it pass between Android
 * components as a Parcelable. The strings, counters, watch-list totals, the nested Rating and the
 * screenshot list are filled either by the JSON parse or by the Parcel constructor. writeToParcel
 * and that constructor must walk the fields in the same order. Only the review, comment and
 * bookmark counts, the review id, the favorite flag and the watch list have setters, so those can
 * change after loading while the rest stay as read.
 */
package com.zalrirex.adrama.model;

import adapters.ListItem;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;


import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Release detail block read from JSON through the fields' JSON keys. views_count maps to the key
 * "views_count_1" and is kept as a String, not an int.
 */
public class ReleaseInfo implements ListItem, Parcelable {
    @SerializedName("description")
    private final String description;

    @SerializedName("tags")
    private final String tags;

    @SerializedName("trailer")
    private final String trailer;

    @SerializedName("trailer_preview")
    private final String trailer_preview;

    @SerializedName("views_count_1")
    private final String views_count;

    @SerializedName("reviews_count")
    private int reviews_count;

    @SerializedName("comments_count")
    private int comments_count;

    @SerializedName("bookmarks_count")
    private int bookmarks_count;

    @SerializedName("review_id")
    private int review_id;

    /**
     * Kept as an int flag, as sent in the JSON; isFavorite hands it back unchanged rather than as
     * a boolean.
     */
    @SerializedName("is_favorite")
    private int is_favorite;

    /**
     * Separate from the five wl_N_count totals below; setWatchList changes only this value and
     * leaves those totals alone.
     */
    @SerializedName("watch_list")
    private int watch_list;

    /**
     * These five final totals are exposed by getWatchList1Count through getWatchList5Count and
     * have no setters, so they keep the values that were loaded.
     */
    @SerializedName("wl_1_count")
    private final int wl_1_count;

    @SerializedName("wl_2_count")
    private final int wl_2_count;

    @SerializedName("wl_3_count")
    private final int wl_3_count;

    @SerializedName("wl_4_count")
    private final int wl_4_count;

    @SerializedName("wl_5_count")
    private final int wl_5_count;

    @SerializedName("rating")
    private final Rating rating;

    /**
     * Stays null when the JSON has no "screenshots" key, because the parse leaves absent fields
     * untouched.
     */
    @SerializedName("screenshots")
    private List<Screenshot> screenshots;

    public int getBookmarksCount() {
        return bookmarks_count;
    }

    public int getCommentsCount() {
        return comments_count;
    }

    public String getDescription() {
        return description;
    }

    public Rating getRating() {
        return rating;
    }

    public int getReviewID() {
        return review_id;
    }

    public int getReviewsCount() {
        return reviews_count;
    }

    /**
     * Returns the stored list itself, so a caller's changes show up in this object and in what
     * writeToParcel later writes.
     */
    public List<Screenshot> getScreenshots() {
        return screenshots;
    }

    public String getTags() {
        return tags;
    }

    public String getTrailer() {
        return trailer;
    }

    public String getTrailerPreview() {
        return trailer_preview;
    }

    public String getViewsCount() {
        return views_count;
    }

    public int getWatchList() {
        return watch_list;
    }

    public int getWatchList1Count() {
        return wl_1_count;
    }

    public int getWatchList2Count() {
        return wl_2_count;
    }

    public int getWatchList3Count() {
        return wl_3_count;
    }

    public int getWatchList4Count() {
        return wl_4_count;
    }

    public int getWatchList5Count() {
        return wl_5_count;
    }

    /**
     * Returns the raw int from is_favorite, not a boolean, so callers must apply their own test to
     * its value.
     */
    public int isFavorite() {
        return is_favorite;
    }

    public void setBookmarksCount(int bookmarksCount) {
        bookmarks_count = bookmarksCount;
    }

    public void setCommentsCount(int commentsCount) {
        comments_count = commentsCount;
    }

    public void setFavorite(int isFavorite) {
        is_favorite = isFavorite;
    }

    public void setReviewID(int reviewID) {
        review_id = reviewID;
    }
    public void setReviewsCount(int reviewsCount) {
        reviews_count = reviewsCount;
    }

    public void setWatchList(int watchList) {
        watch_list = watchList;
    }

    /**
     * Rebuilds an instance from a Parcel filled by writeToParcel: five strings, then eleven ints,
     * then the Rating, then the list. Parcel values carry no names, so a read out of order would
     * put every following value into the wrong field.
     */
    public ReleaseInfo(Parcel in){
        description = in.readString();
        tags = in.readString();
        trailer = in.readString();
        trailer_preview = in.readString();
        views_count = in.readString();
        reviews_count = in.readInt();
        comments_count = in.readInt();
        bookmarks_count = in.readInt();
        review_id = in.readInt();
        is_favorite = in.readInt();
        watch_list = in.readInt();
        wl_1_count = in.readInt();
        wl_2_count = in.readInt();
        wl_3_count = in.readInt();
        wl_4_count = in.readInt();
        wl_5_count = in.readInt();
        // On API 33 and later the read names the Rating class along with its class loader; earlier
        // releases use the older readParcelable overload. Both return the value written by
        // writeParcelable below.
        rating = (Rating) ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) ? in.readParcelable(Rating.class.getClassLoader(), Rating.class) : in.readParcelable(Rating.class.getClassLoader()));
        // Builds a new list using Screenshot's class loader; if writeList was given null, this
        // reads back null.
        screenshots = in.readArrayList(Screenshot.class.getClassLoader());
    }

    /**
     * Parcel readers look up this static field by the name CREATOR, and each instance it makes
     * goes through the Parcel constructor.
     */
    public static final Creator<ReleaseInfo> CREATOR = new Creator<ReleaseInfo>() {
        @Override
        public ReleaseInfo createFromParcel(Parcel in) {
            return new ReleaseInfo(in);
        }
        @Override
        public ReleaseInfo[] newArray(int size) {
            return new ReleaseInfo[size];
        }
    };

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * Writes every field in the exact order the Parcel constructor reads them; a new field has to
     * go at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(description);
        dest.writeString(tags);
        dest.writeString(trailer);
        dest.writeString(trailer_preview);
        dest.writeString(views_count);
        dest.writeInt(reviews_count);
        dest.writeInt(comments_count);
        dest.writeInt(bookmarks_count);
        dest.writeInt(review_id);
        dest.writeInt(is_favorite);
        dest.writeInt(watch_list);
        dest.writeInt(wl_1_count);
        dest.writeInt(wl_2_count);
        dest.writeInt(wl_3_count);
        dest.writeInt(wl_4_count);
        dest.writeInt(wl_5_count);
        dest.writeParcelable(rating, flags);
        // writeList stores each element through Parcel's generic value writer, and because
        // Screenshot is Serializable rather than Parcelable, each element goes through Java
        // serialization.
        dest.writeList(screenshots);
    }
}
