/*
 * Envelope Gson fills from a server reply holding a total count, the short custom lists, a success
 * flag and a message.
 */
package com.zalrirex.adrama.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustomListShortResponse {

    @SerializedName("total")
    private int total;
    /**
     * Stays null if the reply has no results key, since Gson leaves missing fields at their
     * default.
     */
    @SerializedName("results")
    private List<CustomListShort> items;
    @SerializedName("success")
    private boolean success;
    @SerializedName("message")
    private String message;

    public int getTotalResults() {
        return total;
    }

    public List<CustomListShort> getItems() {
        return items;
    }

    public boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
