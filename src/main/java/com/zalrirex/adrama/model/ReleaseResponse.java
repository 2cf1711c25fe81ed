/*
 * JSON envelope for a list of releases: a success flag, a message, the releases under "results"
 * and the "total" count. getTotalResults returns that total as sent; it is read separately and not
 * computed from the size of the list.
 */
package com.zalrirex.adrama.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ReleaseResponse {
    @SerializedName("success")
    private boolean success;

    @SerializedName("message")
    private String message;

    @SerializedName("total")
    private int total;

    @SerializedName("results")
    private List<Release> items;

    public List<Release> getItems() {
        return items;
    }

    public String getMessage() {
        return message;
    }

    public boolean getSuccess() {
        return success;
    }

    public int getTotalResults() {
        return total;
    }
}
