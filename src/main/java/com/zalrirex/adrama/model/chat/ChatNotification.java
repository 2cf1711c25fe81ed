/*
 * A chat notice holding text and a date, either parsed from JSON or built directly with the
 * two-argument constructor, and passable as a Parcelable. The parcel stores text before date, the
 * reverse of the field declaration order, and the Parcel constructor reads them back in that same
 * order.
 */
package com.zalrirex.adrama.model.chat;

import adapters.ListItem;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ChatNotification implements ListItem, Parcelable {
    @SerializedName("date")
    private String date;

    @SerializedName("text")
    private String text;

    public String getDate() {
        return date;
    }

    public String getText() {
        return text;
    }

    public ChatNotification(String text, String date) {
        this.text = text;
        this.date = date;
    }

    /**
     * Must stay in step with writeToParcel. Both values are strings, so swapping the two reads
     * would silently swap text and date without raising any error.
     */
    public ChatNotification(Parcel in){
        text = in.readString();
        date = in.readString();
    }

    public static final Parcelable.Creator<ChatNotification> CREATOR = new Parcelable.Creator<ChatNotification>() {
        @Override
        public ChatNotification createFromParcel(Parcel in) {
            return new ChatNotification(in);
        }
        @Override
        public ChatNotification[] newArray(int size) {
            return new ChatNotification[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(date);
    }
}
