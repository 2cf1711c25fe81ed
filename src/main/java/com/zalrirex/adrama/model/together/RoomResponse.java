/*
 * Top-level room-list reply holding a success flag, a message, an info string, a total and the
 * results list of Room. total is stored as sent, not derived from the list size, and getItems
 * returns null when results is absent.
 */
package com.zalrirex.adrama.model.together;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class RoomResponse {
    @SerializedName("success")
    private boolean success;
    @SerializedName("message")
    private String message;
    @SerializedName("info")
    private String info;
    @SerializedName("total")
    private int total;
    @SerializedName("results")
    private List<Room> items;

    public String getInfo() {
        return info;
    }

    public List<Room> getItems() {
        return items;
    }

    public String getMessage() {
        return message;
    }

    public boolean getSuccess() {
        return success;
    }

    public int getTotal() {
        return total;
    }
}
