/*
 * Immutable description of a newly released episode: release id, name, preview, episode label, and
 * translation title and type. Gson fills it from the JSON keys named in @SerializedName. It also
 * moves between Android components as a Parcelable and appears in adapters as a ListItem.
 */
package com.zalrirex.adrama.model;

import adapters.ListItem;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class NewEpisode implements ListItem,Parcelable {

    @SerializedName("release_id")
    private final int release_id;

    @SerializedName("name")
    private final String name;

    @SerializedName("preview")
    private final String preview;

    @SerializedName("episode")
    private final String episode;

    @SerializedName("translation_title")
    private final String translation_title;

    @SerializedName("translation_type")
    private final int translation_type;

    /**
     * This is the only constructor and it reads a Parcel. Gson builds instances without calling it
     * and sets the final fields by reflection, so fields whose keys are absent stay 0 or null.
     */
    public NewEpisode(Parcel parcel){
        release_id = parcel.readInt();
        name = parcel.readString();
        preview = parcel.readString();
        episode = parcel.readString();
        translation_title = parcel.readString();
        translation_type = parcel.readInt();
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes an int, four Strings and an int, in exactly the order the Parcel constructor reads
     * them back.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(release_id);
        dest.writeString(name);
        dest.writeString(preview);
        dest.writeString(episode);
        dest.writeString(translation_title);
        dest.writeInt(translation_type);
    }

    /**
     * Android looks up this field by the name CREATOR when unparcelling, so its name and modifiers
     * must stay as they are.
     */
    public static final Creator<NewEpisode> CREATOR = new Creator<>() {
        @Override
        public NewEpisode createFromParcel(Parcel in) {
            return new NewEpisode(in);
        }

        @Override
        public NewEpisode[] newArray(int size) {
            return new NewEpisode[size];
        }
    };

    public int getReleaseID() {
        return release_id;
    }

    public String getName() {
        return name;
    }

    public String getPreview() {
        return preview;
    }

    public String getEpisode() {
        return episode;
    }

    public String getTranslationTitle() {
        return translation_title;
    }

    public int getTranslationType() {
        return translation_type;
    }
}
