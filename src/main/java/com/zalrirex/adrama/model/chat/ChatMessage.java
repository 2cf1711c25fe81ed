/*
 * A chat message parsed from JSON that can also be passed between Android components as a
 * Parcelable. Every field backed by JSON is final; only the local deleted flag can change, through
 * setDeleted. That flag is written to the Parcel along with the rest, so a message marked deleted
 * stays marked after a round trip. writeToParcel and the Parcel constructor must handle the fields
 * in the same order.
 */
package com.zalrirex.adrama.model.chat;

import adapters.ListItem;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Chat entry read from JSON. deleted has no JSON key, so it stays 0 after parsing and is set
 * locally.
 */
public class ChatMessage implements ListItem, Parcelable {
    @SerializedName("id")
    private final int id;

    @SerializedName("username")
    private final String username;

    @SerializedName("avatar")
    private final String avatar;

    @SerializedName("text")
    private final String text;

    @SerializedName("reply")
    private final String reply;

    @SerializedName("date")
    private final String date;

    private int deleted = 0;

    public String getAvatar() {
        return avatar;
    }

    public String getDate() {
        return date;
    }

    public int getDeleted() {
        return deleted;
    }

    public int getId() {
        return id;
    }

    /**
     * Backed by the "reply" key even though the getter name differs from it.
     */
    public String getReplyFor() {
        return reply;
    }

    public String getText() {
        return text;
    }

    public String getUsername() {
        return username;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    /**
     * Reads id, then the five strings, then deleted, matching writeToParcel; a mismatch would
     * shift every value that follows.
     */
    public ChatMessage(Parcel in){
        id = in.readInt();
        username = in.readString();
        avatar = in.readString();
        text = in.readString();
        reply = in.readString();
        date = in.readString();
        deleted = in.readInt();
    }

    public static final Parcelable.Creator<ChatMessage> CREATOR = new Parcelable.Creator<ChatMessage>() {
        @Override
        public ChatMessage createFromParcel(Parcel in) {
            return new ChatMessage(in);
        }
        @Override
        public ChatMessage[] newArray(int size) {
            return new ChatMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * The order here is the contract with the Parcel constructor above: id first, then the
     * strings, then deleted last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(username);
        dest.writeString(avatar);
        dest.writeString(text);
        dest.writeString(reply);
        dest.writeString(date);
        dest.writeInt(deleted);
    }
}
