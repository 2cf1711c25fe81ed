/*
 * Holds the fields of one Translation entry. Gson fills it from JSON, or it is rebuilt from a
 * Parcel, and it can be shown as a ListItem. Only title is final; the other thirteen fields have
 * no setters and are set only by Gson or the Parcel constructor. writeToParcel and the Parcel
 * constructor must agree on all fourteen fields.
 */
package com.zalrirex.adrama.model.video;

import adapters.ListItem;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Dto класс перевода
 */
public class Translation implements ListItem, Parcelable {
    @SerializedName("id")
    private int id;
    @SerializedName("sid")
    private int sid;
    @SerializedName("translation_type")
    private int translation_type;
    @SerializedName("source_title")
    private String source_title;
    @SerializedName("player_type")
    private int player_type;
    /**
     * title is the one value every construction path sets explicitly, including the String
     * constructor.
     */
    @SerializedName("title")
    private final String title;
    @SerializedName("url_title")
    private String url_title;
    @SerializedName("url")
    private String url;
    @SerializedName("burl")
    private String burl;
    @SerializedName("updated_at")
    private String updated_at;
    @SerializedName("lif")
    private String lif;
    @SerializedName("ba")
    private String ba;
    @SerializedName("pwb")
    private int pwb;
    @SerializedName("pxst")
    private String pxst;


    /**
     * Creates an entry holding only a title: every int field stays 0 and every other String stays
     * null. writeToParcel still writes all of them, so a title-only entry comes back from a Parcel
     * with the same defaults.
     */
    public Translation(String title) {
        this.title = title;
    }

    /**
     * Reads in writeToParcel's order, which differs from the declaration order: title comes third,
     * after id and sid and before translation_type. Moving a read to follow the field list without
     * changing writeToParcel would misplace every later value.
     */
    public Translation(Parcel in) {
        this.id = in.readInt();
        this.sid = in.readInt();
        this.title = in.readString();
        this.translation_type = in.readInt();
        this.source_title = in.readString();
        this.player_type = in.readInt();
        this.url_title = in.readString();
        this.url = in.readString();
        this.burl = in.readString();
        this.updated_at = in.readString();
        this.lif = in.readString();
        this.ba = in.readString();
        this.pwb = in.readInt();
        this.pxst = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    public String getBA() {
        return ba;
    }

    /**
     * Returns the burl field, which keeps the JSON key name; only the getter is named differently.
     */
    public String getBaseUrl() {
        return burl;
    }

    public int getId() {
        return id;
    }

    public String getLIf() {
        return lif;
    }

    public int getPWB() {
        return pwb;
    }

    public int getPlayerType() {
        return player_type;
    }

    public String getPxst() {
        return pxst;
    }

    public int getSId() {
        return sid;
    }

    public String getSourceTitle() {
        return source_title;
    }

    public String getTitle() {
        return title;
    }

    public int getTranslationType() {
        return translation_type;
    }

    public String getUpdatedAt() {
        return updated_at;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlTitle() {
        return url_title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(sid);
        dest.writeString(title);
        dest.writeInt(translation_type);
        dest.writeString(source_title);
        dest.writeInt(player_type);
        dest.writeString(url_title);
        dest.writeString(url);
        dest.writeString(burl);
        dest.writeString(updated_at);
        dest.writeString(lif);
        dest.writeString(ba);
        dest.writeInt(pwb);
        dest.writeString(pxst);
    }

    /**
     * Android looks up CREATOR by name to rebuild a Translation from a Parcel.
     */
    public static final Parcelable.Creator<Translation> CREATOR = new Parcelable.Creator<Translation>() {
        public Translation createFromParcel(Parcel in) {
            return new Translation(in);
        }

        public Translation[] newArray(int size) {
            return new Translation[size];
        }
    };
}
